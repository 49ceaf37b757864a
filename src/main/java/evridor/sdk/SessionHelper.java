/*
 * Package-private class with only an empty public constructor and no state.
 */
package evridor.sdk;

class SessionHelper {
  public SessionHelper() {
  }
}
