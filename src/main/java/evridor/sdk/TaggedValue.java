/*
 * Holds a label with a code and a level, all set by the constructor and exposed only through
 * getters, so they do not change afterwards.
 */
package evridor.sdk;

public class TaggedValue
{
    public static final int KIND_FIRST = 0;
    public static final int KIND_SECOND = 1;
    private String label;
    private int code;
    private int level;
    
    public TaggedValue(final String label, final int code, final int level) {
        this.label = label;
        this.code = code;
        this.level = level;
    }
    
    public String getLabel() {
        return this.label;
    }
    
    public int getCode() {
        return this.code;
    }
    
    public int getLevel() {
        return this.level;
    }
}
