/*
 * Tracks the download state of one city's map data in two parts, a base part and a data part. Each
 * part has a size, a downloaded count and an error count, and these feed the total, downloaded,
 * error and percent figures. Two status bytes are merged by getStatus into complete, partial or
 * none, and reset clears the counters so a download can start over while the sizes stay.
 */
package evridor.sdk;

import com.jalnetec.nb.data.BoundingBox2;
import com.jalnetec.nb.data.GpsPoint;

public class CityInfo
{
    public static final byte STATUS_COMPLETE = 0;
    public static final byte STATUS_PARTIAL = 1;
    public static final byte STATUS_NONE = 2;
    private String cityId;
    private String version;
    private String textureVersion;
    private String name;
    private String statusMessage;
    private int baseSize;
    private int baseDownloaded;
    private int baseErrors;
    private int dataSize;
    /**
     * Set equal to dataSize by the first constructor. Later calls to setDataSize leave it
     * unchanged, so it keeps the size the city was created with unless setOriginalDataSize is
     * called.
     */
    private int originalDataSize;
    private int downloadedData;
    private int errorData;
    private BoundingBox2 bounds;
    private GpsPoint center;
    private boolean selected = false;
    private boolean ready = false;
    /**
     * Starts at 2, the value of STATUS_NONE. getStatus compares against the literals 0 and 2
     * rather than the named constants.
     */
    private byte primaryStatus = 2;
    private byte secondaryStatus = 2;

    public CityInfo(String cityId, String version, int dataSize, String cityName, BoundingBox2 bounds, GpsPoint center)
    {
        this.cityId = cityId;
        this.version = version;
        this.name = cityName;
        this.statusMessage = null;
        this.baseSize = 0;
        this.baseDownloaded = 0;
        this.baseErrors = 0;
        this.dataSize = dataSize;
        this.originalDataSize = dataSize;
        this.downloadedData = 0;
        this.errorData = 0;
        this.selected = false;
        // Builds new BoundingBox2 and GpsPoint objects from the arguments rather than storing the
        // caller's objects directly.
        this.bounds = new BoundingBox2(bounds);
        this.center = new GpsPoint(center);
        this.primaryStatus = 2;
        this.secondaryStatus = 2;
        this.ready = false;
    }

    /**
     * Copies every field from info, including selection, statuses and ready. Bounds and center are
     * rebuilt as new objects, while the strings are shared.
     */
    public CityInfo(CityInfo info)
    {
        this.cityId = info.cityId;
        this.version = info.version;
        this.textureVersion = info.textureVersion;
        this.name = info.name;
        this.statusMessage = info.statusMessage;
        this.baseSize = info.baseSize;
        this.baseDownloaded = info.baseDownloaded;
        this.baseErrors = info.baseErrors;
        this.dataSize = info.dataSize;
        this.originalDataSize = info.originalDataSize;
        this.downloadedData = info.downloadedData;
        this.errorData = info.errorData;
        this.selected = info.selected;
        this.bounds = new BoundingBox2(info.bounds);
        this.center = new GpsPoint(info.center);
        this.primaryStatus = info.primaryStatus;
        this.secondaryStatus = info.secondaryStatus;
        this.ready = info.ready;
    }

    private boolean isBaseComplete()
    {
        // Also true when both values are 0, so a city with no base part counts as having its base
        // complete.
        return this.baseDownloaded == this.baseSize;
    }

    private boolean isDataDownloaded()
    {
        return this.downloadedData == this.dataSize;
    }

    public String getCityId()
    {
        return this.cityId;
    }

    public void setPrimaryStatus(byte status) {
        this.primaryStatus = status;
    }

    public void setBaseSize(int size) {
        this.baseSize = size;
    }

    /**
     * Stores the given object itself, unlike the constructors, which build a new BoundingBox2.
     */
    public void setBounds(BoundingBox2 bounds) {
        this.bounds = bounds;
    }

