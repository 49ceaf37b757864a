/*
 * Converts event data between the binary node tree and the model objects, in both directions.
 * parseEvent takes an event node and turns its single event-content child into a BusinessListing
 * through parseEventContent. It turns each event-performance child into an EventTime, whose pair
 * children go through SearchXmlCodec. buildEvent goes the other way, producing an event element
 * with an event-content child and one event-performance child per performance. Both sides use the
 * same element and attribute names, such as bargain-price for the floating flag and new-line for
 * line breaks, so those parts round-trip.
 */
package com.jalnetec.nb.internal.data;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.BusinessListing;
import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.DateValue;
import com.jalnetec.nb.data.EventResult;
import com.jalnetec.nb.data.EventTime;
import com.jalnetec.nb.data.FormattedTextList;
import com.evridor.common.data.Rating;
import com.jalnetec.nb.data.TextSpan;

import java.util.Enumeration;

import evridor.sdk.PlaceEventCookie;

public class EventXmlCodec {
    /**
     * Builds a category from the code and name attributes of the node alone; no child elements are
     * read.
     */
    static Category2 parseCategory(Node category) {
        return new Category2(StringAttributes.getStringOrEmpty(category, "code"), StringAttributes.getStringOrEmpty(category, "name"));
    }

    /**
     * Returns null when getOnlyChild finds no event-content child, so callers must check the
     * result before use. Performances are appended in document order, so getPerformance(i) on the
     * result matches the i-th event-performance child.
     */
    public static EventResult parseEvent(Node event) {
        Node eventContent = ChildLookup.getOnlyChild(event, "event-content");
        if (eventContent == null) {
            return null;
        }
        EventResult er = new EventResult(parseEventContent(eventContent));
        Enumeration elements = event.getChildrenNamed("event-performance");
        // A null enumeration is treated as no performances, leaving the result with only its
        // content.
        if (elements != null) {
            while (elements.hasMoreElements()) {
                er.addPerformance(parseEventPerformance((Node) elements.nextElement()));
            }
        }
        return er;
    }

    /**
     * Start and end times are little-endian long attributes, but utc-offset is stored as text and
     * parsed here, so a missing or non-numeric offset makes Integer.parseInt throw
     * NumberFormatException. The three boolean flags are true only when the matching empty child
     * element is present. The floating flag is carried by a bargain-price child, the same name
     * buildEventPerformance writes.
     */
    static EventTime parseEventPerformance(Node p) {
        EventTime pd = new EventTime();
        pd.setStartTime(LittleEndianLongAttributes.getLittleEndianLong(p, "start-time"));
        pd.setEndTime(LittleEndianLongAttributes.getLittleEndianLong(p, "end-time"));
        pd.setUtcOffset(Integer.parseInt(StringAttributes.getString(p, "utc-offset")));
        pd.setAllDay(ChildLookup.hasChild(p, "all-day"));
        pd.setIndeterminateTime(ChildLookup.hasChild(p, "indeterminate-time"));
        pd.setFloating(ChildLookup.hasChild(p, "bargain-price"));
        // Every pair child becomes a performance detail, in document order, through
        // SearchXmlCodec.parsePair.
        Enumeration pairEnum = p.getChildrenNamed("pair");
        if (pairEnum != null) {
            while (pairEnum.hasMoreElements()) {
                pd.addPerformanceDetail(SearchXmlCodec.parsePair((Node) pairEnum.nextElement()));
            }
        }
        return pd;
    }

    /**
     * Reads name and type from attributes, then walks every child once and dispatches on its
     * element name, ignoring case; unrecognised children are skipped. Url, rating, formatted-text,
     * search-filter and fixed-date go through setters, so if one appears twice the later one wins.
     * Pair and category children accumulate instead.
     */
    public static BusinessListing parseEventContent(Node eventContent) {
        BusinessListing listing = new BusinessListing();
        listing.setName(StringAttributes.getStringOrEmpty(eventContent, "name"));
        listing.setType(StringAttributes.getStringOrEmpty(eventContent, "type"));
        Enumeration nodes = eventContent.getChildren();
        if (nodes != null) {
            while (nodes.hasMoreElements()) {
                Node element = (Node) nodes.nextElement();
                String name = element.getName();
                if (name.equalsIgnoreCase("url")) {
                    listing.setUrl(StringAttributes.getStringOrEmpty(element, "value"));
                } else if (name.equalsIgnoreCase("rating")) {
                    listing.setRating(parseRating(element));
                } else if (name.equalsIgnoreCase("formatted-text")) {
                    // A formatted-text child is stored as the listing's location.
                    listing.setLocation(parseFormattedText(element));
                } else if (name.equalsIgnoreCase("search-filter")) {
                    listing.setSearchFilter(new SimpleSearchFilter(element));
                } else if (name.equalsIgnoreCase("pair")) {
                    listing.addPair(SearchXmlCodec.parsePair(element));
                } else if (name.equalsIgnoreCase("fixed-date")) {
                    // A fixed-date child is stored through setHours.
                    listing.setHours(parseFixedDate(element));
                } else if (name.equalsIgnoreCase("category")) {
                    listing.addCategory(parseCategory(element));
                }
            }
        }
        // The cookie is looked up separately after the loop because the dispatch above has no
        // branch for place-event-cookie. Without such a child the search context is left unset.
        Node cookieNode = ChildLookup.getOnlyChild(eventContent, "place-event-cookie");
        if (cookieNode != null) {
            listing.setSearchContext(PlaceEventCookie.fromElement(cookieNode));
        }
        return listing;
    }

