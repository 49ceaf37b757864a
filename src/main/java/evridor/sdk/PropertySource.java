package evridor.sdk;

/**
 * Typed settings under Integer keys; contains answers whether a boolean setting is on.
 */
public interface PropertySource {

    void setInt(Integer key, int value);

    void setString(Integer key, String value);

    void setBoolean(Integer key, boolean value);

    boolean contains(Integer key);

    int getInt(Integer key);

    String getString(Integer key);
}
