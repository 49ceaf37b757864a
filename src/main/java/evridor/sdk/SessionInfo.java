/*
 * Holds a session's active-session bytes and client-session number, both optional, and converts
 * them to and from a binary element and to an XML string. fromElement reads each attribute only
 * when it is present and otherwise leaves the matching field null. toElement and toXmlString
 * likewise write only the fields that are set.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;

public class SessionInfo {

	private static final int ACTIVE_TAG = 91;

	private static final int CLIENT_TAG = 3;

	public static SessionInfo fromElement(Node node) {
		if (node == null) {
			return null;
		}
		SessionInfo sInfo = new SessionInfo();
		if (node.hasAttribute("active-session")) {
			sInfo.setActiveSession(node
					.getAttribute("active-session"));
		}
		if (node.hasAttribute("client-session")) {
			// The client session is read from the attribute as a little-endian long and boxed, so
			// null can mean absent.
			sInfo
			.setClientSession(new Long(
					com.jalnetec.binary2.LittleEndianLongAttributes.getLittleEndianLong(
							node, "client-session")));
		}
		return sInfo;
	}

	private byte []activeSession;

	private Long clientSession;

	public void setClientSession(final Long value) {
		clientSession = value;
	}

	public void setActiveSession(final byte []value) {
		activeSession = value;
	}

	public byte[] getActiveSession() {
		return activeSession;
	}

	public Long getClientSession() {
		return clientSession;
	}

	public ElementWrapper toElement() {
		ElementWrapper sEle = new ElementWrapper("session-info");
		if (activeSession != null) {
			sEle.setAttribute("active-session",
					activeSession);
		}
		if (clientSession != null) {
			com.jalnetec.binary2.LongAttributes.setLong(sEle,
					"client-session", clientSession.longValue());
		}
		return sEle;
	}

	/**
	 * Builds the XML by hand: the active session is turned into text by the app configuration's
	 * cipher, and the client session is written as its decimal value.
	 */
	public String toXmlString() {
		StringBuffer xmlString = new StringBuffer();
		xmlString.append("<session-info attribute=\"false\">");
		if (activeSession != null) {
			String base64EncodeActiveSession = NavCore
					.getInstance().getAppConfig().createCipher().encodeToString(activeSession);
			xmlString.append("<active-session attribute=\"true\" type=\"binary\">")
			.append(base64EncodeActiveSession).append("</active-session>");
		}
		if (clientSession != null) {
			xmlString.append("<client-session attribute=\"true\" type=\"uint64\">")
			.append(clientSession.longValue()).append("</client-session>");
		}
		xmlString.append("</session-info>");
		return xmlString.toString();
	}
}
