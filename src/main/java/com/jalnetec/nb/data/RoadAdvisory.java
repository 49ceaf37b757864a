package com.jalnetec.nb.data;

/** A road advisory message.
 */
public interface RoadAdvisory {

    /**
     * These are the values getType returns. They are lowercase hyphenated strings, so a comparison
     * must use this exact form. A new advisory type needs a constant here and an entry in the
     * getType documentation.
     */
    public static final String TYPE_CLOSURE             = "closure";
    public static final String TYPE_SEASONAL_CLOSURE    = "seasonal-closure";
    public static final String TYPE_TOLL_BOOTH          = "toll-booth";
    public static final String TYPE_TIME_DEPENDENCY     = "time-dependency";
    public static final String TYPE_RESTRICTED_TURN     = "restricted-turn";
    public static final String TYPE_ENTERING_STATE      = "entering-state";

    /**
     * Returns the advisory message type; one of the above <code>TYPE_XXXXX</code> constants.
     *
     * @return Advisory message type.
     * @see #TYPE_CLOSURE
     * @see #TYPE_SEASONAL_CLOSURE
     * @see #TYPE_TOLL_BOOTH
     * @see #TYPE_TIME_DEPENDENCY
     * @see #TYPE_RESTRICTED_TURN
     * @see #TYPE_ENTERING_STATE
     */
    public String getType ();

    /**
     * Returns the description of the advisory message.
     *
     * @return Description of the road advisory
     *
     */
    public String getDescription ();

    /**
     * Returns the length of the road advisory.
     * @return Length of the road advisory.
     */
    public int getLength ();

    /**
     * Returns the version information of the advisory message
     *
     * @return The version of advisory type.
     *
     */
    public String getVersion ();

    /**
     * Returns the source name of the advisory message.
     * @return source name.
     */
    public String getSourceName();

    /**
     * Returns the ID of the source the advisory message originated.
     * @return source ID.
     */
    public String getSourceId();

    /**
     * Returns the region ID for the advisory message.
     *
     * @return The region ID for the advisory.
     *
     */
    public int getRegionId();
    /**
     * Returns the image of the advisory message.
     *
     * @return A byte array containing the image of road advisory.
     *
     */
    public byte[] getImage();

    /**
     * Returns the severity of this advisory.
     *
     * @return the advisory severity
     */
    public int getStartManeuverIndex();

    /**
     * Returns the weight of the advisory.
     *
     * @return the weight of this advisory
     */
    public double getStartManeuverOffset();

    /**
     * Returns the priority of this advisory.
     *
     * @return the priority of this advisory
     */
    public int getEndManeuverIndex();

    /**
     * Returns the start offset from the beginning of the trip where the advisory applies.
     *
     * @return The start offset.
     */
    public double getEndManeuverOffset();

    /**
     * Returns the end offset from the beginning of the trip where the advisory applies.
     *
     * @return The end offset.
     */
    public double getStartPosition();

    /**
     * Gets the time at which this advisory will start
     * 
     * @return starting time
     */
    public long getStartTime();

    /**
     * Gets the time at which this advisory will end
     * 
     * @return ending time
     */
    public long getEndTime();
}
