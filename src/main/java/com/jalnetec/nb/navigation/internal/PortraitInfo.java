package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

import evridor.sdk.CustomDataHolder;

/**
 * Information about a portrait.
 */
public class PortraitInfo implements CustomDataHolder {

    private String recordId;
    private String portraitId;
    private String type;
    private String datasetId;
    private String version;
    private byte[] previewData;
    private byte[] imageData;

    private boolean released;
    private Object customData;

    /**
     * Reads only these five text attributes. Preview and image bytes stay null until the setters
     * supply them.
     */
    PortraitInfo(Node n) {
        this.recordId = StringAttributes.getStringOrEmpty(n, "id");
        this.portraitId = StringAttributes.getStringOrEmpty(n, "portrait-id");
        this.type = StringAttributes.getStringOrEmpty(n, "type");
        this.datasetId = StringAttributes.getStringOrEmpty(n, "dataset-id");
        this.version = StringAttributes.getStringOrEmpty(n, "version");
    }

    /**
     * Stores the caller's array itself, so later changes to it show through.
     */
    public void setPreviewData(byte[] b) {
        this.previewData = b;
    }

    public void setImageData(byte[] b) {
        this.imageData = b;
    }

    /**
     * Get blob bytes of current portrait image
     *
     * @return blob bytes of current portrait image
     */
    @Override
    public byte[] getImageData() {
        // The full image; getPreviewData returns the preview instead.
        return this.imageData;
    }

    /**
     * Get record id of current portrait info
     *
     * @return record id of type String
     */
    @Override
    public String getRecordId() {
        return this.recordId;
    }

    /**
     * Get portrait id of current portrait info
     *
     * @return portrait id of type String
     */
    @Override
    public String getPortraitId() {
        return this.portraitId;
    }

    /**
     * Get portrait type
     *
     * @return type of current portrait info
     */
    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public void reset() {
        // This is one-way, since nothing sets released back, so isActive stays false. Image and
        // preview bytes are kept.
        this.released = true;
        this.customData = null;
    }

    @Override
    public byte[] getPreviewData() {
        return this.previewData;
    }

    public String getDatasetId() {
        return this.datasetId;
    }

    public boolean isActive() {
        return !this.released;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Object getCustomData() {
        return customData;
    }

    @Override
    public void setCustomData(Object customData) {
        this.customData = customData;
    }
}
