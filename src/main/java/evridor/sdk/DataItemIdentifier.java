/*
 * Identifies a dataset, or an item inside one, by a byte type code and string ids, built only
 * through the two static factories. create leaves the item id null, while createWithDataitem
 * passes it through StringUtil2.nullToEmpty first. isDataset asks StringUtil2.isEmpty about the
 * item id, and equals and hashCode compare type, dataset id and item id.
 */
package evridor.sdk;

public class DataItemIdentifier {
    public static final byte TYPE_CODE_MINUS_ONE = (byte)-1;
    public static final byte TYPE_CODE_0 = (byte) 0;
    public static final byte TYPE_CODE_1 = 1;
    public static final byte TYPE_CODE_2 = 2;
    public static final byte TYPE_CODE_3 = 3;
    public static final byte TYPE_CODE_4 = 4;
    public static final byte TYPE_CODE_5 = 5;
    public static final byte TYPE_CODE_6 = 6;
    public static final byte TYPE_CODE_7 = 7;

    private byte type;
    private String datasetId;
    private String dataitemId;

    private DataItemIdentifier(byte type, String datasetId) {
        this.type = type;
        this.datasetId = datasetId;
    }

    private DataItemIdentifier(byte type, String datasetId, String dataitemId) {
        this(type, datasetId);
        this.dataitemId = StringUtil2.nullToEmpty(dataitemId);
    }

    public static DataItemIdentifier create(byte type, String datasetId) {
        return new DataItemIdentifier(type, datasetId);
    }

    public static DataItemIdentifier createWithDataitem(byte type, String datasetId, String dataitemId) {
        return new DataItemIdentifier(type, datasetId, dataitemId);
    }

    /**
     * Also throws for null, since instanceof is false for null.
     */
    public static void checkIdentifier(Object identifier) {
        if (!(identifier instanceof DataItemIdentifier)) {
            throw new IllegalArgumentException("item not valid DataItemIdentifier");
        }
    }

    public byte getType() {
        return this.type;
    }

    public String getDatasetId() {
        return this.datasetId;
    }

    public String getDataitemId() {
        return this.dataitemId;
    }

    public boolean isDataset() {
        return StringUtil2.isEmpty(this.dataitemId);
    }

    public boolean isSpecialType() {
        // Only codes 2 and 3 count here.
        return this.type == TYPE_CODE_2 || this.type == TYPE_CODE_3;
    }

    @Override
    public boolean equals(Object v) {
        if (this == v) {
            return true;
        }

        if (!(v instanceof DataItemIdentifier)) {
            return false;
        }

        DataItemIdentifier d = (DataItemIdentifier) v;
        if (this.type != d.type) {
            return false;
        }

        // Null-safe: a null dataset id matches only another null.
        if (this.datasetId != null ? !this.datasetId.equals(d.datasetId) : d.datasetId != null) {
            return false;
        }

        // Item ids match only when both are null or both equal, so a null id from create differs
        // from an empty one.
        if (this.dataitemId != null) {
            if (this.dataitemId.equals(d.dataitemId)) {
                return true;
            }
        } else if (d.dataitemId == null) {
            return true;
        }
        return false;
    }

    public boolean isCompositeType() {
        // Composite types are codes 1, 4, 5 and 6.
        if (this.type == TYPE_CODE_4 || this.type == TYPE_CODE_5 ||
                this.type == TYPE_CODE_6) {
            return true;
        }

        return this.type == TYPE_CODE_1;
    }

    @Override
    public int hashCode() {
        // Equal objects share all three fields, so their sums match; type 2 with both ids null
        // gives 27.
        return 25 + this.type + (this.datasetId == null ? 0 : this.datasetId.hashCode()) +
                (this.dataitemId != null ? this.dataitemId.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        if (isDataset()) {
            b.append("Dataset Identifier: ");
        } else {
            b.append("Dataitem Identifier: ");
        }
        // A null id is appended as the text "null".
        b.append("Datatype=").append(WantedContent.nameFromType(this.type))
        .append(" DatasetID=").append(this.datasetId)
        .append(" DataitemID=").append(this.dataitemId);
        return b.toString();
    }
}
