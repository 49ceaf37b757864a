package evridor.sdk;

/**
 * One feature of an auth reply: its name, end date (code), type (value), whether it is an external
 * app (enabled) and the regions it covers (values, set after construction).
 */
public class NamedEntry2 {
    private String name;
    private int code;
    private String value;
    private boolean enabled;
    private String[] values;

    public NamedEntry2(String name, int code, String value, boolean enabled) {
        this.name = name;
        this.code = code;
        this.value = value;
        this.enabled = enabled;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String[] getValues() {
        return values;
    }
}
