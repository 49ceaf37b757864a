package com.jalnetec.nb.data;

import evridor.sdk.NavCore;
import evridor.sdk.RouteOptions2;

/**
 * <p>
 * Represents a span of formatted text. A span of formatted text includes the text, or the object the text is
 * derived from, as well as the formatting information for use in rendering text for the user. Use the get() methods
 * to obtain the information contained in the TextSpan.
 * </p>
 */
public class TextSpan
{
    /** Bold style type used to denote bold text formatting. */
    public static final byte BOLD_STYLE = 1;

    /** Italic style type used to denote italic text formatting. */
    public static final byte ITALIC_STYLE = 3;

    /** Large size type used to denote large text formatting. */
    public static final byte LARGE_SIZE = 3;

    /**
     * Holds a single space, not a line break character. Whether a span starts a new line is
     * carried by the newLine flag instead.
     */
    public static final String NEW_LINE = " ";

    /** Normal size type used to denote normal size text formatting. */
    public static final byte NORMAL_SIZE = 2;

    /** Normal style type used to denote normal text formatting. */
    public static final byte NORMAL_STYLE = 2;

    /** Small size type used to denote small text formatting. */
    public static final byte SMALL_SIZE = 1;

    /** The href of the span of text. */
    private String href;

    /** The size of the text. LARGE_SIZE, NORMAL_SIZE, or SMALL_SIZE. */
    private byte fontSize;

    /** The style of the text. NORMAL_STYLE, BOLD_STYLE, or ITALIC_STYLE. */
    private byte fontStyle;

    /** The reference location for the text span. */
    private Location2 textRef;

    /** The color of the text in RGB order. */
    private int color;

    /** Indicates whether the text is on a new line or not. */
    private boolean newLine;

    /**
     * When set, getText formats this number through the NavCore settings instead of returning the
     * stored text. It takes precedence over textSource and text, but not over textRef.
     */
    private PhoneNumber phoneNumber;

    /** The display text. */
    private String text;

    /**
     * When set, getText formats this through the NavCore settings. It is consulted only if both
     * textRef and phoneNumber are null.
     */
    private RouteOptions2 textSource;

    /**
     * Creates a new instance of <code>TextSpan</code> with normal size and style.
     */
    public TextSpan() {
        // Size and style constants share numeric values (ITALIC_STYLE and LARGE_SIZE are both 3,
        // NORMAL_SIZE and NORMAL_STYLE are both 2). A value only means something together with the
        // field it is stored in. This constructor leaves color at 0 and every text source null, so
        // getText returns null until setText is called.
        fontSize = NORMAL_SIZE;
        fontStyle = NORMAL_STYLE;
    }

    /** Constructs a new <code>TextSpan</code> that contains formatting information for a text span
     * with the specified parameters.
     * 
     * @param textRef the reference location for the text span
     * @param color the color, in RGB format, of the text
     * @param fontSize the size of the text. <code>LARGE_SIZE</code>,
     *            <code>NORMAL_SIZE</code>, or <code>SMALL_SIZE</code>.
     * @param fontStyle the style of the text. <code>NORMAL_STYLE</code>, <code>BOLD_STYLE</code>, or
     *            <code>ITALIC_STYLE</code>.
     * @param newLine indicates whether the span of text starts on a new line or not. */
    public TextSpan(Location2 textRef, int color, byte fontSize, byte fontStyle, boolean newLine) {
        this.textRef = textRef;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.newLine = newLine;
    }

    /** Constructs a new <code>TextSpan</code> that contains formatting information for a text span
     * with the specified parameters.
     * 
     * @param phone the reference <code>PhoneNumber</code> for the text span
     * @param color the color, in RGB format, of the text
     * @param fontSize the size of the text. <code>LARGE_SIZE</code>,
     *            <code>NORMAL_SIZE</code>, or <code>SMALL_SIZE</code>.
     * @param fontStyle the style of the text. <code>NORMAL_STYLE</code>, <code>BOLD_STYLE</code>, or
     *            <code>ITALIC_STYLE</code>.
     * @param newLine indicates whether the span of text starts on a new line or not. */
    public TextSpan(PhoneNumber phone, int color, byte fontSize, byte fontStyle, boolean newLine) {
        this.phoneNumber = phone;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.newLine = newLine;
    }

