/*
 * Mutable holder for the parts of a shared message, read by ShareDialogHelper to build mail,
 * text-message and plain-text bodies. Any field may stay null, and empty ones are skipped there.
 */
package com.evridor.share;

public class ShareMessage {

	private String link;
	
	private String linkText;
	
	private String signature;
	
	private String subject;
	
	private String text;

	public String getLink() {
		return link;
	}

	public String getLinkText() {
		return linkText;
	}

	public String getSignature() {
		return signature;
	}

	public String getSubject() {
		return subject;
	}

	public String getText() {
		return text;
	}

	/**
	 * Setters return this so calls can be chained, as in new ShareMessage().setText(t).setLink(u).
	 */
	public ShareMessage setLink(String link) {
		this.link = link;
		return this;
	}

	public ShareMessage setLinkText(String linkText) {
		this.linkText = linkText;
		return this;
	}

	public ShareMessage setSignature(String signature) {
		this.signature = signature;
		return this;
	}

	public ShareMessage setSubject(String subject) {
		this.subject = subject;
		return this;
	}

	public ShareMessage setText(String text) {
		this.text = text;
		return this;
	}
	
}
