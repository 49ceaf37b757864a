/*
 * Compares two objects as Strings by natural order; a non-String argument throws
 * ClassCastException.
 */
package evridor.sdk;

public class StringComparator implements ItemComparator {
	private int compareStrings(String str1, String str2) {
		int i = str1.compareTo(str2);
		return i;

	}

	@Override
	public int compare(Object o1, Object o2) {
		return this.compareStrings((String) o1, (String) o2);
	}

}
