/*
 * Implements the Node tree interface over a NativeMutableTPSElement, delegating names, attributes,
 * children and unlinking to the native element. Wrappers are not cached: childAt, getParentNode
 * and the child enumerator create a new TpsNode on each call, so two wrappers of one element are
 * different objects. setName and clearAll do nothing.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.jni.NativeMutableTPSElement;

import java.util.Enumeration;

public class TpsNode extends Node {
	NativeMutableTPSElement element;

	/**
	 * A non-null parent must be a TpsNode, because it is cast to reach its native element; the new
	 * element is attached to it as a child.
	 */
	public TpsNode(String name, Node parent) {
		element = new NativeMutableTPSElement(name);

		if (parent != null) {
			((TpsNode) parent).element.attach(this.element);
		}
	}

	public TpsNode(NativeMutableTPSElement element) {
		this.element = element;
	}

	public TpsNode(String name) {
		this(name, null);
	}

	@Override
	public String getName() {
		return this.element.getName();
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public void clearAll() {
	}

	@Override
	public void addChild(Node child) {
		NativeMutableTPSElement cchild = ((TpsNode) child).element;
		element.attach(cchild);
	}

	@Override
	public Node getChild(int index) {
		return this.childAt(index);
	}

	@Override
	public Node getParent() {
		return getParentNode();
	}

	@Override
	public int getChildCount() {
		return this.element.getChildCount();
	}

	@Override
	public int getAttributeCount() {
		return this.element.getAttrCount();
	}

	@Override
	public byte[] getAttribute(String name) {
		return element.getAttr(name);
	}

	/**
	 * An attribute with a null or empty value counts as absent, and any exception from the native
	 * lookup is reported as false.
	 */
	@Override
	public boolean hasAttribute(String name) {
		try {
			byte[] attr = this.element.getAttr(name);

			return attr != null && attr.length != 0;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * A null array is passed to the native element with length 0.
	 */
	@Override
	public void setAttribute(String name, byte[] data) {
		int len = 0;

		if (data != null) {
			len = data.length;
		}
		this.element.setAttr(name, data, len);
	}

	@Override
	public void unlink() {
		this.element.unlink();
	}

	@Override
	public Enumeration getAttributeNames() {
		return new AttributeEnumerator();
	}

	@Override
	public Enumeration getChildren() {
		return new ChildEnumerator();
	}

	public TpsNode childAt(int index) {
		return new TpsNode(this.element.getChild(index));
	}

	public NativeMutableTPSElement getElement() {
		return this.element;
	}

	public TpsNode getParentNode() {
		NativeMutableTPSElement parent = this.element.getParent();
		return parent != null ? new TpsNode(parent) : null;
	}

	@Override
	public String toString() {
		return this.dump(0);
	}

	/**
	 * Counts are captured when the enumerator is created, so attributes or children added
	 * afterwards are not visited.
	 */
	private class AttributeEnumerator implements Enumeration {
		int attrCount = TpsNode.this.getAttributeCount();
		int attrIndex = 0;

		@Override
		public Object nextElement() {
			String name = TpsNode.this.element.getAttrName(this.attrIndex++);

			return name;
		}

		@Override
		public boolean hasMoreElements() {
			return this.attrIndex != this.attrCount;
		}
	}

	private class ChildEnumerator implements Enumeration {
		int childCount = TpsNode.this.getChildCount();
		int childIndex = 0;

		@Override
		public Object nextElement() {
			NativeMutableTPSElement cchild = TpsNode.this.element.getChild(this.childIndex++);

			TpsNode nchild = new TpsNode(cchild);

			return nchild;
		}

		@Override
		public boolean hasMoreElements() {
			TpsNode.this.getChildCount();
			return this.childIndex != this.childCount;
		}
	}
}
