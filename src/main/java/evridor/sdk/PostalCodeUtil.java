package evridor.sdk;

/**
 * Every method returns false when StringUtil2.isEmpty rejects an input.
 */
public class PostalCodeUtil {

    /**
     * Checks that the string has five characters with a dash at index 2.
     * 
     * @param zipcode
     *            the string to check
     * @return true if the format matches, false otherwise
     */
    public static boolean isValidZip(String zipcode) {
        // Only length and dash position are checked: "12-34" passes, while "12345" and "123-4"
        // fail.
        if (!StringUtil2.isEmpty(zipcode) && zipcode.length() == 5 && zipcode.indexOf("-") == 2) {
            return true;
        }
        return false;
    }

    /**
     * Compares the first two characters of both strings, ignoring case.
     * 
     * @param postalcode
     *            the first string
     * @param postalcodePrefix
     *            the second string
     * 
     * @return true if the first two characters match, false otherwise
     */
    public static boolean sameZipPrefix(String postalcode,
            String postalcodePrefix) {
        if (StringUtil2.isEmpty(postalcode)) {
            return false;
        }
        if (StringUtil2.isEmpty(postalcodePrefix)) {
            return false;
        }

        // Both strings need at least two characters, or substring throws
        // StringIndexOutOfBoundsException.
        if (postalcode.substring(0, 2).equalsIgnoreCase(
                postalcodePrefix.substring(0, 2))) {
            return true;
        }

        return false;
    }

    /**
     * Matches only the first two characters of the postal code.
     * 
     * @param postalcode
     * @param zipCodePrefixs
     *            the entries to compare with the first two characters
     * @return true if any entry matches
     */
    public static boolean matchesAnyZipPrefixOnly(final String postalcode,
            final String[] zipCodePrefixs) {
        if (StringUtil2.isEmpty(postalcode)) {
            return false;
        }
        // A null array gives false, and so does an empty one. Each entry is checked by
        // sameZipPrefix.
        if (zipCodePrefixs == null) {
            return false;
        }

        for (int i = 0; i < zipCodePrefixs.length; i++) {
            if (sameZipPrefix(postalcode, zipCodePrefixs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches both the first two characters and the part from index 3 on.
     * 
     * @param postalcode
     * @param postalCodeExpressions
     *            the entries to compare with
     * @return true if any entry matches
     */
    public static boolean matchesAnyZipPrefix(final String postalcode,
            final String[] postalCodeExpressions) {
        if (StringUtil2.isEmpty(postalcode)) {
            return false;
        }
        if (postalCodeExpressions == null) {
            return false;
        }

        for (int i = 0; i < postalCodeExpressions.length; i++) {
            // Index 2 is never compared, so "12-34" matches "12/34".
            if (sameZipPrefix(postalcode, postalCodeExpressions[i]) && sameZipSuffix(postalcode, postalCodeExpressions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares both strings from index 3 on, ignoring case.
     * 
     * @param s1
     *            the first string
     * @param s2
     *            the second string
     * 
     * @return true if the parts match, false otherwise
     */
    public static boolean sameZipSuffix(String s1, String s2) {
        if (StringUtil2.isEmpty(s1)) {
            return false;
        }
        if (StringUtil2.isEmpty(s2)) {
            return false;
        }

        // Each string needs at least three characters, or substring throws. For example, "12-34"
        // and "12X34" match.
        return s1.substring(3).equalsIgnoreCase(s2.substring(3));
    }
}
