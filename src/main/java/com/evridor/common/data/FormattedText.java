package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.TextSpan;
import com.jalnetec.nb.data.PhoneNumber;

import evridor.sdk.RouteOptions2;

/**The FormattedText represents a piece of formatted characters.
 * 
 *
 */
public class FormattedText implements LTKObject {

	/** Constants to denote small size font. */
	public static final byte	SMALL_SIZE		= 1;
	/** Constants to denote normal size font. */
	public static final byte	NORMAL_SIZE		= 2;
	/** Constants to denote large size font. */
	public static final byte	LARGE_SIZE		= 3;
	/** Constants to denote normal font. */
	public static final byte	NORMAL_STYLE	= 2;
	/** Constants to denote the italic font.*/
	public static final byte	ITALIC_STYLE	= 3;
	/** Constants to denote bold font.*/
	public static final byte	BOLD_STYLE		= 1;
	public static final String	NEW_LINE		= " ";

	/** the internal formatted text.*/
	private TextSpan			internalText;
	
	/**
	 * Create a FormattedText with a internal TextSpan.
	 * 
	 * @param internalText the internal TextSpan
	 */
	public FormattedText(Object internalText) {
		// The cast throws ClassCastException unless the argument is a TextSpan. A null argument is
		// accepted and leaves internalText null, and then every getter throws
		// NullPointerException.
		this.internalText = (TextSpan) internalText;
	}
	
	/**
	 * The Constructor.
	 * 
	 * @param internalText the text
	 * @param color the font color, the value is in the format of 0x00RRGGBB
	 * @param fontSize One of FormattedText.SMALL_SIZE, FormattedText.NORMAL_SIZE, FormattedText.LARGE_SIZE which
	 * indicate the size of the font.
	 * @param fontStyle One of FormattedText.NORMAL_STYLE, FormattedText.BOLD_STYLE, and FormattedText.ITALIC_STYLE.
	 * @param newLine true to add new line before render text, false otherwise.
	 */
	public FormattedText(String internalText, int color, byte fontSize, byte fontStyle, boolean newLine) {
		// Size and style are passed through as given and are not checked against the constants
		// here.
		this.internalText = new TextSpan(internalText, color, fontSize, fontStyle, newLine);
	}

	/**
	 * The Constructor.
	 * 
	 * @param internalText the text
	 * @param color the font color, the value is in the format of 0x00RRGGBB
	 * @param font font name plus font size and style string, e.g. large_italic
	 * @param newLine true to add new line before render text, false otherwise.
	 */
	public FormattedText(String internalText, int color, String font, boolean newLine) {
		// A null font is rejected here, before TextSpan sees it.
		if(font == null)
			throw new IllegalArgumentException("font can't be null");
		
		this.internalText = new TextSpan(internalText, color, font, newLine);
	}
	
	/**
	 * The Constructor.
	 * 
	 * @param location the referenced location
	 * @param color the font color, the value is in the format of 0x00RRGGBB
	 * @param fontSize One of FormattedText.SMALL_SIZE, FormattedText.NORMAL_SIZE, FormattedText.LARGE_SIZE which
	 * indicate the size of the font.
	 * @param fontStyle One of FormattedText.NORMAL_STYLE, FormattedText.BOLD_STYLE, and FormattedText.ITALIC_STYLE.
	 * @param newLine true to add new line before render text, false otherwise.
	 */
	public FormattedText(MapLocation location, int color, byte fontSize, byte fontStyle, boolean newLine) {
		if(location == null)
			throw new IllegalArgumentException("location can't be null");
		
		// Assumes a MapLocation's internal object is a Location2; anything else throws
		// ClassCastException.
		this.internalText = new TextSpan((Location2)location.getInternalObject(), color, fontSize, fontStyle, newLine);
	}

	/**
	 * The Constructor.
	 * 
	 * @param phone the phone number
	 * @param color the font color, the value is in the format of 0x00RRGGBB
	 * @param fontSize One of FormattedText.SMALL_SIZE, FormattedText.NORMAL_SIZE, FormattedText.LARGE_SIZE which
	 * indicate the size of the font.
	 * @param fontStyle One of FormattedText.NORMAL_STYLE, FormattedText.BOLD_STYLE, and FormattedText.ITALIC_STYLE.
	 * @param newLine true to add new line before render text, false otherwise.
	 */
	public FormattedText(Phone phone, int color, byte fontSize, byte fontStyle, boolean newLine) {
		if(phone == null)
			throw new IllegalArgumentException("phone can't be null");
		
		// Assumes a Phone's internal object is a PhoneNumber.
		this.internalText = new TextSpan((PhoneNumber) phone.getInternalObject(), color, fontSize, fontStyle, newLine);
	}

