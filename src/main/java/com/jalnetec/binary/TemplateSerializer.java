/*
 * Encodes a node tree against a template library in four sections: a variable-length node count,
 * two structure bits per node, one record per node, and length-prefixed attribute bodies. write
 * walks the tree depth first and feeds the bit, record and body writers in step. toBytes or
 * write(byte[], int) then joins the sections in that order. Bodies are encoded when the library
 * flag "obsecurity" is set.
 */
package com.jalnetec.binary;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

public class TemplateSerializer {
	private TemplateLibrary library;
	private TwoBitWriter bits;
	private RecordWriter records;
	private BodyWriter bodies;

	public TemplateSerializer(TemplateLibrary library) {
		this.library = library;
		bits = new TwoBitWriter();
		records = new RecordWriter();
		bodies = usesObscure() ? new EncodedBodyWriter() : new BodyWriter();
	}

	public void write(Node node) {
		writeRoot(node);
	}

	private boolean hasChildren(Node node) {
		return node.getChildren().hasMoreElements();
	}
	private void writeRoot(Node root) {
		// The root is marked as a last sibling because it has no siblings.
		writeNode(root, true);
	}

	private void writeNode(Node element, boolean lastChild) {
		NodeRecord record = lookupRecord(element);
		// A node with no children is flagged as a leaf. For a root with children B and C the codes
		// are 2, 1, 3: the root is last but not a leaf, B is a leaf but not last, and C is both.
		bits.writeBits(lastChild, !hasChildren(element));
		records.addRecord(record);
		writeAttributes(element, record);
		Enumeration elementEnum = element.getChildren();
		while(elementEnum.hasMoreElements()) {
			Node child = (Node)elementEnum.nextElement();
			// Tested after taking the child, so only the final child of each node is marked last.
			boolean isLast = !elementEnum.hasMoreElements();
			writeNode(child, isLast);
		}
	}

	private void writeAttributes(Node element, NodeRecord record) {
		// Bodies follow the record's attribute list, not the node's own attributes, so attributes
		// the record does not name are never written.
		for (Enumeration e = record.attributes.elements(); e.hasMoreElements(); ) {
			String attributeName = (String)e.nextElement();
			byte[] attributeData = element.getAttribute(attributeName);
			// A null value stops the write with TemplateFormatException; MutableElement and
			// TreeNode throw AttributeNotFoundException themselves instead of returning null.
			if ( attributeData != null )
				bodies.write(attributeData);
			else
				throw new TemplateFormatException(element, record);
		}
	}

	private NodeRecord lookupRecord(Node element) {
		NodeRecord record = library.getTemplateFor(element);
		// Every node must match a library record, and a single unmatched node stops the whole
		// write.
		if ( record == null )
			throw new MissingTemplateException(element);
		return record;
	}

	private void append(ByteArrayOutputStream s, ByteArrayOutputStream data) {
		append(s, data.toByteArray());
	}

	private void append(ByteArrayOutputStream s, byte[] data) {
		s.write(data, 0, data.length);
	}

	private boolean usesObscure()
	{
		return library.hasFlag("obsecurity");
	}

	public void close() {
		bits.close();
		records.close();
		bodies.close();
	}

	public static byte[] serialize(TemplateLibrary library, Node node) {
		TemplateSerializer serializer = new TemplateSerializer(library);
		serializer.write(node);
		try {
			// close still runs when building the bytes fails.
			return serializer.toBytes();
		} finally {
			serializer.close();
		}
	}
    
	public void write(byte[] buffer, int offset) {
		ByteWriter writer = new ByteWriter(buffer, offset);

		// The needed space is checked before anything is copied, so a short array is left
		// untouched.
		if ( buffer.length - offset < size() )
			throw new IllegalArgumentException("array too short");
		writer.write(IntPacker.packVarLong(records.count));
		writer.write(bits.getBuffer());
		writer.write(records.getBuffer());
		writer.write(bodies.getBuffer());
	}

	public byte[] toBytes() {
		byte[] data = new byte[size()];
		write(data, 0);
		return data;
	}

	public int size() {
		// Counts up to 127 are sized as one byte without packing; larger counts are packed just to
		// measure them.
		return
			(records.count <= 127 ? 1 : IntPacker.packVarLong(records.count).length) +
			bits.size() +
			records.size() +
			bodies.size();
	}
}
