package com.evridor.app2app.util;

import java.util.Vector;

/**
 * Utility functions for string handling.
 */
public class StringUtil {
	/**
	 * Splits the trimmed string at each occurrence of the given character.
	 * Every part but the last one is trimmed.
	 * 
	 * @param value
	 *            the string to be split
	 * @param split
	 *            the separator character
	 * @param skipEmpty
	 *            whether skip the empty string
	 * 
	 * @return the array. Return an empty array if the trimmed value is empty
	 */
	public static String[] split(String value, char split, boolean skipEmpty) {
		// the loop is bounded by the length after trimming
		int length = value.trim().length();
		// Only the trimmed value is split. The trimmed length is kept as the loop bound.
		value = value.trim();
		// An empty or whitespace-only value gives an empty array, whatever skipEmpty is.
		if (value.length() == 0) {
			return new String[0];
		}

		Vector v = new Vector();

		int startIndex = 0;
		do {
			int position = value.indexOf(split, startIndex);
			if (position != -1) {
				String value1 = value.substring(startIndex, position);
				// Only parts before a separator are trimmed here. The last part keeps any leading
				// blanks, so "a, b" gives ["a", " b"].
				value1 = value1.trim();
				// When skipEmpty is false, adjacent separators keep empty parts: "a,,b" gives
				// ["a", "", "b"].
				if (!skipEmpty || value1.length() != 0) {
					v.addElement(value1);
				}

				startIndex = position + 1;
			} else {
				// The rest after the last separator is the final part. It is not trimmed again.
				value = value.substring(startIndex);
				if (!skipEmpty || value.length() != 0) {
					v.addElement(value);
				}

				break;
			}
		} while (startIndex < length);

		String[] o = new String[v.size()];
		for (int i = 0; i < o.length; ++i) {
			o[i] = (String) v.elementAt(i);
		}

		return o;
	}

	/**
	 * Decodes the x-www-form-urlencoded string.
	 * 
	 * @param text
	 *            the string to decode
	 * @return the decoded string
	 * @throws IllegalArgumentException
	 *             if the encoding is wrong
	 */
	public static String decodeUrlEncoding(String text) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c == '%') {
				// Each '%' must be followed by two characters. A truncated escape such as "ab%4"
				// throws StringIndexOutOfBoundsException, not IllegalArgumentException.
				char num1 = text.charAt(++i);
				char num2 = text.charAt(++i);
				int digit1 = num1 - '0';
				// The high digit must be 0-7, so every escape decodes to one char in 0x00-0x7F.
				// For example, "%41" gives 4*16+1 = 65, which is 'A'.
				if (digit1 < 0 || digit1 > 7) {
					throw new IllegalArgumentException();
				}

				digit1 *= 16;
				int digit2 = num2;
				if (digit2 >= '0' && digit2 <= '9') {
					digit2 -= '0';
				} else if (digit2 >= 'a' && digit2 <= 'f') {
					digit2 -= 'a';
					digit2 += 10;
				} else if (digit2 >= 'A' && digit2 <= 'F') {
					digit2 -= 'A';
					digit2 += 10;
				} else {
					throw new IllegalArgumentException();
				}

				digit1 += digit2;
				c = (char) digit1;
			}
			// Characters other than '%', including '+', are copied unchanged.
			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Searches the original string for the occurence of valueToBeReplaced and
	 * replaces those values with replacementString.
	 * 
	 * @param original
	 *            the original string whose instances matching valueToBeReplaced
	 *            need to be replaced with replacementString.
	 * @param valueToBeReplaced
	 *            the string to be replaced
	 * @param replacementString
	 *            the string to replace with
	 * @return the new instance of the string which has the valueToBeReplaced
	 *         with replacementString
	 */
	public static String replace(String original, String valueToBeReplaced,
			int replacementString) {
		// The int is written as decimal text, so 42 becomes "42".
		String replacementValue = String.valueOf(replacementString);

		return replace(original, valueToBeReplaced, replacementValue);
	}

	/**
	 * Searches the original string for the occurence of valueToBeReplaced and
	 * replaces those values with replacementString.
	 * 
	 * @param original
	 *            the original string whose instances matching valueToBeReplaced
	 *            need to be replaced with replacementString.
	 * @param valueToBeReplaced
	 *            the string to be replaced
	 * @param replacementString
	 *            the string to replace with
	 * @return the new instance of the string which has the valueToBeReplaced
	 *         with replacementString
	 */
	public static String replace(final String original,
			final String valueToBeReplaced, final String replacementString) {
		StringBuffer sb = new StringBuffer();
		int valueToBeReplacedLength = valueToBeReplaced.length();

		int i = 0;
		int previousIndex = 0;
		i = original.indexOf(valueToBeReplaced);

		while (i != -1) {
			sb.append(original.substring(previousIndex, i));
			sb.append(replacementString);
			previousIndex = i + valueToBeReplacedLength;
			// The search resumes after the replaced match, so matches never overlap and the
			// inserted text is not searched again. For example, replacing "aa" with "b" in "aaa"
			// gives "ba".
			i = original.indexOf(valueToBeReplaced, previousIndex);
		}

		// This copies the tail after the last match. With no match at all, the whole original is
		// copied.
		if (previousIndex != original.length()) {
			sb.append(original.substring(previousIndex));
		}

		return sb.toString();
	}
}
