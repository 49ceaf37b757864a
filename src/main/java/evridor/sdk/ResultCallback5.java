/*
 * Receives a ResultEvent through its single method, onResult.
 */
package evridor.sdk;

public interface ResultCallback5 {
	public void onResult(ResultEvent response);
}