    /** Constructs a new <code>TextSpan</code> that contains formatting information for a text span
     * with the specified parameters.
     * 
     * @param text the display text
     * @param color the color, in RGB format, of the text
     * @param fontSize the size of the text. <code>LARGE_SIZE</code>,
     *            <code>NORMAL_SIZE</code>, or <code>SMALL_SIZE</code>
     * @param fontStyle the style of the text. <code>NORMAL_STYLE</code>, <code>BOLD_STYLE</code>, or
     *            <code>ITALIC_STYLE</code>
     * @param newLine indicates whether the span of text starts on a new line or not. */
    public TextSpan(String text, int color, byte fontSize, byte fontStyle, boolean newLine) {
        this.text = text;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.newLine = newLine;
    }

    /** Constructs a new <code>TextSpan</code> object, which contains formatting information for a text span with the
     * specific parameters.
     * 
     * @param text The display text.
     * @param color The color, in RGB format, of the text.
     * @param style The style of the text.
     * @param newLine indicates whether the span of text starts on a new line or not. */
    public TextSpan(String text, int color, String style, boolean newLine) {
        this.text = text;
        this.color = color;
        this.newLine = newLine;

        // The style string must be non-null, because both helpers lower-case it. A style matching
        // no keyword gives NORMAL_SIZE and NORMAL_STYLE.
        fontSize = getFontSize(style);
        fontStyle = getFontStyle(style);
    }

    /** Constructs a new <code>TextSpan</code> object, which contains formatting information for a text span with the
     * specific parameters.
     * 
     * @param textSource The <code>RouteOptions2</code> from which this <code>TextSpan</code> is derived.
     * @param color The color, in RGB format, of the text.
     * @param fontSize The size of the text.
     * @param fontStyle The style of the text.
     * @param newLine Whether this information is shown on a new line or not.
     * @see RouteOptions2 */
    public TextSpan(RouteOptions2 textSource, int color, byte fontSize, byte fontStyle, boolean newLine) {
        this.textSource = textSource;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.newLine = newLine;
    }

    /**
     * Matches a case-insensitive substring of the style. "large" is tested before "small", so
     * "Large-Small" gives LARGE_SIZE. Anything matching neither, including "", gives NORMAL_SIZE,
     * and a null style throws NullPointerException.
     */
    public static byte getFontSize(String style) {
        style = style.toLowerCase();

        if (style.indexOf("large") > -1) {
            return LARGE_SIZE;
        } else if (style.indexOf("small") > -1) {
            return SMALL_SIZE;
        } else {
            return NORMAL_SIZE;
        }
    }

    /**
     * Uses the same matching as getFontSize. "bold" is tested before "italic", so "Bold Italic"
     * gives BOLD_STYLE alone; only one style can be expressed.
     */
    public static byte getFontStyle(String style) {
        style = style.toLowerCase();

        if (style.indexOf("bold") > -1) {
            return BOLD_STYLE;
        } else if (style.indexOf("italic") > -1) {
            return ITALIC_STYLE;
        } else {
            return NORMAL_STYLE;
        }
    }

    public void setNewLine(boolean value) {
        newLine = value;
    }

    /** Sets the href of the text span.
     * 
     * @param value the href of the text span. */
    public void setHref(String value) {
        href = value;
    }

    /** Returns <code>true</code> if and only if the specified object is a
     * <code>TextSpan</code> and both TextSpans' fields are equal and
     * <code>false</code> otherwise.
     * 
     * @param o The Object to be compared for equality with this object.
     * @return A true if and only if the specified object is a
     *         <code>TextSpan</code> and both TextSpan's fields are equal and
     *         false otherwise. */
    @Override
    public boolean equals(Object o) {
        // Requires an exact class match, so a subclass instance is never equal to a TextSpan.
        if ((o == null) || (!o.getClass().equals(this.getClass()))) {
            return false;
        }

        TextSpan f = (TextSpan) o;

        // Compares the stored fields, not the rendered text. Two spans whose getText output
        // matches but comes from different sources are not equal.
        if (text == null && f.text != null)
            return false;

        if (text != null && !text.equals(f.text))
            return false;

        if (href == null && f.href != null)
            return false;

        if (href != null && !href.equals(f.href))
            return false;

        if (color != f.color)
            return false;

        if (fontSize != f.fontSize)
            return false;

        if (fontStyle != f.fontStyle)
            return false;

        if (newLine != f.newLine)
            return false;

        if (textRef == null && f.textRef != null)
            return false;

        if (textRef != null && !textRef.equals(f.textRef))
            return false;

        if (phoneNumber == null && f.phoneNumber != null)
            return false;

        if (phoneNumber != null && !phoneNumber.equals(f.phoneNumber))
            return false;

        if (textSource == null && f.textSource != null)
            return false;

        if (textSource != null && !textSource.equals(f.textSource))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses only fields whose equality equals tests directly, so equal spans hash alike.
        int h = text != null ? text.hashCode() : 0;
        h = 31 * h + (href != null ? href.hashCode() : 0);
        h = 31 * h + color;
        h = 31 * h + fontSize;
        h = 31 * h + fontStyle;
        h = 31 * h + (newLine ? 1 : 0);
        return h;
    }

