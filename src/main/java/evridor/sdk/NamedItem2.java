package evridor.sdk;

/**
 * Base class for items that carry a name.
 */
public abstract class NamedItem2 {

    /**
     * Protected, so subclasses may change it. Null is not rejected.
     */
    protected String name;

    public NamedItem2(String name) {
        this.name = name;
    }

    /**
     * Get the name of this item.
     * 
     * @return Name of this item.
     */
    public String getName() {
        return name;
    }
}
