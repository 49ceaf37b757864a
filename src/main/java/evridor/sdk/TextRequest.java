/*
 * Abstract handler for an id; its create factory returns a new App2AppHandler built from the
 * listener and the spoken text.
 */
package evridor.sdk;

public abstract class TextRequest {
  
  /**
   * @return an instance of App2AppHandler
   */
  public static TextRequest create(SearchResultListener handler, String spokenText) {
    return new App2AppHandler(handler, spokenText);
  }
  
  public abstract void handle(String id);
}
