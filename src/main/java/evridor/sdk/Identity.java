/*
 * Exposes a key string together with its secret string.
 */
package evridor.sdk;

public interface Identity {

    public String getKey();

    public String getSecret();
}
