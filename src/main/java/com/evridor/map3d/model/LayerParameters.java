package com.evridor.map3d.model;

/**
 * Describes the properties of a map layer. Map layers can be instantiated using
 * this class.
 * 
 */
public class LayerParameters {
    /**
     * Enumeration of layer order in map (overlays will stack in this order)
     * <ul>
     * <li>{@link LayerOrder#LAYER_ORDER_BASE} - Base layers (background)</li>
     * <li>{@link LayerOrder#LAYER_ORDER_OVERLAY} - Overlays</li>
     * <li>{@link LayerOrder#LAYER_ORDER_TOP} - Layers above overlays</li>
     * </ul>
     * 
     */
    public enum LayerOrder {
        /**
         * Base layers (background)
         */
        LAYER_ORDER_BASE(32),
        /**
         * 
         * Overlays
         */
        LAYER_ORDER_OVERLAY(160),
        /**
         * 
         * Layers above overlays
         */
        LAYER_ORDER_TOP(208);

        /**
         * Always replaced by the constructor.
         */
        private int value = 0;

        private LayerOrder(int value) {
            // The codes rise from BASE to OVERLAY to TOP, matching the stacking order described
            // above.
            this.value = value;
        }

        /**
         * The value.
         * 
         * @return value of the enumeration entry.
         */
        public int value() {
            return value;
        }
    };

    /**
     * tileProvider and mainOrder start as null unless the constructor with attributes or their
     * setters assign them.
     */
    private TileProvider tileProvider;
    private int reference;
    private int minZoomLevel;
    private int maxZoomLevel;
    private LayerOrder mainOrder;
    private int subOrder;
    /**
     * Only the no-argument constructor relies on this default. The constructor with attributes
     * takes visibility explicitly.
     */
    private boolean visible = true;

    /**
     * Default constructor.
     * <p>
     * Uses default values.
     * 
     */
    public LayerParameters() {
        // Defaults: reference 0, zoom range 0 to 22, subOrder 0, visible true. tileProvider and
        // mainOrder stay null.
        this.reference = 0;
        this.maxZoomLevel = 22;
        this.minZoomLevel = 0;
    }

    /**
     * 
     * Constructor with attributes.
     * 
     * @param tileProvider
     *            tile provider which provides the tile images.
     * @param reference
     *            reference number to identify the layer type
     * @param minZoomLevel
     *            minimal zoom level at which the layer should be visible.
     * @param maxZoomLevel
     *            maximum zoom level at which the layer should be visible.
     * @param mainOrder
     *            main order of the defined layer.
     * @param subOrder
     *            sub order of the defined layer.
     * @param visible
     *            visibility of the defined layer.
     */
    public LayerParameters(TileProvider tileProvider, int reference, int minZoomLevel,
                           int maxZoomLevel, LayerOrder mainOrder, int subOrder, boolean visible) {
        // min and max zoom are not checked against each other, and null provider or order values
        // are accepted.
        this.tileProvider = tileProvider;
        this.reference = reference;
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
        this.mainOrder = mainOrder;
        this.subOrder = subOrder;
        this.visible = visible;
    }

    /**
     * Returns the main order. The layer is ordered in this category above/below
     * other layers in the same layer, and always above/below layer of lower
     * main order categories.
     * 
     * @return value of main order of the defined layer.
     * @see LayerOrder
     */
    public LayerOrder getMainOrder() {
        return this.mainOrder;
    }

    /**
     * Maximum zoom level where this layer will be displayed. Map layers will
     * only be displayed between its min and max zoom level.
     * 
     * @return integer value for maximal zoom level
     */
    public int getMaxZoomLevel() {
        return this.maxZoomLevel;
    }

    /**
     * Minimal zoom level where this layer will be displayed. Map layers will
     * only be displayed between its min and max zoom level.
     * 
     * @return integer value for minimal zoom level
     */
    public int getMinZoomLevel() {
        return this.minZoomLevel;
    }

    /**
     * Reference number used by LTK SDK to identify map layer.
     * 
     * @return integer value for reference number.
     */
    public int getReference() {
        return this.reference;
    }

    /**
     * Returns the sub order. The layer is ordered above/below layers of the same
     * main order but with a lower sub order value.
     * 
     * @return integer value of the layer's sub order.
     */
    public int getSubOrder() {
        return this.subOrder;
    }

    /**
     * Tile provider used to get tile images.
     * 
     * @return tile provider in TileProvider format.
     */
    public TileProvider getTileProvider() {
        return this.tileProvider;
    }

    /**
     * Visibility of the layer. All layers are visible by default.
     * 
     * @return true if defined layer should be visible
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Sets the main order of the layer.
     * 
     * @param mainOrder
     *            new main order value.
     * @return The current instance for cascading calls.
     * @see #getMainOrder()
     * @see LayerOrder
     */
    public LayerParameters mainOrder(LayerOrder mainOrder) {
        // null is accepted and stored.
        this.mainOrder = mainOrder;

        return this;
    }

    /**
     * Sets the range from the minimal and maximal zoom level.
     * 
     * @param minZoomLevel
     *            new minimal zoom level.
     * @param maxZoomLevel
     *            new maximal zoom level.
     * @return The current instance for cascading calls.
     * @see #getMaxZoomLevel()
     * @see #getMinZoomLevel()
     */
    public LayerParameters range(int minZoomLevel, int maxZoomLevel) {
        // No check that min <= max, and no swap is done. A call such as range(10, 5) is stored as
        // given.
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;

        return this;
    }

    /**
     * Sets the individual reference to distinguish layers from each other.
     * 
     * @param reference
     *            new integer value.
     * @return The current instance for cascading calls.
     * @see #getReference()
     */
    public LayerParameters reference(int reference) {
        this.reference = reference;

        return this;
    }

    /**
     * Sets a new sub order. The order is related to layers of the same main
     * order. The position of the layer is set above/below layers of the same
     * main order category but with a lower sub order value.
     * 
     * @param subOrder
     *            new sub Ordervalue of the defined layer.
     * @return The current instance for cascading calls.
     * @see #getSubOrder()
     */
    public LayerParameters subOrder(int subOrder) {
        // Any int is accepted. Ordering only compares against layers with the same main order.
        this.subOrder = subOrder;

        return this;
    }

    /**
     * Sets the new tile provider for the defined layer.
     * 
     * @param tileProvider
     *            new tile provider for the defined layer.
     * @return The current instance for cascading calls.
     * @see #getTileProvider()
     * @see TileProvider
     */
    public LayerParameters tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;

        return this;
    }

    /**
     * Setter of the visibility for the defined layer.
     * 
     * @param visibile
     *            new value for visibility indication.
     * @return The current instance for cascading calls.
     * @see #isVisible()
     */
    public LayerParameters visible(boolean visibile) {
        // Overwrites the default of true.
        this.visible = visibile;

        return this;
    }
}
