/*
 * Builds a road advisory region from the attributes of a parsed Node and places it on the route
 * using the steps of a RouteInfo4. Its start position is the start maneuver's distance from the
 * route start plus the start offset. Its length adds up the distance from the start offset in the
 * start maneuver to the end offset in the end maneuver. Equality and the hash code depend only on
 * regionId. The image is the only value set after construction.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.RoadAdvisory;

import evridor.sdk.RouteInfo4;

public class RouteRegion implements RoadAdvisory
{
    /**
     * This is the only non-final field. It stays null until setImage is called.
     */
    private byte[] image;
    private final int regionId;
    private final String type;
    private final String description;
    private final String signId;
    private final String version;
    private final String datasetId;
    private final int startManeuverIndex;
    private final double startManeuverOffset;
    private final int endManeuverIndex;
    private final double endManeuverOffset;
    private final long nextOccurrenceStartTime;
    private final long nextOccurrenceEndTime;
    private final double startPosition;
    private final int length;
    
    public RouteRegion(final Node node, final RouteInfo4 routeInfo, final int regionId) {
        this.regionId = regionId;
        this.type = StringAttributes.getString(node, "region-type");
        this.description = StringAttributes.getString(node, "region-description");
        this.signId = StringAttributes.getString(node, "sign-id");
        this.version = StringAttributes.getString(node, "version");
        this.datasetId = StringAttributes.getString(node, "dataset-id");
        // The attribute is read as a long and narrowed to int, because it is later used as a step
        // index in getStep.
        this.startManeuverIndex = (int)LittleEndianLongAttributes.getLittleEndianLong(node, "start-maneuver-index");
        this.startManeuverOffset = DoubleAttributes.getDouble(node, "start-maneuver-offset");
        this.endManeuverIndex = (int)LittleEndianLongAttributes.getLittleEndianLong(node, "end-maneuver-index");
        this.endManeuverOffset = DoubleAttributes.getDouble(node, "end-maneuver-offset");
        this.nextOccurrenceStartTime = LittleEndianLongAttributes.getLittleEndianLong(node, "next-occurrence-start-time");
        this.nextOccurrenceEndTime = LittleEndianLongAttributes.getLittleEndianLong(node, "next-occurrence-end-time");
        // Example: if step 2 begins 1500 from the route start and the start offset is 120,
        // startPosition is 1620.
        this.startPosition = routeInfo.getStep(this.startManeuverIndex).getDistanceFromStart() + this.startManeuverOffset;
        // Sum the distance covered from the start offset in the first maneuver to the end offset in the last one
        int endDistance = 0;
        for (int i = this.startManeuverIndex; i <= this.endManeuverIndex; ++i) {
            if (i == this.startManeuverIndex || i == this.endManeuverIndex) {
                if (i == this.startManeuverIndex && i == this.endManeuverIndex) {
                    // Both offsets fall in the same maneuver. Example: offsets 100 and 350 add
                    // 250.
                    endDistance = (int)(endDistance + (this.endManeuverOffset - this.startManeuverOffset));
                }
                else if (i == this.startManeuverIndex) {
                    // The first maneuver adds only what lies after the start offset. Example: a
                    // step distance of 400 with offset 100 adds 300.
                    endDistance = (int)(endDistance + (routeInfo.getStep(this.startManeuverIndex).getDistance() - this.startManeuverOffset));
                }
                else {
                    // The last maneuver adds only up to the end offset. Example: start in step 2
                    // at offset 100 of 400, step 3 of 500, end in step 4 at offset 80 gives 300 +
                    // 500 + 80 = 880.
                    endDistance += (int)this.endManeuverOffset;
                }
            }
            else {
                // Maneuvers strictly between the start and the end count in full.
                endDistance = (int)(endDistance + routeInfo.getStep(i).getDistance());
            }
        }
        this.length = endDistance;
    }
    
    public void setImage(final byte[] image) {
        this.image = image;
    }
    
    /**
     * Two regions are equal when their regionIds match, even if their other attributes differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteRegion)) {
            return false;
        }
        final RouteRegion routeRegion = (RouteRegion)o;
        return this.regionId == routeRegion.regionId;
    }
    
    @Override
    public String getDescription() {
        return this.description;
    }
    
    @Override
    public byte[] getImage() {
        return this.image;
    }
    
    @Override
    public int getLength() {
        return this.length;
    }
    
    @Override
    public int getRegionId() {
        return this.regionId;
    }
    
    @Override
    public String getType() {
        return this.type;
    }
    
    @Override
    public String getVersion() {
        return this.version;
    }
    
    @Override
    public int hashCode() {
        // This depends only on regionId, so it stays consistent with equals.
        return 25 + this.regionId;
    }
    
    /**
     * The source name comes from the sign-id attribute, and the source id from the dataset-id
     * attribute.
     */
    @Override
    public String getSourceName() {
        return this.signId;
    }
    
    @Override
    public String getSourceId() {
        return this.datasetId;
    }
    
    /**
     * The RoadAdvisory getters below return maneuver indices, offsets and the start position.
     */
    @Override
    public int getStartManeuverIndex() {
        return this.startManeuverIndex;
    }
    
    @Override
    public double getStartManeuverOffset() {
        return this.startManeuverOffset;
    }
    
    @Override
    public int getEndManeuverIndex() {
        return this.endManeuverIndex;
    }
    
    @Override
    public double getEndManeuverOffset() {
        return this.endManeuverOffset;
    }
    
    /**
     * The start and end times are the next-occurrence attributes read in the constructor.
     */
    @Override
    public long getStartTime() {
        return this.nextOccurrenceStartTime;
    }
    
    @Override
    public long getEndTime() {
        return this.nextOccurrenceEndTime;
    }
    
    @Override
    public double getStartPosition() {
        return this.startPosition;
    }
}
