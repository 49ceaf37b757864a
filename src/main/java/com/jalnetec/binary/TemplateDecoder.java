/*
 * Rebuilds a read-only node tree from an encoded byte stream using a template library. parse
 * reads, in this order: a variable-length node count, two structure bits per node packed four to a
 * byte, one template id per node resolved through the library, and then one length-prefixed body
 * for each attribute of every node. TemplateTree turns the bits and records into parent and
 * sibling links, and the bodies are attached to it last. Failures propagate with their original
 * type, rethrown without being declared.
 */
package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;
import com.jalnetec.io.StreamException;
import com.jalnetec.io.StreamSource;

import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;

public class TemplateDecoder {
	private TemplateLibrary library;
	private TemplateTree tree;

	private TemplateDecoder(TemplateLibrary library)
	{
		this.library = library;
	}

	/**
	 * Creates an element hierarchy from encoded data using a template library.
	 * @param lib template library
	 * @param data byte array containing the encoded elements
	 * @return root of the element hierarchy
	 */
	public static Node decode(TemplateLibrary lib, byte[] data) throws CheckedTemplateException
	{
		return decode(lib, new StreamSource(data));
	}

	/**
	 * Creates an element hierarchy from encoded data using a template library.
	 * @param lib template library
	 * @param reader byte reader containing the encoded elements
	 * @return root of the element hierarchy
	 */
	public static Node decode(TemplateLibrary lib, AbstractByteReader reader) throws CheckedTemplateException
	{
		TemplateDecoder decoder = new TemplateDecoder(lib);
		decoder.parse(reader);
		return decoder.getRoot();
	}

	private void parse(AbstractByteReader byteSource)
	{
		try {
			// the readers throw StreamException without declaring it
			if (false) {
				throw (StreamException) null;
			}
			int nodeCount = readCount(byteSource);

			// A stream must hold at least the root, so a count below one is rejected with
			// TemplateLibraryException.
			if ( nodeCount < 1 ) throw new TemplateLibraryException();

			int[] flags = readPathBits(byteSource, nodeCount);

			NodeRecord[] defs = readTemplates(byteSource, nodeCount);

			tree = new TemplateTree(flags, defs);

			// The body count is the sum of attribute counts over all nodes, worked out while the
			// tree is built, not read from the stream.
			readBodies(byteSource, tree.getSize());
		} catch ( StreamException e ) {
			throw TemplateDecoder.<RuntimeException>sneakyThrow(e);
		} catch ( CheckedTemplateException e ) {
			throw TemplateDecoder.<RuntimeException>sneakyThrow(e);
		} catch ( Exception e ) {
			// Other failures are logged when FeatureFlags.flagOne is set and then rethrown
			// unchanged.
			if ( FeatureFlags.flagOne ) Log2.logException(e, 4611686018427387904L, (byte)2);
			throw TemplateDecoder.<RuntimeException>sneakyThrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased, so the original Throwable is what gets thrown; the
		// RuntimeException return type only lets callers write throw at the call site.
		throw (T) thrown;
	}

	private boolean isObscure()
	{
		return library.hasFlag("obsecurity");
	}

	private int[] readPathBits(AbstractByteReader byteSource, int nodeCount)
	{
		// Starts with at most 1024 slots, so a huge declared count is not allocated up front; the
		// array grows only as bytes actually arrive.
		int[] flags = new int[Math.min(nodeCount, 1024)];

		int flagIndex = 0;
		// Each byte carries up to four nodes at two bits each, most significant pair first, and a
		// final partial byte uses only its top pairs. For example byte 0x9C (10 01 11 00) yields
		// last=1 leaf=0, last=0 leaf=1, last=1 leaf=1, last=0 leaf=0, which are stored as 1, 2, 3,
		// 0.
		while ( flagIndex < nodeCount ) {
			byte currentByte = byteSource.readByte();

			int bitCount = nodeCount - flagIndex;
			if ( bitCount > 4 ) bitCount = 4;

			if ( flagIndex + bitCount > flags.length ) flags = growFlags(flags, nodeCount);

			for (int curBit = 3; curBit >= 4 - bitCount; curBit--, flagIndex++) {
				byte lastBit = (byte)((currentByte >>> ((curBit * 2) + 1)) & 0x1);
				byte leafBit = (byte)((currentByte >>> (curBit * 2)) & 0x1);
				// Stored with the leaf bit at 0x2 and the last-sibling bit at 0x1, the layout that
				// TemplateTree tests.
				flags[flagIndex] = (leafBit << 1) | lastBit;
			}
		}
		return flags;
	}

	private static int[] growFlags(int[] flags, int nodeCount)
	{
		// Doubles the capacity but never beyond nodeCount, and the long arithmetic keeps the
		// doubling from overflowing int. With nodeCount 3000 the array goes 1024, 2048, 3000.
		int[] larger = new int[(int)Math.min((long)nodeCount, (long)flags.length * 2)];
		System.arraycopy(flags, 0, larger, 0, flags.length);
		return larger;
	}

	private int readCount(AbstractByteReader byteSource) {
		return IntPacker.readVarInt(byteSource);
	}

	private Node getRoot()
	{
		return tree.getRoot();
	}

	private NodeRecord[] readTemplates(AbstractByteReader byteSource, int nodeCount) throws TemplateNotFoundException
	{
		NodeRecord[] defs = new NodeRecord[nodeCount];
		for (int i = 0; i < nodeCount; i++) {
			// Ids index the library's template list; an id with no template stops decoding with
			// TemplateNotFoundException.
			int id = IntPacker.readVarInt(byteSource);
			NodeRecord def = library.getTemplate(id);
			if ( def == null ) throw new TemplateNotFoundException();
			defs[i] = def;
		}
		return defs;
	}

	private TemplateReader createReader(AbstractByteReader byteSource)
	{
		// Uses ComplementIntWriter when the library's "obsecurity" flag is set, the same key
		// TemplateSerializer checks when it picks EncodedBodyWriter.
		if (isObscure())
			return new ComplementIntWriter(byteSource);
		else
			return new TemplateReader(byteSource);
	}

	private void readBodies(AbstractByteReader byteSource, int bodyCount)
	{
		// Bodies are read in node order and, within a node, in the record's attribute order, so
		// TreeNode finds each one at its offset plus the attribute's position.
		TemplateReader reader = createReader(byteSource);
		byte[][] bodies = new byte[bodyCount][];
		for (int i = 0; i < bodies.length; i++) {
			bodies[i] = reader.readBody();
		}
		tree.setBodies(bodies);
	}
}
