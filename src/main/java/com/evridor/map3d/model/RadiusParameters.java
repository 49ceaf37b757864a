package com.evridor.map3d.model;

/**
 * There is no no-argument constructor, so both width and colorFill must be supplied. Setters
 * return this for chaining.
 */
public class RadiusParameters {
    private int width;
    private int colorFill;

    /**
     * Constructor with attributes.
     * 
     * @param width
     *            the initial width of the radius parameters
     * @param colorFill
     *            the color of fill of the radius parameters
     */
    public RadiusParameters(int width, int colorFill) {
        // No validation: negative width and any color int are stored as given.
        this.width = width;
        this.colorFill = colorFill;
    }

    /**
     * Gets the color of fill of the radius parameters.
     * 
     * @return color of fill of the radius parameters
     */
    public int getColorFill() {
        return this.colorFill;
    }

    /**
     * Gets the initial width of the radius parameters.
     * 
     * @return initial width of the radius parameters
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Setter of the color of fill for this radius parameters.
     * 
     * @param colorFill
     *            new color of fill
     * @return The current instance for cascading calls.
     * @see #getColorFill()
     */
    public RadiusParameters colorFill(int colorFill) {
        this.colorFill = colorFill;

        return this;
    }

    /**
     * Setter of the width for this radius parameters.
     * 
     * @param width
     *            new width
     * @return The current instance for cascading calls.
     * @see #getWidth()
     */
    public RadiusParameters width(int width) {
        // Overwrites the constructor value without any check.
        this.width = width;

        return this;
    }
}
