package evridor.sdk;

/**
 * An interface that defines LTK event objects that can store and manipulate custom data.
 * 
 */
public interface CustomDataHolder {
    public byte[] getImageData();

    public String getRecordId();

    /**
     * Custom data is set and read as a plain Object, so callers cast it back to the type they
     * stored.
     */
    public void setCustomData(Object cres);

    public void reset();

    public String getType();

    public String getPortraitId();

    public String getVersion();

    public byte[] getPreviewData();

    public Object getCustomData();
}