	/**
	 * The Constructor.
	 * 
	 * @param routeSettings the RouteOptions
	 * @param color the font color, the value is in the format of 0x00RRGGBB
	 * @param fontSize One of FormattedText.SMALL_SIZE, FormattedText.NORMAL_SIZE, FormattedText.LARGE_SIZE which
	 * indicate the size of the font.
	 * @param fontStyle One of FormattedText.NORMAL_STYLE, FormattedText.BOLD_STYLE, and FormattedText.ITALIC_STYLE.
	 * @param newLine true to add new line before render text, false otherwise.
	 */
	public FormattedText(RouteOptions routeSettings, int color, byte fontSize, byte fontStyle, boolean newLine) {
		if(routeSettings == null)
			throw new IllegalArgumentException("routeSettings can't be null");
		
		// Assumes a RouteOptions' internal object is a RouteOptions2.
		this.internalText = new TextSpan((RouteOptions2) routeSettings.getInternalObject(), color, fontSize, fontStyle, newLine);
	}
	
	/**
	 * Empty constructor.
	 */
	public FormattedText() {
	}

	@Override
	public Object getInternalObject() {
		// Null when this object was built with the empty constructor.
		return this.internalText;
	}
	
	/**
	 * Get the color of the text, the value is in the format of 0x00RRGGBB.
	 * @return the color of the text
	 */
	public int getColor() {
		return this.internalText.getColor();
	}

	/** 
	 * One of small, normal, large.
	 * @return the font size
	 */
	public byte getFontSize() {
		return this.internalText.getFontSize();
	}

	/**
	 * One of normal, bold, italic.
	 * @return the font style
	 */
	public byte getFontStyle() {
		return this.internalText.getFontStyle();
	}

	/**
	 * The link to another place.
	 * @return the link of this FormattedText.
	 */
	public String getHref() {
		return this.internalText.getHref();
	}

	/**
	 * The text to display.
	 * @return the text to display
	 */
	public String getText() {
		return this.internalText.getText();
	}
	
	/**
	 * The referenced location.
	 * @return the referenced location.
	 */
	public MapLocation getLocation() {
		Location2 location2 = this.internalText.getTextRef();
		// Builds a new MapLocation on each call. Returns null when the span has no location
		// reference.
		return location2==null ? null : new MapLocation(location2);
	}
	
	/**
	 * The PhoneNumber.
	 * @return the phone number.
	 */
	public Phone getPhoneNumber() {
		PhoneNumber phone2 = this.internalText.getPhoneNumber();
		// Builds a new Phone on each call. Returns null when the span holds no phone number.
		return phone2==null ? null : new Phone(phone2);
	}
	
	/**
	 * The referenced RouteOptions object.
	 * @return RouteSettings the referenced RouteOptions object
	 */
	public RouteOptions getRouteSettings() {
		RouteOptions2 routeOptions2 = this.internalText.getTextSource();
		// Builds a new RouteOptions on each call. Returns null when the span has no route source.
		return routeOptions2==null ? null : new RouteOptions(routeOptions2);
	}
	
	/**
	 * If this FormattedText should start with a new line.
	 * @return true if the text starts with a new line
	 */
	public boolean isNewLine() {
		return this.internalText.isNewLine();
	}
	
	/**
	 * Convert font size, style string to font size enum number.
	 * 
	 * @param fontName font name plus font size and style string, e.g. large_italic
	 * @return font size id in enum type.
	 */
	public static byte getFontSize(String fontName) {
		if(fontName == null)
			throw new IllegalArgumentException("font can't be null");
		
		// Lower-casing makes the match case-insensitive, so "Large_Italic" gives LARGE_SIZE.
		fontName = fontName.toLowerCase();
		
		// "large" is tested before "small", so a name containing both gives LARGE_SIZE. A name
		// with neither word gives NORMAL_SIZE.
		if (fontName.indexOf("large")>-1)
			return LARGE_SIZE;
		else if (fontName.indexOf("small")>-1)
			return SMALL_SIZE;
		else
			return NORMAL_SIZE;
	}

	/**
	 * Convert font size, style string to font style enum number.
	 * 
	 * @param fontName font name plus font size and style string, e.g. large_italic
	 * @return font style id in enum type.
	 */
	public static byte getFontStyle(String fontName) {
		if(fontName == null)
			throw new IllegalArgumentException("font can't be bull");
		
		// Lower-casing makes the match case-insensitive.
		fontName = fontName.toLowerCase();
		
		// "bold" wins over "italic", so "large_bold_italic" gives BOLD_STYLE alone. Only one style
		// is ever returned.
		if (fontName.indexOf("bold")>-1)
			return BOLD_STYLE;
		else if (fontName.indexOf("italic")>-1)
			return ITALIC_STYLE;
		else
			return NORMAL_STYLE;
	}
}
