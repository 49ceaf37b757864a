package evridor.sdk;

/**
 * A collection of display related constants.
 * 
 */
public interface DisplayConstants
{

    /**
     * Classification for clip-able objects.
     */
    String CLIPPABLE = "Clippable";

    /**
     * Classification for Displayable
     */
    String DISPLAYABLE = "Displayable";

    /**
     * All Categories
     */
    String ALL = "All";

}
