/*
 * Builds, once per process, a table from font keys to pairs of selected and unselected characters,
 * read from the "font-mapping-row" children of a node. getInstance creates the single instance on
 * its first call. fontFor then looks up entries by a FontId's key.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;

import java.util.Enumeration;
import java.util.Hashtable;

public class FontMapping
{
	private static FontMapping instance;
	private Hashtable fontMap = null;

	/**
	 * Each row's key is read as a little-endian long and boxed as a Long; a later row with the
	 * same key replaces the earlier pair.
	 */
	private FontMapping(Node node)
	{
		this.fontMap = new Hashtable();
		Enumeration fontMappingRowElements = node
				.getChildrenNamed("font-mapping-row");
		while (fontMappingRowElements.hasMoreElements())
		{
			Node fontMappingRow = (Node)fontMappingRowElements
					.nextElement();
			long key = LittleEndianLongAttributes.getLittleEndianLong(
					fontMappingRow, "key");
			String unselectedChars = StringAttributes.getStringOrEmpty(
					fontMappingRow, "unselected-chars");
			String selectedChars = StringAttributes.getStringOrEmpty(
					fontMappingRow, "selected-chars");
			// The pair is built selected-first, the reverse of the order in which the two strings
			// were read.
			CharArrayPair pair = new CharArrayPair(selectedChars,
					unselectedChars);
			fontMap.put(new Long(key), pair);
		}
	}

	/**
	 * Only the node passed on the first call is used; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static FontMapping getInstance(Node node)
	{
		if (instance == null)
			instance = new FontMapping(node);
		return instance;
	}

	/**
	 * @param fontId
	 *            font id
	 * @return CharArrayPair
	 */
	public CharArrayPair fontFor(FontId fontId)
	{
		// Returns null when no row had this key; Hashtable.get throws NullPointerException if
		// getKey returns null.
		Long key = fontId.getKey();
		return ((CharArrayPair)(fontMap.get(key)));
	}
}
