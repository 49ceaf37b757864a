package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.StringAttributes;

/**
 * Wrapper for the maptile-source-query XML protocol element.
 */
public class MaptileSourceQuery {
    private static final int LANGUAGE_KEY_UNUSED = 61;

    private static final int SHARED_KEY_UNUSED = 15;

    /**
     * Null properties are left out of the element; the two flags become empty child elements,
     * present only when true.
     */
    private String language;

    private Integer screenHeight;

    private Integer screenResolution;

    private Integer screenWidth;

    /**
     * Primitive flags default to false, so a new query asks for neither map kind.
     */
    private boolean wantExtendedMaps;

    private boolean wantSharedMaps;

    public MaptileSourceQuery() {
    }

    /**
     * Gets the language.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Gets the screen height.
     */
    public Integer getScreenHeight() {
        return screenHeight;
    }

    /**
     * Gets the screen resolution.
     */
    public Integer getScreenResolution() {
        return screenResolution;
    }

    /**
     * Gets the screen width.
     */
    public Integer getScreenWidth() {
        return screenWidth;
    }

    /**
     * Gets the bit indicating whether extended maps are wanted.
     */
    public boolean isWantExtendedMaps() {
        return wantExtendedMaps;
    }

    /**
     * Gets a bit indicating whether shared maps are wanted.
     */
    public boolean isWantSharedMaps() {
        return wantSharedMaps;
    }

    /**
     * Sets the language.
     */
    public void setLanguage(String val) {
        language = val;
    }

    /**
     * Sets the screen height.
     */
    public void setScreenHeight(Integer val) {
        screenHeight = val;
    }

    /**
     * Sets the screen resolution.
     */
    public void setScreenResolution(Integer val) {
        screenResolution = val;
    }

    /**
     * Sets the screen width.
     */
    public void setScreenWidth(Integer val) {
        screenWidth = val;
    }

    /**
     * Sets the bit indicating whether extended maps are wanted.
     */
    public void setWantExtendedMaps(boolean val) {
        wantExtendedMaps = val;
    }

    /**
     * Sets the bit indicating whether shared maps are wanted.
     */
    public void setWantSharedMaps(boolean val) {
        wantSharedMaps = val;
    }

    /**
     * Returns an element representing the data contained in this class.
     */
    public ElementWrapper toXmlElement() {
        ElementWrapper msq = new ElementWrapper("maptile-source-query");

        // In the element form language is written only when non-null; toXmlString differs.
        if (language != null) {
            StringAttributes.setString(msq, "language", language);
        }

        // Screen sizes are written as int32 values only when set.
        if (screenHeight != null) {
            IntAttributes.setInt(msq, "screen-height", screenHeight.intValue());
        }

        if (screenResolution != null) {
            IntAttributes.setInt(msq, "screen-resolution", screenResolution
                    .intValue());
        }

        if (screenWidth != null) {
            IntAttributes.setInt(msq, "screen-width", screenWidth.intValue());
        }

        if (wantExtendedMaps) {
            // The new element is not kept; building it with msq as parent is what puts it under
            // msq.
            new ElementWrapper("want-extended-maps", msq);
        }

        if (wantSharedMaps) {
            new ElementWrapper("want-shared-maps", msq);
        }

        return msq;
    }

    /**
     * Returns an XML string representation of the data in this class.
     */
    public String toXmlString() {
        // Mirrors toXmlElement, with one difference: language is always written here, as an empty
        // tag when null.
        StringBuffer buffer = new StringBuffer();

        buffer.append("<maptile-source-query attribute=\"false\">");

        buffer.append("<language attribute=\"true\" type=\"string\">");
        if (language != null) {
            buffer.append(language);
        } else {
            buffer.append("");
        }
        buffer.append("</language>");

        if (screenHeight != null) {
            buffer.append("<screen-height attribute=\"true\" type=\"int32\">");
            buffer.append(screenHeight.intValue());
            buffer.append("</screen-height>");
        }

        if (screenResolution != null) {
            buffer
                    .append("<screen-resolution attribute=\"true\" type=\"int32\">");
            buffer.append(screenResolution.intValue());
            buffer.append("</screen-resolution>");
        }

        if (screenWidth != null) {
            buffer.append("<screen-width attribute=\"true\" type=\"int32\">");
            buffer.append(screenWidth.intValue());
            buffer.append("</screen-width>");
        }

        // Flags appear as empty non-attribute elements, matching the children that toXmlElement
        // adds.
        if (wantExtendedMaps) {
            buffer
                    .append("<want-extended-maps attribute=\"false\">");
            buffer.append("</want-extended-maps>");
        }

        if (wantSharedMaps) {
            buffer
                    .append("<want-shared-maps attribute=\"false\">");
            buffer.append("</want-shared-maps>");
        }

        buffer.append("</maptile-source-query>");

        return buffer.toString();
    }

}