    /**
     * The mpaa string stays null unless the attribute exists, which is what lets buildEventContent
     * skip writing it. The star value is read as a long and narrowed to int.
     */
    static Rating parseRating(Node rating) {
        String mpaa = null;
        if (rating.hasAttribute("mpaa")) {
            mpaa = StringAttributes.getString(rating, "mpaa");
        }
        return new Rating((int) LittleEndianLongAttributes.getLittleEndianLong(rating, "star"), mpaa);
    }

    /**
     * Day, month and year are long attributes cast to int with no range check, so for example day
     * 31 with month 2 is accepted as is.
     */
    static DateValue parseFixedDate(Node fixed) {
        DateValue d = new DateValue();
        d.setType(StringAttributes.getStringOrEmpty(fixed, "type"));
        d.setDay((int) LittleEndianLongAttributes.getLittleEndianLong(fixed, "day"));
        d.setMonth((int) LittleEndianLongAttributes.getLittleEndianLong(fixed, "month"));
        d.setYear((int) LittleEndianLongAttributes.getLittleEndianLong(fixed, "year"));
        return d;
    }

    /**
     * Null input gives null rather than an empty list. Each text, link and newline child adds one
     * span, in order. Color and font children add nothing themselves; they only change the state
     * used by the next text span.
     */
    public static FormattedTextList parseFormattedText(Node formattedText) {
        if (formattedText == null) {
            return null;
        }
        FormattedTextList list = new FormattedTextList();
        Enumeration nodes = formattedText.getChildren();
        if (nodes != null) {
            // Color and font elements apply to the text element that follows them.
            int red = 0;
            int green = 0;
            int blue = 0;
            // Size and style 2 are the normal defaults. Size 1 means small and style 1 means bold,
            // matching what buildFormattedText writes back.
            int fontSize = 2;
            int fontStyle = 2;
            while (nodes.hasMoreElements()) {
                Node element = (Node) nodes.nextElement();
                String name = element.getName();
                if (name.equalsIgnoreCase("text")) {
                    TextSpan span = new TextSpan();
                    span.setText(StringAttributes.getStringOrEmpty(element, "data"));
                    span.setFontSize((byte) fontSize);
                    span.setFontStyle((byte) fontStyle);
                    span.setColor(red, green, blue);
                    list.addFormattedText(span);
                    // After each text span the color and style return to their defaults, but the
                    // font size is not reset, so a small font stays in force until another font
                    // element changes it. For example font small, text A, text B gives both spans
                    // size 1.
                    red = 0;
                    green = 0;
                    blue = 0;
                    fontStyle = 2;
                } else if (name.equalsIgnoreCase("link")) {
                    // Link spans take only text and href; the pending color, size and style are
                    // neither applied to a link nor reset by it.
                    TextSpan span2 = new TextSpan();
                    span2.setText(StringAttributes.getStringOrEmpty(element, "text"));
                    span2.setHref(StringAttributes.getStringOrEmpty(element, "href"));
                    list.addFormattedText(span2);
                } else if (name.equalsIgnoreCase("color")) {
                    red = (int) LittleEndianLongAttributes.getLittleEndianLong(element, "red");
                    green = (int) LittleEndianLongAttributes.getLittleEndianLong(element, "green");
                    blue = (int) LittleEndianLongAttributes.getLittleEndianLong(element, "blue");
                } else if (name.equalsIgnoreCase("font")) {
                    String fontFace = StringAttributes.getStringOrEmpty(element, "name");
                    // Bold sets style 1 with normal size, and small forces size 1 with style 2.
                    // Any other name, including normal, gives size 2 and style 2.
                    fontStyle = fontFace.equalsIgnoreCase("bold") ? 1 : 2;
                    if (fontFace.equalsIgnoreCase("small")) {
                        fontSize = 1;
                        fontStyle = 2;
                    } else {
                        fontSize = 2;
                    }
                } else if (name.equalsIgnoreCase("newline") || name.equalsIgnoreCase("new-line")) {
                    TextSpan nl = new TextSpan();
                    nl.setNewLine(true);
                    list.addFormattedText(nl);
                }
            }
        }
        return list;
    }

