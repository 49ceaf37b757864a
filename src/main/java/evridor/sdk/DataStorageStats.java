package evridor.sdk;

/**
 * Represents basic statistics related to downloaded data, such as the
 * downloaded and total number of bytes and the size limit
 * 
 *
 */
public class DataStorageStats implements TimingInfo {

    private long downloadedSize;

    private long totalSize;

    private long limitSize;

    private long freeSize;

    private long downloadingSize;

    private long queuedSize;

    /**
     * Internal constructor
     * 
     * @param downloaded Number of bytes downloaded
     * @param totalSize Total number of bytes
     * @param limit Size limit in bytes
     * @param free Available space in bytes
     * @throws IllegalArgumentException if a size is negative or downloaded exceeds totalSize
     */
    public DataStorageStats(long downloaded, long totalSize, long limit, long free) {
        // Only downloaded and totalSize are checked. Limit and free may be any value.
        if (downloaded < 0 || totalSize < 0) {
            throw new IllegalArgumentException("size < 0");
        }
        if (downloaded > totalSize) {
            throw new IllegalArgumentException("downloaded size > total size");
        }
        downloadedSize = downloaded;
        this.totalSize = totalSize;
        limitSize = limit;
        freeSize = free;
        // queuedSize starts at zero, and downloadingSize keeps its default of 0.
        queuedSize = 0L;
    }

    /**
     * Returns the number of downloaded bytes
     * 
     * @return the number of downloaded bytes
     */
    @Override
    public long getStartTime() {
        // This TimingInfo method reports the downloaded byte count.
        return downloadedSize;
    }

    void setDownloadingSize(long size) {
        downloadingSize = size;
    }

    /**
     * Returns the total number of bytes
     * 
     * @return the total number of bytes
     */
    @Override
    public long getEndTime() {
        return totalSize;
    }
    
    /**
     * Sets the queued size to the specified value
     * @param queued
     */
    public void setQueuedSize(long queued) {
        queuedSize = queued;
    }

    /**
     * Returns the total size, in bytes, allowed for downloaded files
     * 
     * @return the total size, in bytes, allowed for downloaded files
     */
    @Override
    public long getElapsedTime() {
        return limitSize;
    }

    /**
     * Returns the number of bytes available for downloaded data
     * 
     * @return the number of bytes available for downloaded data
     */
    @Override
    public long getWaitTime() {
        return freeSize;
    }

    @Override
    public long getTotalTime() {
        return downloadingSize;
    }

    @Override
    public int getStatus() {
        // Avoids dividing by zero. An empty total reports 0 percent.
        if (totalSize == 0) {
            return 0;
        }
        // Multiplying before dividing keeps precision, and integer division truncates. For
        // example, 300 downloaded plus 200 queued over 1000 gives 50. queuedSize is unchecked, so
        // the result can exceed 100.
        return (int)((downloadedSize + queuedSize) * 100 / totalSize);
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("Data Storage Stats: ");

        sb.append(" progress=");
        sb.append(getStatus());

        sb.append(" downloaded=");
        sb.append(downloadedSize);

        sb.append(" downloading=");
        sb.append(queuedSize);

        sb.append(" total=");
        sb.append(totalSize);
        return sb.toString();
    }
}
