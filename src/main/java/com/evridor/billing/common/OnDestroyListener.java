package com.evridor.billing.common;

/**
 * Told when the purchase screen's view is destroyed.
 */
public interface OnDestroyListener {

    void onDestroyView();
}