    public void setColor(int red, int green, int blue) {
        // Each component is masked to its low 8 bits before packing, so an out-of-range value
        // wraps instead of spilling into its neighbor. (255, 128, 0) gives 0xFF8000, and a red of
        // 256 leaves that byte 0. The top byte is always 0.
        color = ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
    }

    /** Gets the color of the text in RGB format.
     * 
     * @return The color of the text in RGB format. */
    public int getColor() {
        return color;
    }

    /** Gets the font size of the text. The font sizes that are defined in this class are <code>LARGE_SIZE</code>,
     * <code>NORMAL_SIZE</code>, and <code>SMALL_SIZE</code>
     * 
     * @return The font size of the text.
     * @see #LARGE_SIZE
     * @see #NORMAL_SIZE
     * @see #SMALL_SIZE */
    public byte getFontSize() {
        return fontSize;
    }

    /** Gets the font style of the text. The font styles that are defined in this class are <code>NORMAL_STYLE</code>,
     * <code>BOLD_STYLE</code>, and <code>ITALIC_STYLE</code>.
     * 
     * @return The font style.
     * @see #BOLD_STYLE
     * @see #ITALIC_STYLE
     * @see #NORMAL_STYLE */
    public byte getFontStyle() {
        return fontStyle;
    }

    /** Gets the href of the text span.
     * 
     * @return the href of the text span. */
    public String getHref() {
        return href;
    }

    /** Gets the text for the span.
     * 
     * @return The text for the span. */
    public String getText() {

        // Sources are tried in this order: textRef, phoneNumber, textSource, then the plain text.
        // Only the first non-null source is used. The first three are formatted on every call and
        // not cached.
        if (textRef != null) {
            return NavCore.getInstance().getSettings().serialize(textRef);
        }

        if (phoneNumber != null) {
            return NavCore.getInstance().getSettings().deserialize(phoneNumber);
        }

        if (textSource != null) {
            return NavCore.getInstance().getSettings().getName(textSource);
        }

        return text;
    }

    /** Tests this whether this span of text starts on a new line or not.
     * 
     * @return <code>true</code> if and only if the span of text starts on a new line; <code>false</code> otherwise. */
    public boolean isNewLine() {
        return newLine;
    }

    /** Gets the reference location for the span of text.
     * 
     * @return The reference location for the span of text. */
    public Location2 getTextRef() {
        return textRef;
    }

    /** Sets the size of the text for the span. The font sizes that are defined in this class are LARGE_SIZE,
     * NORMAL_SIZE, and SMALL_SIZE.
     * 
     * @param value The size of the text. */
    public void setFontSize(byte value) {
        fontSize = value;
    }

    /** Sets the text for the span.
     * 
     * @param value The text for the span. */
    public void setText(String value) {
        text = value;
    }

    /** Sets the style of the text for the span. The font styles that are defined in this class are
     * <code>NORMAL_STYLE</code>, <code>BOLD_STYLE</code>, and <code>ITALIC_STYLE</code>.
     * 
     * @param value The style of the text. */
    public void setFontStyle(byte value) {
        fontStyle = value;
    }

    public synchronized TextSpan copy() {
        // The five-argument String constructor carries the text and formatting. href and the
        // reference objects are set afterwards because no constructor takes them all.
        TextSpan t = new TextSpan(text, color, fontSize, fontStyle, newLine);
        t.setHref(this.getHref());

        // Each reference object is copied through its own copy(), and null stays null. Later
        // changes to the original's references do not reach the copy.
        t.textRef = textRef != null ? textRef.copy() : null;
        t.phoneNumber = phoneNumber != null ? phoneNumber.copy() : null;
        t.textSource = textSource != null ? textSource.copy() : null;

        return t;
    }

    /** Return a PhoneNumber if the TextSpan is a reference object. null otherwise.
     * 
     * @return the TextSpan reference object.
     * @see #getTextRef
     * @see #getText */
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    /** Return the original RouteOptions2 object if the TextSpan is derived from a RouteOptions2 object, null otherwise.
     * 
     * @return the RouteOptions2 from which this TextSpan is derived. */
    public RouteOptions2 getTextSource() {
        return textSource;
    }
}
