package com.evridor.search.transaction;

import com.evridor.common.LTKListener;

/** Listener to get notified regarding the results of the requested Transaction.
 */
public interface TransactionListener extends LTKListener {
    /**
     * Delivers the requested TransactionInformation. 
     * @param info TransactionInformation.
     * @param request TransactionRequest.
     */
    public void onTransaction(TransactionInformation info, TransactionRequest request); 
}
