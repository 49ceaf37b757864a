/*
 * Mutable parameter holder for a place request: identifying and search fields, an action, and a
 * list of item parameters. The action is checked against the five ACTION_ constants both in the
 * full constructor and in setAction. Every other field is stored unchecked. ERROR_CODES collects
 * the six error code strings into one array.
 */
package evridor.sdk;

import java.util.Vector;

public class PlaceRequestParams {

    public static final String ACTION_CREATE = "Create";

    public static final String ACTION_UPDATE = "Update";

    public static final String ACTION_LIST = "List";

    public static final String ACTION_DELETE = "Delete";

    public static final String ACTION_VALIDATE = "Validate";

    public static final String CODE_ERROR_1 = "-1";

    public static final String CODE_ERROR_2 = "-2";

    public static final String CODE_ERROR_3 = "-3";

    public static final String CODE_ERROR_4 = "-4";

    public static final String CODE_ERROR_5 = "-5";

    public static final String CODE_ERROR_10 = "-10";

    public static final String[] ERROR_CODES = { CODE_ERROR_1, CODE_ERROR_2,
            CODE_ERROR_3, CODE_ERROR_4, CODE_ERROR_5, CODE_ERROR_10 };

    /**
     * Starts empty so addItem works at once. setItems swaps in the caller's own Vector, so later
     * addItem calls add to that Vector.
     */
    private Vector items = new Vector();

    private String status;

    private String query;

    private String category;

    private String address;

    private String locale;

    private String placeId;

    private String extraTwo;

    private String extra;

    private String action;

    public PlaceRequestParams() {
    }

    /**
     * Validation runs before any field is assigned, so an unknown action throws before any field
     * is set. A null action passes.
     */
    public PlaceRequestParams(String placeId, String query, String category, String status,
            String address, String locale, String action) {
        String[] actionList = new String[] { ACTION_CREATE, ACTION_LIST, ACTION_UPDATE, ACTION_DELETE,
                ACTION_VALIDATE };
        validateAction(action, actionList);

        this.placeId = placeId;
        this.query = query;
        this.category = category;
        this.status = status;
        this.address = address;
        this.locale = locale;
        this.action = action;
    }

    /**
     * Returns quietly when the action or list is null or the list is empty, so those cases accept
     * anything. Otherwise the match is exact and case-sensitive, e.g. "create" is rejected while
     * "Create" passes, and a miss throws IllegalArgumentException.
     */
    public static final void validateAction(String action, String[] validList) {
        if (action == null || validList == null) {
            return;
        }
        if (validList.length == 0) {
            return;
        }

        boolean isValid = false;
        for (int i = 0; i < validList.length; i++) {
            if (action.equals(validList[i])) {
                isValid = true;
                break;
            }
        }

        if (!isValid) {
            throw new IllegalArgumentException("Invalid value");
        }
    }

    public Vector getItems() {
        return items;
    }

    /**
     * Same check as the constructor. On an invalid value the previous action is kept, because the
     * exception comes before the assignment.
     */
    public void setAction(String action) {
        String[] actionList = new String[] { ACTION_CREATE, ACTION_LIST, ACTION_UPDATE, ACTION_DELETE,
                ACTION_VALIDATE };
        validateAction(action, actionList);

        this.action = action;
    }

    public void setItems(Vector items) {
        this.items = items;
    }

    public void addItem(RequestParams2 item) {
        items.addElement(item);
    }

    public String getAction() {
        return action;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

}
