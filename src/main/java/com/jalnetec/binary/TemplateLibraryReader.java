/*
 * Parses a template library from a stream laid out as a 20-byte hash, a four-byte big-endian count
 * of string pairs, the key and value strings, and then template records until the stream ends.
 * Each record is a four-byte big-endian size followed by that many bytes, holding the record name
 * and its attribute names. Reading goes through a ChecksumSource, the source is closed even when
 * parsing fails, and any StreamException comes out as IllegalArgumentException.
 */
package com.jalnetec.binary;

import com.jalnetec.io.AbstractByteReader;
import com.jalnetec.io.ChecksumSource;
import com.jalnetec.io.EofException;
import com.jalnetec.io.LengthLimitedReader;
import com.jalnetec.io.StreamException;
import com.jalnetec.io.StreamSource;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.RouteSession;

public class TemplateLibraryReader {
	public static TemplateLibrary read(RouteSession routeSession) {
		return read(routeSession.getInputStream());
	}

	public static TemplateLibrary read(InputStream source) {
		AbstractByteReader reader = createReader(source);
		try {
			byte[] hash;
			Hashtable strings;
			Vector templates;
			try {
				// the readers throw StreamException without declaring it
				if (false) {
					throw (StreamException) null;
				}
				hash = readHash(reader);
				strings = readStrings(reader);
				templates = readTemplates(reader);
			} finally {
				reader.close();
			}
			return new TemplateLibraryImpl(hash, strings, templates);
		} catch (StreamException e) {
			throw new IllegalArgumentException("malformed template library: " + e);
		}
	}

	private static NodeRecord readTemplate(long index, AbstractByteReader source, long size) {
		// Limits reading to this record's declared size, so the attribute loop stops at the end of
		// the record instead of running into the next one.
		LengthLimitedReader reader = new LengthLimitedReader(source, (int)size);
		String name = reader.readString();
		Vector attributes = new Vector();
		try {
			// readString throws EofException without declaring it
			if (false) {
				throw (EofException) null;
			}
			// Ends only when readString throws EofException at the limit; each string read before
			// that is one attribute name, kept in order.
			for(;;)
				attributes.addElement(reader.readString());
		} catch (EofException e) {}
		attributes.trimToSize();
		// The record's position in the stream becomes its id, which the decoder later passes to
		// getTemplate.
		return new NodeRecord(index, name, attributes);
	}

	private static byte[] readHash(AbstractByteReader source) {
		return source.readBytes(20);
	}

	private static AbstractByteReader createReader(InputStream source) {
		StreamSource reader = new StreamSource(source);
		return new ChecksumSource(reader);
	}

	private static Hashtable readStrings(AbstractByteReader source) {
		Hashtable strings = new Hashtable();
		// Each pair is stored with the first string as the key; a repeated key keeps the later
		// value.
		long count = source.readBigEndianLong(4);
		for(long i = 0; i < count; i++)
			strings.put(source.readString(), source.readString());
		return strings;
	}

	private static Vector readTemplates(AbstractByteReader source) {
		Vector templates = new Vector();
		// Records run until the stream ends: an EofException while reading the next size ends the
		// list instead of failing.
		for(long n = 0;; n++) {
			try {
				// readBigEndianLong throws EofException without declaring it
				if (false) {
					throw (EofException) null;
				}
				long size = source.readBigEndianLong(4);
				templates.addElement(readTemplate(n, source, size));
			} catch (EofException e) {
				break;
			}
		}
		templates.trimToSize();
		return templates;
	}
}
