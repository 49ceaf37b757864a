package com.evridor.billing;

/**
 * The listener class for getting token index from upper layer.
 *
 */
public interface TokenIndexListener {

    /**
     * This method will be called in billing module for getting token index.
     * 
     * @param index The return token index.
     */
    public void onResult(int index);
}
