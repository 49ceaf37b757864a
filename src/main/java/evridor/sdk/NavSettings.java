package evridor.sdk;

/**
 * Options of the existing-clippings request: the user's position sent as preferences and the
 * largest image size wanted in the reply.
 */
public class NavSettings extends SearchOptions
{

    public NavSettings()
    {
    }

    public GeoPosition getPreferences()
    {
        return preferences;
    }

    public void setPreferences(GeoPosition preferences)
    {
        this.preferences = preferences;
    }

    public int getMaxImageSize()
    {
        return maxImageSize;
    }

    public void setMaxImageSize(int maxImageSize)
    {
        this.maxImageSize = maxImageSize;
    }

    GeoPosition preferences;
    int maxImageSize;
}
