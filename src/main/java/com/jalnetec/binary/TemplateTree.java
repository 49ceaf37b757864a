/*
 * Builds parent and next-sibling links for nodes stored in depth-first order from their leaf and
 * last-sibling flags, and gives each node an offset into one flat array of attribute bodies.
 */
package com.jalnetec.binary;

import java.util.Stack;

class TemplateTree {

	byte[][] bodies;
	TreeNode[] nodes;
	int totalSize;

	TemplateTree(int[] nodeData, NodeRecord[] defs) throws TemplateLibraryException
	{
		Stack unfinishedNodes = new Stack();
		nodes = new TreeNode[nodeData.length];
		boolean previousIsLeaf = false;
		for (int i = 0; i < nodes.length; i++) {
			boolean isLeaf = (nodeData[i] & 0x2) != 0;
			boolean isLast = (nodeData[i] & 0x1) != 0;

			NodeRecord def = defs[i];
			TreeNode element = nodes[i] = new TreeNode(this, def, i);

			// After a leaf, this node is the next sibling of the nearest node still waiting for
			// one; otherwise it is the first child of the previous node, which gives the root
			// parent -1. For root A with children B and C, B gets parent 0 and waits, then C pops
			// B, so B.nextIndex is 2 and C's parent is 0.
			if ( previousIsLeaf ) {
				// A sibling with no node waiting for one means the flags are inconsistent.
				if ( unfinishedNodes.empty() ) throw new TemplateLibraryException();
				TreeNode parent = (TreeNode)unfinishedNodes.pop();
				parent.nextIndex = i;
				element.parentIndex = parent.parentIndex;
				previousIsLeaf = false;
			} else
				element.parentIndex = i - 1;

			if ( isLeaf ) { previousIsLeaf = true; }

			if ( isLast )
				element.nextIndex = -1;
			else
				unfinishedNodes.push(element);

			// Offsets add up attribute counts: nodes with 2, 1 and 0 attributes get offsets 0, 2
			// and 3, and totalSize becomes 3.
			element.offset = totalSize;
			totalSize += element.getAttributeCount();
		}

		// A node still waiting for a sibling at the end means the flags describe an incomplete
		// tree.
		if ( ! unfinishedNodes.empty() )
			throw new TemplateLibraryException();
	}

	int getSize()
	{
		return totalSize;
	}

	void setBodies(byte[][] data)
	{
		bodies = data;
	}

	Node getRoot()
	{
		return nodes[0];
	}
}
