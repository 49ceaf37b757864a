package evridor.sdk;

/**
 * Typed properties stored under Integer keys; booleans are kept as TRUE_VALUE or FALSE_VALUE.
 */
public interface PropertyAccessor {

    Boolean TRUE_VALUE = Boolean.TRUE;
    Boolean FALSE_VALUE = Boolean.FALSE;

    void setBoolean(Integer prop, boolean newValue);

    void setInt(Integer prop, int newValue);

    void setString(Integer prop, String newValue);

    boolean getBoolean(Integer prop);

    int getInt(Integer prop);

    String getString(Integer prop);
}
