/*
 * Holds one speech-recognition event's five string fields and converts them between a parsed Node,
 * an ElementWrapper and an XML string. parse reads each attribute with getStringOrEmpty and stores
 * it through the setters. toEvent writes back only the fields that are non-null, while toXml
 * always writes all five elements and substitutes an empty string for null. The fields start null
 * and change only through the setters or parse.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.StringAttributes;

public class AsrEvent2
{
	private static final int TEXT_LIMIT = 31;
	private static final int SCREEN_LIMIT = 12;
	private String asrScreen;
	private String asrText;
	private String providerSessionId;
	private String sessionId;
	private String userLang;

	/**
	 * A null node yields null rather than an exception; otherwise each of the five attributes is
	 * read and stored through its setter.
	 */
	public static AsrEvent2 parse(Node node)
	{
		if (node == null)
		{
			return null;
		}

		AsrEvent2 event = new AsrEvent2();

		event.setAsrScreen(StringAttributes.getStringOrEmpty(node, "asr-screen"));

		event.setAsrText(StringAttributes.getStringOrEmpty(node, "asr-text"));

		event.setProviderSessionId(StringAttributes.getStringOrEmpty(node, "provider-session-id"));

		event.setSessionId(StringAttributes.getStringOrEmpty(node, "session-id"));

		event.setUserLang(StringAttributes.getStringOrEmpty(node, "user-lang"));

		return event;
	}

	/**
	 * @return the asrScreen
	 */
	public String getAsrScreen()
	{
		return asrScreen;
	}

	/**
	 * Set the active ASR (Automatic Speech Recognition) screen id.
	 * 
	 * @param screenId
	 *            ASR screen id
	 */
	public void setAsrScreen(String screenId)
	{
		this.asrScreen = screenId;
	}

	/**
	 * @return the asrText
	 */
	public String getAsrText()
	{
		return asrText;
	}

	/**
	 * @param asrText
	 *            the asrText to set
	 */
	public void setAsrText(String asrText)
	{
		this.asrText = asrText;
	}

	/**
	 * @return the providerSessionId
	 */
	public String getProviderSessionId()
	{
		return providerSessionId;
	}

	/**
	 * @param providerSessionId
	 *            the providerSessionId to set
	 */
	public void setProviderSessionId(String providerSessionId)
	{
		this.providerSessionId = providerSessionId;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId()
	{
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            the sessionId to set
	 */
	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * @return the userLang
	 */
	public String getUserLang()
	{
		return userLang;
	}

	/**
	 * @param userLang
	 *            the userLang to set
	 */
	public void setUserLang(String userLang)
	{
		this.userLang = userLang;
	}

	/**
	 * Builds an "asr-event" element and adds an attribute only for a non-null field, so an event
	 * with only sessionId set produces an element carrying just "session-id".
	 */
	public ElementWrapper toEvent()
	{
		ElementWrapper e = new ElementWrapper("asr-event");
		if (asrScreen != null)
		{
			StringAttributes.setString(e, "asr-screen", asrScreen);
		}
		if (asrText != null)
		{
			StringAttributes.setString(e, "asr-text", asrText);
		}
		if (providerSessionId != null)
		{
			StringAttributes.setString(e, "provider-session-id", providerSessionId);
		}
		if (sessionId != null)
		{
			StringAttributes.setString(e, "session-id", sessionId);
		}
		if (userLang != null)
		{
			StringAttributes.setString(e, "user-lang", userLang);
		}
		return e;
	}

	/**
	 * Unlike toEvent, every child element is always written in this fixed order; a null field
	 * becomes an empty element such as an asr-text element with no content.
	 */
	public String toXml()
	{
		StringBuffer xml = new StringBuffer();
		// The outer element is marked attribute="false", while each child is marked
		// attribute="true" with type "string".
		xml.append("<asr-event attribute=\"false\">");
		xml.append("<asr-screen attribute=\"true\" type=\"string\">").append(asrScreen != null ? asrScreen : "").append("</asr-screen>");
		xml.append("<asr-text attribute=\"true\" type=\"string\">").append(asrText != null ? asrText : "").append("</asr-text>");
		xml.append("<provider-session-id attribute=\"true\" type=\"string\">").append(providerSessionId != null ? providerSessionId : "").append("</provider-session-id>");
		xml.append("<session-id attribute=\"true\" type=\"string\">").append(sessionId != null ? sessionId : "").append("</session-id>");
		xml.append("<user-lang attribute=\"true\" type=\"string\">").append(userLang != null ? userLang : "").append("</user-lang>");
		xml.append("</asr-event>");
		return xml.toString();
	}
}
