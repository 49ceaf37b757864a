/*
 * Read-only view of one node of a decoded TemplateTree, located by its index into the tree's node
 * array. Children are found by starting at the next index and following nextIndex links. The
 * parent is found through parentIndex, and attribute values through the shared body array at this
 * node's offset.
 */
package com.jalnetec.binary;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import evridor.sdk.CollectionUtils;

class TreeNode extends Node {
	TemplateTree tree;
	NodeRecord record;
	int index;
	/**
	 * Index of the next sibling, or -1 for the last one.
	 */
	int nextIndex;
	/**
	 * Index of the parent, or -1 for the root.
	 */
	int parentIndex;
	/**
	 * Position of this node's first body in the tree's body array.
	 */
	int offset;
	/**
	 * -1 until getChildCount first counts the children.
	 */
	int childCount = -1;
	Vector childCache;
	
	TreeNode(TemplateTree tree, NodeRecord record, int index)
	{
		this.tree = tree;
		this.record = record;
		this.index = index;
	}
	
	public Node getChild(int index) {
		// Fills the cache once from the child links, so later indexed access does not walk them
		// again.
		if ( childCache == null ) {
			childCache = new Vector();
			for (Enumeration e = getChildren();  e.hasMoreElements();)
				childCache.addElement(e.nextElement());
		}
		return (Node)childCache.elementAt(index);
	}

	public String getName() {
		return record.name;
	}

	public void addChild(Node element) {
		
	}

	public void setName(String name) {
		
	}

	public void setAttribute(String name, byte[] value) {
		
	}

	public Node getParent() {
		if ( parentIndex == -1 )
			return null;
		else
			return tree.nodes[parentIndex];
	}

	public byte[] getAttribute(String name) {
		// Bodies sit in the record's attribute order, so the name's position added to offset
		// locates its value.
		for (int i = 0; i < record.attributes.size(); ++i) {
			if ( name.equals(record.attributes.elementAt(i)) ) 
				return tree.bodies[offset + i];
		}
		throw new AttributeNotFoundException(name);
	}

	public int getAttributeCount() {
		return record.attributes.size();
	}

	public int getChildCount() {
		if ( childCount == -1 )
			childCount = CollectionUtils.count(getChildren());
		return childCount;
	}

	public Enumeration getAttributeNames() {
		return record.attributes.elements();
	}

	public Enumeration getChildren() {
		return new ChildIterator();
	}

	/**
	 * Drops only the cached child list; the tree and its bodies are left as they are.
	 */
	public void clearAll() {
		if ( childCache != null ) {
			childCache.removeAllElements();
			childCache = null;
		}
	}

	public void unlink() {
		// do nothing
	}
	
	public void dispose()
	{
		super.dispose();
		try {
			for(Enumeration e = getChildren(); e.hasMoreElements();)
				((TreeNode)e.nextElement()).dispose();
			// Only the root releases the shared arrays, and only after its children finish,
			// because iterating children reads tree.nodes.
			if (parentIndex == -1) {
				tree.nodes = null;
				tree.bodies = null;
			}
		} catch (Exception ignore) {}
		tree = null;
		record = null;
	}

	class ChildIterator implements Enumeration {
		int index;
		
		ChildIterator()
		{
			index = TreeNode.this.index + 1;
			// The node right after this one is a first child only if it exists and its parent
			// index points back here; otherwise there are no children.
			if (index == tree.nodes.length || tree.nodes[index].parentIndex != TreeNode.this.index)
				index = -1;
		}

		public boolean hasMoreElements()
		{
			return index != -1;
		}

		public Object nextElement()
		{
			if ( ! hasMoreElements() )
				throw new NoSuchElementException();
			TreeNode next = tree.nodes[index];
			// Following nextIndex visits the later siblings and stops at -1.
			index = next.nextIndex;
			return next;
		}
	}
}
