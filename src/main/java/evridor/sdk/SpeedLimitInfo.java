package evridor.sdk;

/**
 * The speed limit sign currently shown: its data item id, the sign image, the limit, the zone type
 * and whether the driver is over the limit.
 */
public class SpeedLimitInfo {
    private final String dataitemId;
    private final byte[] information;
    private final double speedLimit;
    private final String type;
    private final boolean warning;

    public SpeedLimitInfo(String dataitemId, byte[] information, double speedLimit, String type, boolean warning) {
        this.dataitemId = dataitemId;
        this.information = information;
        this.speedLimit = speedLimit;
        this.type = type;
        this.warning = warning;
    }

    public String getDataitemId() {
        return dataitemId;
    }

    /** The sign image. */
    public byte[] getInformation() {
        return information;
    }

    public double getSpeedLimit() {
        return speedLimit;
    }

    /** The zone type, e.g. ZoneProvider.ZONE_TYPE_SCHOOL. */
    public String getType() {
        return type;
    }

    /** True when the highlighted sign is shown because the speed is over the limit. */
    public boolean isWarning() {
        return warning;
    }
}