    /**
     * Mirrors parseEventPerformance: times as little-endian longs, utc-offset as its decimal
     * string, and each true flag as an empty child. Passing the parent to the ElementWrapper
     * constructor attaches the new element, so the flag objects need no variable.
     */
    static ElementWrapper buildEventPerformance(EventTime eventPerformance) {
        ElementWrapper eventPerformanceEl = new ElementWrapper("event-performance");
        LittleEndianLongAttributes.setLittleEndianLong(eventPerformanceEl, "start-time", eventPerformance.getStartTime());
        LittleEndianLongAttributes.setLittleEndianLong(eventPerformanceEl, "end-time", eventPerformance.getEndTime());
        StringAttributes.setString(eventPerformanceEl, "utc-offset", String.valueOf(eventPerformance.getUtcOffset()));
        if (eventPerformance.isAllDay()) {
            new ElementWrapper("all-day", eventPerformanceEl);
        }
        if (eventPerformance.isIndeterminateTime()) {
            new ElementWrapper("indeterminate-time", eventPerformanceEl);
        }
        if (eventPerformance.isFloating()) {
            new ElementWrapper("bargain-price", eventPerformanceEl);
        }
        // Performance details are written as pair children after the flags, in index order.
        int n = eventPerformance.getPerformanceDetailsCount();
        for (int i = 0; i < n; i++) {
            eventPerformanceEl.addChild(SearchXmlCodec.buildPairElement(eventPerformance.getPerformanceDetail(i)));
        }
        return eventPerformanceEl;
    }

    /**
     * Each span is written as its own font, optional color and text group, so parseFormattedText
     * reads the styles back just before the text they belong to. Bold wins over small, so a span
     * with style 1 and size 1 is written as bold and parses back as size 2.
     */
    static ElementWrapper buildFormattedText(FormattedTextList list) {
        ElementWrapper el = new ElementWrapper("formatted-text");
        int n = list.getFormattedTextCount();
        for (int i = 0; i < n; i++) {
            TextSpan span = list.getFormattedText(i);
            // Newline spans carry no text or style, so only an empty new-line element is written.
            if (span.isNewLine()) {
                new ElementWrapper("new-line", el);
            } else {
                if (span.getFontStyle() == 1) {
                    StringAttributes.setString(new ElementWrapper("font", el), "name", "bold");
                } else if (span.getFontSize() == 1) {
                    StringAttributes.setString(new ElementWrapper("font", el), "name", "small");
                } else {
                    StringAttributes.setString(new ElementWrapper("font", el), "name", "normal");
                }
                // The color is treated as a packed 0xRRGGBB int; for example 0x336699 yields red
                // 51, green 102 and blue 153. A color of 0 is left out because parsing defaults to
                // 0, 0, 0 anyway.
                if (span.getColor() != 0) {
                    ElementWrapper colorEl = new ElementWrapper("color", el);
                    int color = span.getColor();
                    LittleEndianLongAttributes.setLittleEndianLong(colorEl, "red", (color >> 16) & 255);
                    LittleEndianLongAttributes.setLittleEndianLong(colorEl, "green", (color >> 8) & 255);
                    LittleEndianLongAttributes.setLittleEndianLong(colorEl, "blue", color & 255);
                }
                StringAttributes.setString(new ElementWrapper("text", el), "data", span.getText());
            }
        }
        return el;
    }

    /**
     * Content comes first, then one event-performance child per performance, the same layout
     * parseEvent expects.
     */
    public static ElementWrapper buildEvent(EventResult event) {
        ElementWrapper eventEl = new ElementWrapper("event");
        eventEl.addChild(buildEventContent(event));
        int n = event.getEventPerformancesCount();
        for (int i = 0; i < n; i++) {
            eventEl.addChild(buildEventPerformance(event.getPerformance(i)));
        }
        return eventEl;
    }

    /**
     * Writes the name, an optional url element, an optional rating element and the rating info as
     * a formatted-text child. The listing type, pairs and categories that parseEventContent reads
     * have no counterpart here.
     */
    static ElementWrapper buildEventContent(EventResult event) {
        ElementWrapper el = new ElementWrapper("event-content");
        StringAttributes.setString(el, "name", event.getName());
        if (event.getUrl() != null) {
            StringAttributes.setString(new ElementWrapper("url", el), "value", event.getUrl());
        }
        if (event.hasRating()) {
            ElementWrapper ratingEl = new ElementWrapper("rating", el);
            LittleEndianLongAttributes.setLittleEndianLong(ratingEl, "star", event.getRatingStar());
            if (event.getMPAARating() != null) {
                StringAttributes.setString(ratingEl, "mpaa", event.getMPAARating());
            }
        }
        if (event.getRatingInfo() != null) {
            el.addChild(buildFormattedText(event.getRatingInfo()));
        }
        return el;
    }
}
