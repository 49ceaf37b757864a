package evridor.sdk;

import java.util.Vector;

/**
 * NamedList contains name and items for list of items
 */
public class NamedList
{

    private Vector items; 
    
    private String name;
    
    
    /**
     * getter function for Items
     * @return items
     */
    public Vector getItems()
    {
        // Null until setItems is called. This is the stored Vector itself, so changes made by
        // callers show up here.
        return items;
    }
    
    /**
     * setter function for setName
     * @param name
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * setter function for items
     * @param items
     */
    public void setItems(Vector items)
    {
        this.items = items;
    }
    
    /**
     * getter function for name
     * @return name
     */
    public String getName()
    {
        return name;
    }
    
}
