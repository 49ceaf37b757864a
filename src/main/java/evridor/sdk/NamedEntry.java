/*
 * Pairs a numeric id with a name, both fixed at construction. The active flag starts false and can
 * be changed later.
 */
package evridor.sdk;

public class NamedEntry {
    private long id;
    private String name;
    private boolean active;

    public NamedEntry(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
