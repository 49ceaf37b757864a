package evridor.sdk;

/**
 * Expiration settings parsed from unit names such as "uses", "days" and
 * "seconds".
 */
public class ExpirationPolicy extends TileMetadata {

    public ExpirationPolicy() {
    }

    public void setSecondsCount(int seconds) {
        version = seconds;
    }

    public void setDuration(long unixTime) {
        timestamp = unixTime;
    }

    // Unknown unit names leave the current value unchanged
    public void setUnit(String type) {
        // Matching ignores case, and a null name throws NullPointerException. The stored codes are
        // uses 1, seconds 2 and days 3.
        int unitType = 0;

        if (type.equalsIgnoreCase("uses")) {
            unitType = 1;
        } else if (type.equalsIgnoreCase("days")) {
            unitType = 3;
        } else if (type.equalsIgnoreCase("seconds")) {
            unitType = 2;
        } else return;

        super.type = (byte) unitType;
    }

    public void setUsesCount(int uses) {
        width = uses;
    }

    public void setExpiryTime(long unixTime) {
        expiry = unixTime;
    }

    // Unknown unit names leave the current value unchanged
    public void setUsesUnit(String unit) {
        // Only uses and seconds are accepted here. Days counts as unknown, unlike in setUnit.
        int type = 0;
        if (unit.equalsIgnoreCase("uses")) {
            type = 1;
        } else if (unit.equalsIgnoreCase("seconds")) {
            type = 2;
        } else return;

        height = type;
    }

}
