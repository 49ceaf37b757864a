/*
 * Declares a binary payload that also exposes a key and a subtitle string.
 */
package evridor.sdk;

public interface DescribedItem extends BinaryPayload {
    String getKey();

    String getSubtitle();
}
