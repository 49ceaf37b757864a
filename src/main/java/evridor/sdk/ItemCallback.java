package evridor.sdk;

/**
 * Adds setters for a byte type code and an AnnouncementInfo handler on top of BaseCallback.
 */
public interface ItemCallback extends BaseCallback {
    public void setType(byte type);

    public void setHandler(AnnouncementInfo handler);
}
