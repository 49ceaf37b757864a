/*
 * Rewrites a list of audio clip names into fewer pieces by finding, in each range, the longest run
 * of consecutive names whose "+"-joined key is in the supplied table, then recursing on the parts
 * left before and after that run. Names with no match stay as one-item ranges, so each input name
 * ends up in exactly one output piece. Ranges are collected match first and sides after, so
 * concatenate sorts them by start index before joining. The table is kept in a field that the
 * helper methods read during a call.
 */
package com.jalnetec.nb.navigation.internal;

import java.util.Hashtable;
import java.util.Vector;

import evridor.sdk.ItemComparator;
import evridor.sdk.MergeSorter;

public class AudioConcatenator {
	private Hashtable concatenatedAudios = null;

	/**
	 * Finds the longest run of items within the given range whose joined key
	 * exists in the table; falls back to the single first item.
	 */
	private Range findLongestMatch(String[] items, int start, int count) {
		// Lengths are tried longest first and, for each length, starts left to right, so the first
		// hit is the longest and leftmost. Example: with a,b,c and only "b+c" in the table, length
		// 3 fails, then length 2 tries "a+b" and then "b+c", giving Range(1,2).
		for (int length = count; length > 0; length--) {
			int begin = start;
			while (true) {
				int end = start + count;
				// Stops the scan once the window would run past the end of the range.
				if (begin >= end || begin + length - 1 >= end) {
					break;
				}
				if (concatenatedAudios.containsKey(join(items, begin, length))) {
					return new Range(begin, length);
				}
				begin++;
			}
		}
		// Reached only when not even a single name is a key.
		return new Range(start, 1);
	}

	/**
	 * Splits the range into matches, recursing into the parts before and
	 * after the longest match.
	 */
	private void split(String[] items, int start, int count, Vector ranges) {
		Range range = findLongestMatch(items, start, count);
		ranges.addElement(range);
		// Example: for a,b,c with match (1,2), the left part (0,1) becomes Range(0,1), and no
		// right part is split because matchEnd 2 equals rangeEnd 2.
		if (start < range.begin) {
			split(items, start, range.begin - start, ranges);
		}
		int matchEnd = range.begin + range.length - 1;
		int rangeEnd = start + count - 1;
		if (matchEnd < rangeEnd) {
			split(items, matchEnd + 1, rangeEnd - matchEnd, ranges);
		}
	}

	/**
	 * Keys must use this same "+" separator, with none before the first name or after the last.
	 */
	private String join(String[] items, int start, int count) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			buffer.append(items[start + i]);
			if (i != count - 1) {
				buffer.append('+');
			}
		}
		return buffer.toString();
	}

	public Vector concatenate(Vector audios, Hashtable concatenatedAudios) {
		this.concatenatedAudios = concatenatedAudios;
		String[] items = new String[audios.size()];
		int i = 0;
		for (int j = 0; j < items.length; j++) {
			items[j] = (String) audios.elementAt(j);
		}
		Vector ranges = new Vector<>();
		// Skipping empty input matters: split with count 0 would still add a one-item range.
		if (items.length > 0) {
			split(items, 0, items.length, ranges);
		}
		// restore the original order of the pieces
		MergeSorter.sort(ranges, new ItemComparator() {
			@Override
			public int compare(Object o, Object o1) {
				Range first = (Range) o;
				Range second = (Range) o1;
				if (first.begin > second.begin) {
					return 1;
				}
				if (first.begin < second.begin) {
					return -1;
				}
				return 0;
			}
		});
		Vector result = new Vector<>();
		for (; i < ranges.size(); i++) {
			Range range = (Range) ranges.elementAt(i);
			result.addElement(join(items, range.begin, range.length));
		}
		return result;
	}

	/**
	 * Start index and item count of a piece within the items array.
	 */
	private static class Range {
		public int begin;
		public int length;

		public Range(int begin, int length) {
			this.begin = begin;
			this.length = length;
		}

		@Override
		public String toString() {
			return "Range [begin=" + begin + ", length=" + length + "]";
		}
	}
}
