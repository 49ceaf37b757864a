/*
 * Static checks: a status code whitelist, an index range test and a filter name whitelist.
 */
package evridor.sdk;

public abstract class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isValidStatus(int status) {
        
        return status == 4 ||
               status == 2 ||
               status == 0;        
    }

    /**
     * True for 0 up to size minus one, e.g. size 3 accepts 0, 1 and 2 but not 3.
     */
    public static boolean isIndexInRange(int size, int index) {
        return index >= 0 && index < size;
    }

    public static boolean isValidFilter(String filterType) {
        return "All".equals(filterType)
                || "KidFriendly".equals(filterType);
    }

}
