package com.evridor.messagekit.upgrade;

/**
 * This interface defines a callback to be invoked when upgrade completes.
 * @exclude
 */
public interface UpgradeListener {

    /**
     * This method is invoked after the upgrade completes.
     *
     */
    abstract public void onUpgradeComplete();
}
