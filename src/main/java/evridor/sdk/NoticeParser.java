/*
 * Turns server nodes into ServerNotice objects, either as a full notice through parseNotice or as
 * a header through parseNoticeHeader. The header form adds a timestamp, product text, purchase
 * options and a maptile token. Attributes go to setters whose names differ from them, so go by the
 * attribute names, not the setter names, when changing either method.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.internal.data.EventXmlCodec;

/**
 * Parser for Notice data
 */
public class NoticeParser {

	
	/**
	 * Examples of the mapping: id goes to setUrl, title to setClientId, language to setLabel,
	 * accept-text to setTitle, center-text to setMessage and decline-text to setLink.
	 */
	public static ServerNotice parseNotice(Node node) {
		ServerNotice notice = new ServerNotice();
		notice.setUrl(StringAttributes.getStringOrEmpty(node, "id"));
		notice.setClientId(StringAttributes.getStringOrEmpty(node, "title"));
		notice.setType(StringAttributes.getStringOrEmpty(node, "type"));
		notice.setLabel(StringAttributes.getStringOrEmpty(node, "language"));
		notice.setTitle(StringAttributes.getStringOrEmpty(node, "accept-text"));
		notice.setMessage(StringAttributes.getStringOrEmpty(node, "center-text"));
		notice.setLink(StringAttributes.getStringOrEmpty(node, "decline-text"));
        // These flags record only whether the child element exists; its content is not read.
        notice.setEnabled(ChildLookup.hasChild(node, "confirm"));
        notice.setForceUpdate(ChildLookup.hasChild(node, "exit-on-decline"));
		notice.setRequest(EventXmlCodec.parseFormattedText(ChildLookup.getOnlyChild(node, "formatted-text")));
		// The url child's value attribute is stored with setLanguage. parseUrl returns an empty
		// string and parseNagMessage returns null when their child is missing.
		notice.setLanguage(parseUrl(ChildLookup.getOnlyChild(node, "url")));
		notice.setResponse(parseNagMessage(ChildLookup.getOnlyChild(node, "message-nag")));
		return notice;
	}

	public static ServerNotice parseNoticeHeader(Node node) {
		ServerNotice notice = new ServerNotice();
		notice.setType(StringAttributes.getStringOrEmpty(node, "type"));
		notice.setLabel(StringAttributes.getStringOrEmpty(node, "language"));
		// The ts attribute is read as a little-endian long and stored as the request id.
		notice.setRequestId(LittleEndianLongAttributes.getLittleEndianLong(node, TIMESTAMP));
		String acceptText = StringAttributes.getStringOrEmpty(node, "accept-text");
		// Empty texts are skipped, which leaves the notice's title and link unset rather than set
		// to an empty string.
		if (!acceptText.equals("")) {
			notice.setTitle(acceptText);
		}
		String declineText = StringAttributes.getStringOrEmpty(node, "decline-text");
		if (!declineText.equals("")) {
			notice.setLink(declineText);
		}
		notice.setRequest(EventXmlCodec.parseFormattedText(ChildLookup.getOnlyChild(node, "formatted-text")));
		Node productDesc = ChildLookup.getOnlyChild(node, "product-description");
		if (productDesc != null) {
			notice.setSecondRequest(EventXmlCodec.parseFormattedText(ChildLookup.getOnlyChild(productDesc, "formatted-text")));
		}
		notice.setMetadata(BundleOptionList.parse(ChildLookup.getOnlyChild(node, "purchase-option")));
		Node maptileAccessNode = ChildLookup.getOnlyChild(node, "maptile-access-token");
		// The token is null when the child element is absent, and is the attribute value, possibly
		// empty, when the child exists.
		String accessToken = maptileAccessNode != null 
		    ? StringAttributes.getStringOrEmpty(maptileAccessNode, "token")
		    : null; 
		notice.setRouteLabel(accessToken);
		return notice;
	}

	/**
	 * Both dates arrive as GPS seconds, and TimeUtil converts them to milliseconds. The counts are
	 * longs narrowed with an int cast, which drops their high 32 bits. The active date is stored
	 * through setDuration.
	 */
	private static TileMetadata parseNagMessage(Node node) {
		if (node == null) {
			return null;
		}
		ExpirationPolicy builder = new ExpirationPolicy();
		long startTime = LittleEndianLongAttributes.getLittleEndianLong(node, ACTIVE_DATE);
		builder.setDuration(TimeUtil.gpsSecondsToMillis(startTime));
		builder.setUnit(StringAttributes.getStringOrEmpty(node, UNIT));
		builder.setSecondsCount((int) LittleEndianLongAttributes.getLittleEndianLong(node, COUNT));
		builder.setUsesUnit(StringAttributes.getStringOrEmpty(node, EXPIRE_UNITS));
		builder.setUsesCount((int) LittleEndianLongAttributes.getLittleEndianLong(node, EXPIRE_COUNT));
		long expiry = LittleEndianLongAttributes.getLittleEndianLong(node, EXPIRE_DATE);
		builder.setExpiryTime(TimeUtil.gpsSecondsToMillis(expiry));
		return builder;
	}

	private static final String TIMESTAMP = "ts";
	private static final String ACTIVE_DATE = "active-date";
	private static final String UNIT = "freq-units";
	private static final String COUNT = "freq-count";
	private static final String EXPIRE_UNITS = "expire-units";
	private static final String EXPIRE_COUNT = "expire-count";
	private static final String EXPIRE_DATE = "expire-date";

	private static String parseUrl(Node node) {
		return node != null ?
		    StringAttributes.getStringOrEmpty(node, "value") :
		    "";
	}

}
