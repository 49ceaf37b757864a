/*
 * A request listener that also receives a transaction reply with its handler.
 */
package evridor.sdk;

import com.jalnetec.nb.RequestListener;

public interface TransactionListener3 extends RequestListener {
  
  void onTransaction(TransactionReply reply, RequestHandler request);
}
