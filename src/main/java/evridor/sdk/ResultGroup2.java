/*
 * Groups named result entries and extra requests under a kind code, with an optional name and
 * optional start and end points.
 */
package evridor.sdk;

import java.util.Vector;

public class ResultGroup2
{
    public static final int DEFAULT_LIMIT = 10;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 5;
    public static final int TYPE_NONE = 0;
    public static final int MAX_LIMIT = 20;
    private AbstractRequest startPoint;
    private AbstractRequest endPoint;
    private String name;
    private Vector items;
    private Vector extras;
    private int kind;

    public ResultGroup2(int kind)
    {
        this.items = new Vector();
        this.extras = new Vector();
        this.kind = kind;
    }

    /**
     * The vectors passed in replace the empty ones made just before, so the group shares them with
     * the caller. A null argument leaves that list null, and later add or get calls on it would
     * throw.
     */
    public ResultGroup2(int kind, Vector items, Vector extras) {
        this.items = new Vector();
        this.extras = new Vector();
        this.kind = kind;
        this.items = items;
        this.extras = extras;
    }

    public Vector getItems()
    {
        return this.items;
    }

    public NamedEntry2 getItem(int index)
    {
        // Any index outside 0 to size-1, including a negative one, returns null instead of
        // throwing. For a group of 3 items, index 3 or -1 gives null.
        if ((index > -1) && (index < this.items.size()))
        {
            // The cast expects only NamedEntry2 objects in the list. addItem guarantees that, but
            // a vector handed to the constructor does not have to.
            return (NamedEntry2)this.items.elementAt(index);
        }
        return null;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void addExtra(AbstractRequest extra) {
        this.extras.addElement(extra);
    }

    public void addItem(NamedEntry2 entry) {
        this.items.addElement(entry);
    }

    public Vector getExtras() {
        return this.extras;
    }

    public void setStartPoint(AbstractRequest startPoint) {
        this.startPoint = startPoint;
    }

    public int getKind()
    {
        return this.kind;
    }

    public void setEndPoint(AbstractRequest endPoint)
    {
        this.endPoint = endPoint;
    }

    public AbstractRequest getStartPoint()
    {
        return this.startPoint;
    }

    public AbstractRequest getEndPoint()
    {
        return this.endPoint;
    }

    public String getName()
    {
        return this.name;
    }
}
