package evridor.sdk;

/**
 * Payload that also carries a key and a subtitle.
 */
public interface DisplayableItem extends BinaryPayload {

    /**
     * Get item key
     * 
     * @return key
     */
    public String getKey();

    /**
     * Get item subtitle
     * 
     * @return item subtitle
     */
    public String getSubtitle();

}
