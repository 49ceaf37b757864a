package com.jalnetec.nb.data;

/**
 * Represents the search brand information in business listings.
 */

public class BrandInfo {
    /**
     * Brand name.
     */
    private String brandName;

    /**
     * Brand type name.
     */
    private String typeName;

    /**
     * Brand type code.
     */
    private String typeCode;

    /**
     * All three fields start null, and the setters store whatever is passed, including null. Each
     * getter may therefore return null.
     */
    public void setBrandName(String value) {
        brandName = value;
    }

    public void setTypeName(String value) {
        typeName = value;
    }

    public void setTypeCode(String value) {
        typeCode = value;
    }

    /**
     * Gets the brand name.
     * 
     * @return The brand name.
     */
    public String getBrandName() {
        return this.brandName;
    }

    /**
     * Gets the brand type code.
     * 
     * @return The brand type code.
     */
    public String getTypeCode() {
        return this.typeCode;
    }

    /**
     * Gets the brand type name.
     * 
     * @return The brand type name.
     */
    public String getTypeName() {
        return this.typeName;
    }

}
