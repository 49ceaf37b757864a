/*
 * Keeps integer, string and boolean settings in a PropertyStore under Integer keys, passing every
 * getter and setter straight to it, and tracks a separate version number. The forty KEY_ constants
 * are the keys; a static block numbers them 1 to 40 in declaration order. getVersion can raise the
 * stored version while routing is simulated, so reading the version can change it.
 */
package evridor.sdk;

public class SettingsStore implements PropertySource {

    /**
     * The initial version, and also the lowest value getVersion allows during simulation.
     */
    public static final int DEFAULT_VERSION = 103;
    private static final Boolean TRUE_VALUE = Boolean.TRUE;
    private static final Boolean FALSE_VALUE = Boolean.FALSE;
    private PropertyStore store = new PropertyStore();
    private int version = DEFAULT_VERSION;

    public int getVersion() {
        // While simulating, any version below 103 is raised and stored. For example, 100 becomes
        // 103 and stays 103 after simulation ends, unless setVersion is called again.
        if (RoutingConfig.getInstance().isSimulating() && version < DEFAULT_VERSION) {
            version = DEFAULT_VERSION;
        }

        return version;
    }

    public void setVersion(int v) {
        version = v;
    }

    @Override
    public void setInt(Integer key, int value) {
        store.setInt(key, value);
    }

    @Override
    public void setString(Integer key, String value) {
        store.setString(key, value);
    }

    @Override
    public void setBoolean(Integer key, boolean value) {
        store.setBoolean(key, value);
    }

    @Override
    public boolean contains(Integer key) {
        return store.getBoolean(key);
    }

    @Override
    public int getInt(Integer key) {
        return store.getInt(key);
    }

    @Override
    public String getString(Integer key) {
        return store.getString(key);
    }

    public static final int NO_VALUE = Integer.MIN_VALUE;
    /**
     * Each key gets its number in the static block below; that number is what PropertyStore
     * receives, so the order of assignment decides which stored value each key refers to.
     */
    public static final Integer KEY_1;
    public static final Integer KEY_2;
    public static final Integer KEY_3;
    public static final Integer KEY_4;
    public static final Integer KEY_5;
    public static final Integer KEY_6;
    public static final Integer KEY_7;
    public static final Integer KEY_8;
    public static final Integer KEY_9;
    public static final Integer KEY_10;
    public static final Integer KEY_11;
    public static final Integer KEY_12;
    public static final Integer KEY_13;
    public static final Integer KEY_14;
    public static final Integer KEY_15;
    public static final Integer KEY_16;
    public static final Integer KEY_17;
    public static final Integer KEY_18;
    public static final Integer KEY_19;
    public static final Integer KEY_20;
    public static final Integer KEY_21;
    public static final Integer KEY_22;
    public static final Integer KEY_23;
    public static final Integer KEY_24;
    public static final Integer KEY_25;
    public static final Integer KEY_26;
    public static final Integer KEY_27;
    public static final Integer KEY_28;
    public static final Integer KEY_29;
    public static final Integer KEY_30;
    public static final Integer KEY_31;
    public static final Integer KEY_32;
    public static final Integer KEY_33;
    public static final Integer KEY_34;
    public static final Integer KEY_35;
    public static final Integer KEY_36;
    public static final Integer KEY_37;
    public static final Integer KEY_38;
    public static final Integer KEY_39;
    public static final Integer KEY_40;

    /**
     * Running counter for the static block. It must be declared above that block, and it ends at
     * 41 once all keys are assigned.
     */
    private static int keyCounter = 1;

    static {
        // KEY_1 gets 1, KEY_2 gets 2 and so on. Inserting a new key in the middle would shift the
        // number of every key after it.
        KEY_1 = new Integer(keyCounter++);
        KEY_2 = new Integer(keyCounter++);
        KEY_3 = new Integer(keyCounter++);
        KEY_4 = new Integer(keyCounter++);
        KEY_5 = new Integer(keyCounter++);
        KEY_6 = new Integer(keyCounter++);
        KEY_7 = new Integer(keyCounter++);
        KEY_8 = new Integer(keyCounter++);
        KEY_9 = new Integer(keyCounter++);
        KEY_10 = new Integer(keyCounter++);
        KEY_11 = new Integer(keyCounter++);
        KEY_12 = new Integer(keyCounter++);
        KEY_13 = new Integer(keyCounter++);
        KEY_14 = new Integer(keyCounter++);
        KEY_15 = new Integer(keyCounter++);
        KEY_16 = new Integer(keyCounter++);
        KEY_17 = new Integer(keyCounter++);
        KEY_18 = new Integer(keyCounter++);
        KEY_19 = new Integer(keyCounter++);
        KEY_20 = new Integer(keyCounter++);
        KEY_21 = new Integer(keyCounter++);
        KEY_22 = new Integer(keyCounter++);
        KEY_23 = new Integer(keyCounter++);
        KEY_24 = new Integer(keyCounter++);
        KEY_25 = new Integer(keyCounter++);
        KEY_26 = new Integer(keyCounter++);
        KEY_27 = new Integer(keyCounter++);
        KEY_28 = new Integer(keyCounter++);
        KEY_29 = new Integer(keyCounter++);
        KEY_30 = new Integer(keyCounter++);
        KEY_31 = new Integer(keyCounter++);
        KEY_32 = new Integer(keyCounter++);
        KEY_33 = new Integer(keyCounter++);
        KEY_34 = new Integer(keyCounter++);
        KEY_35 = new Integer(keyCounter++);
        KEY_36 = new Integer(keyCounter++);
        KEY_37 = new Integer(keyCounter++);
        KEY_38 = new Integer(keyCounter++);
        KEY_39 = new Integer(keyCounter++);
        KEY_40 = new Integer(keyCounter++);
    }
}