    public void setStatusMessage(String message) {
        this.statusMessage = message;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getName()
    {
        return this.name;
    }

    public void setSecondaryStatus(byte status) {
        this.secondaryStatus = status;
    }

    public void setDataSize(int size) {
        this.dataSize = size;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getTextureVersion()
    {
        return this.textureVersion;
    }

    public void setTextureVersion(String textureVersion) {
        this.textureVersion = textureVersion;
    }

    public void setOriginalDataSize(int originalDataSize) {
        this.originalDataSize = originalDataSize;
    }

    public BoundingBox2 getBounds()
    {
        return this.bounds;
    }

    public void setBaseDownloaded(int baseDownloaded) {
        this.baseDownloaded = baseDownloaded;
    }

    public GpsPoint getCenter()
    {
        return this.center;
    }

    public void setDownloadedData(int downloadedByte) {
        this.downloadedData = downloadedByte;
    }

    public boolean isDataComplete()
    {
        // Both parts must match their sizes. For example, base 200 of 200 with data 500 of 800
        // returns false.
        return (isBaseComplete()) && (isDataDownloaded());
    }

    public void setBaseErrors(int baseErrors) {
        this.baseErrors = baseErrors;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setErrorData(int errorData) {
        this.errorData = errorData;
    }

    public byte getPrimaryStatus()
    {
        return this.primaryStatus;
    }

    public byte getSecondaryStatus() {
        return this.secondaryStatus;
    }

    /**
     * Both statuses at 2 gives 2 (none), and both at 0 gives 0 (complete). Any other mix gives 1
     * (partial); for example, primary 0 with secondary 2 returns 1.
     */
    public byte getStatus()
    {
        if ((this.secondaryStatus == 2) && (this.primaryStatus == 2))
            return 2;
        if ((this.secondaryStatus == 0) && (this.primaryStatus == 0)) {
            return 0;
        }
        return 1;
    }

    public long getTotalDataSize()
    {
        // Base plus data. For example, 200 + 800 returns 1000.
        return this.baseSize + this.dataSize;
    }

    public long getDownloadedDataSize()
    {
        return this.baseDownloaded + this.downloadedData;
    }

    public String getStatusMessage()
    {
        return this.statusMessage;
    }

    public int getBaseSize()
    {
        return this.baseSize;
    }

    public int getDataSize()
    {
        return this.dataSize;
    }

    public int getOriginalDataSize()
    {
        return this.originalDataSize;
    }

    public int getBaseDownloaded()
    {
        return this.baseDownloaded;
    }

    public int getDownloadedData()
    {
        return this.downloadedData;
    }

    public int getBaseErrors()
    {
        return this.baseErrors;
    }

    public int getErrorData()
    {
        return this.errorData;
    }

    @Override
    public String toString()
    {
        return "CityInfo: " + this.name + " cityID=" + this.cityId + " status=" + getStatus() + " isSelected = " + this.selected + " isDataComplete = " + isDataComplete() + " version=" + this.version + " totalDataSize=" + getTotalDataSize() + " downloadedDataSize=" + getDownloadedDataSize() + " errorDataSize=" + getErrorDataSize() + " " + this.bounds.toString() + " center=" + this.center.toString();
    }

    public int getErrorDataSize()
    {
        return this.baseErrors + this.errorData;
    }

    /**
     * Sizes, statuses, ready, versions and the status message are kept. Only the progress and
     * error counters and the selection go back to their starting values.
     */
    public void reset() {
        this.downloadedData = 0;
        this.baseDownloaded = 0;
        this.errorData = 0;
        this.baseErrors = 0;
        this.selected = false;
    }

    public int getProgressPercent() {
        // The value is multiplied by 100 as a long before dividing, and the result is truncated.
        // For example, 333 of 1000 gives 33. A total of 0 makes the long division throw
        // ArithmeticException.
        return (int)(100L * getDownloadedDataSize() / getTotalDataSize());
    }

    public boolean isReady() {
        return this.ready;
    }
}
