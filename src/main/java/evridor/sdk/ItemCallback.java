package evridor.sdk;

/**
 * Setters for a byte type code and an AnnouncementInfo handler.
 */
public interface ItemCallback {
    public void setType(byte type);

    public void setHandler(AnnouncementInfo handler);
}
