/*
 * Holds one pending request: target, method, path-and-query, POST body, the native cPointer and
 * three header values taken from raw header text. HttpConnection.sent fills it in, and the network
 * thread reads it when the request is sent.
 */
package com.jalnetec.pal.android.ndk;

/*
 *  Parameters for HttpRequest
 *  This class is used to cache the clients HttpRequest until it is sent.
 */

public class HttpParameters {
	/**
	 * Opaque native value returned unchanged in every callback for this request.
	 */
	private long cPointer;
	private String host;
	private int port;
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Written as-is as the body of a POST request.
	 */
	private byte[] postMessages;
	
	public byte[] getPostMessages() {
		return postMessages;
	}
	public void setPostMessages(byte[] postMessages) {
		this.postMessages = postMessages;
	}

	private String scheme;
	public String getScheme() {
		return scheme;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	private String method;
	/**
	 * Path and query string, appended to the URL only for GET.
	 */
	private String parameters;
	private String headers;
	private String eTag;
	private String guid;
	private String activeSessionId;
	
	public String getActiveSessionID(){
		return activeSessionId;
	}

	public String getGuid(){
		return guid;
	}
	/**
	 * Splits on "\r\n", then each line on ':', trimming the first two pieces; only three names
	 * match, ignoring case. For example "If-None-Match: abc" sets eTag to "abc", but
	 * "active-session: a:b" keeps only "a". headers must not be null.
	 */
	public void initHeaders(String headers) {
		this.headers = headers;
		String[] headersArray = headers.split("\r\n");
		for(String nextHeader : headersArray){
			String[] keyValue = nextHeader.split(":");
			if(keyValue.length < 2) continue;
			String key = keyValue[0].trim();
			String value = keyValue[1].trim();
			if(key.equalsIgnoreCase("X-NAVBUILDER-CLIENTID")) setGuid(value);
			else if(key.equalsIgnoreCase("If-None-Match")) seteTag(value);
			else if(key.equalsIgnoreCase("active-session"))setActiveSessionID(value);
		}
	}
	public String geteTag() {
		return eTag;
	}
	public void seteTag(String eTag) {
		this.eTag = eTag;
	}
	public void setActiveSessionID( String value){
		activeSessionId = value;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public String getParemeters() {
		return parameters;
	}
	public void setParemeters(String paremeters) {
		this.parameters = paremeters;
	}
	public long getcPointer() {
		return cPointer;
	}
	public void setcPointer(long cPointer) {
		this.cPointer = cPointer;
	}
}
