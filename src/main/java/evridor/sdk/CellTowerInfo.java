package evridor.sdk;

/**
 * A CDMA cell: system id (sid), network id (nid), base station id and signal strength, in the
 * order the constructor takes them.
 */
public class CellTowerInfo extends SpatialItem {

    private final int systemId;
    private final int networkId;
    private final int baseStationId;
    private int strength;

    public CellTowerInfo(int systemId, int networkId, int baseStationId, int strength) {
        super(TYPE_C);
        this.systemId = systemId;
        this.networkId = networkId;
        this.baseStationId = baseStationId;
        this.strength = strength;
    }

    /** The system id (sid). */
    public int getCellId() {
        return systemId;
    }

    public int getSystemId() {
        return systemId;
    }

    /** The network id (nid). */
    public int getLocationAreaCode() {
        return networkId;
    }

    public int getNetworkId() {
        return networkId;
    }

    /** The base station id. */
    public int getMobileNetworkCode() {
        return baseStationId;
    }

    public int getStrength() {
        return strength;
    }

    public int getSignalStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
