/*
 * Presents a Node that passes every operation to an inner node. The inner node is either wrapped
 * as given or created as a TpsNode or MutableElement, chosen by useObscure at construction.
 * Navigation methods wrap their results in new wrappers, so two calls for the same child return
 * different objects.
 */
package com.jalnetec.binary;

import java.util.Enumeration;

import evridor.sdk.StringUtil2;
import evridor.sdk.TpsNode;

public class ElementWrapper extends Node {
	private Node node;
	/**
	 * Read only when a name-based constructor runs; changing it later leaves existing wrappers as
	 * they are.
	 */
	public static boolean useObscure;

	public ElementWrapper(Node node) {
		this.node = node;
	}

	public ElementWrapper(String name) {
		this(name, null);
	}

	/**
	 * The parent's inner node goes to the new inner node's constructor, which for MutableElement
	 * also attaches it as a child.
	 */
	public ElementWrapper(String name, ElementWrapper parent) {
		node = useObscure ?
			new TpsNode(name, parent != null ? parent.node : null) :
			new MutableElement(name, parent != null ? parent.node : null);
	}

	public Node getChild(int index) {
		return new ElementWrapper(node.getChild(index));
	}

	public String getName() {
		return node.getName();
	}

	/**
	 * Only ElementWrapper arguments are accepted; anything else fails the cast with
	 * ClassCastException.
	 */
	public void addChild(Node element) {
		node.addChild(((ElementWrapper)element).node);
	}

	public void setName(String name) {
		node.setName(name);
	}

	/**
	 * Stores the text as bytes, so getAttribute later returns the byte form, not the string.
	 */
	public void setAttributeText(String name, String value) {
		setAttribute(name, StringUtil2.toBytes(StringUtil2.nullToEmpty(value)));
	}

	public void setAttribute(String name, byte[] value) {
		node.setAttribute(name, value);
	}

	public Node getParent() {
		Node parent = node.getParent();
		return parent != null ? new ElementWrapper(parent) : null;
	}

	public byte[] getAttribute(String name) {
		return node.getAttribute(name);
	}

	public int getAttributeCount() {
		return node.getAttributeCount();
	}

	public boolean hasAttribute(String name) {
		return node.hasAttribute(name);
	}

	public int getChildCount() {
		return node.getChildCount();
	}

	public Enumeration getAttributeNames() {
		return node.getAttributeNames();
	}
	
	/**
	 * Yields the inner node's own children, not ElementWrapper objects as getChild does.
	 */
	public Enumeration getChildren() {
		return node.getChildren();
	}

	public void clearAll() {
		node.clearAll();
	}

	public void unlink() {
		node.unlink();
	}

	public Node unwrap() {
		return node;
	}
}
