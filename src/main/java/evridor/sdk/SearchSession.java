/*
 * Entry point for search sessions. create warms up analytics, rejects a bad context or listener,
 * and returns an AsyncRequest3 that keeps only the listener.
 */
package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

public abstract class SearchSession implements RequestHandle
{
  protected SearchSession() {
  }

  public static SearchSession create( MessageListener2 listener, NavEngine context ) {
    Analytics2.warmUp();
    validateArgs( listener, context );
    return new AsyncRequest3( listener );
  }

  /**
   * The context is tested first, so when both arguments are bad the exception message refers to
   * the context.
   */
  private static void validateArgs( MessageListener2 listener, NavEngine context ) {
    // Short-circuit evaluation keeps isValid from being called on a null context.
    boolean invalidContext = context == null || !context.isValid();

    if ( invalidContext ) {
      throw new IllegalArgumentException( "Context either null or invalid" );
    } else if ( listener == null ) {
      throw new IllegalArgumentException( "listener cannot be null" );
    }
  }

  public abstract void submit( KeyedResult listResult );
}
