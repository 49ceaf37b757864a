package com.evridor.messagekit;

public interface MessageListener {
    /**
     * Callback method once Server Message just completed.
     */
    public void onServerMessageComplete();
}
