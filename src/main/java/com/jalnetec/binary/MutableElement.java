/*
 * Editable in-memory tree node holding a name, an optional parent, a lazily created child Vector
 * and a lazily created Hashtable of byte-array attributes. addChild refuses a node that already
 * has a parent, and unlink clears the link on both sides.
 */
package com.jalnetec.binary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.EmptyEnumeration;
import evridor.sdk.StringUtil2;

public class MutableElement extends Node {
	private MutableElement parent;
	private Vector children;
	private String name;
	private Hashtable attributes;

	/**
	 * Passing a parent attaches the new node as its last child; the parent must be a
	 * MutableElement or the cast fails.
	 */
	public MutableElement(String name, Node parent) {
		this.name = name;
		if (parent != null)
			((MutableElement)parent).addChild(this);
	}

	public MutableElement(String name) {
		this(name, null);
	}
	
	public Node getChild(int index) {
		// With no child list yet, every index is out of range; otherwise Vector.elementAt throws
		// ArrayIndexOutOfBoundsException for a bad index.
		if ( children == null ) throw new IndexOutOfBoundsException();
		return (Node)children.elementAt(index);
	}

	public String getName() {
		return name;
	}

	public void addChild(Node element) {
		MutableElement child = (MutableElement)element;
		// Re-parenting needs unlink first, so attaching cannot put a node into a second child
		// list.
		if (child.parent != null)
			throw new IllegalStateException("attaching a child with a parent");
		if (children == null)
			children = new Vector();
		children.addElement(element);
		child.parent = this;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttributeText(String name, String value) {
		setAttribute(name, StringUtil2.toBytes(StringUtil2.nullToEmpty(value)));
	}

	public void setAttribute(String name, byte[] value) {
		// A capacity of 3 keeps small attribute sets cheap; Hashtable rejects a null value with
		// NullPointerException.
		if ( attributes == null ) attributes = new Hashtable(3);
		attributes.put(name, value);
	}

	public Node getParent() {
		return parent;
	}

	public byte[] getAttribute(String name) {
		byte[] value;
		value = attributes == null ?  null : (byte[])attributes.get(name);
		// A missing name throws rather than returning null, so callers that need to test for a
		// name must call hasAttribute first.
		if ( value == null )
			throw new AttributeNotFoundException(name);
		return value;
	}

	public int getAttributeCount() {
		return attributes == null ?  0 : attributes.size();
	}

	public boolean hasAttribute(String name) {
	    return attributes == null ? false : attributes.containsKey(name);
	}
	
	public int getChildCount() {
		return children == null ?  0 : children.size();
	}

	public Enumeration getAttributeNames() {
		return attributes == null ?  new EmptyEnumeration() : attributes.keys();
	}
	
	public Enumeration getChildren() {
		return children == null ? new EmptyEnumeration() : children.elements();
	}

	/**
	 * Clears the whole subtree depth first: each child is cleared before the list is emptied, then
	 * this node's attributes are dropped, while the name and parent link stay.
	 */
	public void clearAll() {
		if (children != null)
		    children.trimToSize();
		
		Enumeration childrenEnumeration = getChildren();
		while (childrenEnumeration.hasMoreElements()) {
			((Node)childrenEnumeration.nextElement()).clearAll();
	     }   
		if (children != null)
			children.removeAllElements();
		if (attributes != null)
			attributes.clear();
	}

	public void unlink() {
		// Only an attached node can be detached; its name, attributes and children stay with it.
		if (parent == null)
			throw new IllegalStateException("unlink element without a parent");
		if (parent.children != null)
			parent.children.removeElement(this);
		parent = null;
	}
}
