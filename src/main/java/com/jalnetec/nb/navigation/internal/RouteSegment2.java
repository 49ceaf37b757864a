/*
 * Builds one route segment from a parsed node. It reads id, version, dataset, type and the
 * start/end maneuver index and offset, gathers each content-path child's packed spline, and keeps
 * the projection-parameters child. From the route's steps it then derives where the segment
 * starts, its length and its end point, and it picks a coordinate converter from the projection
 * name. Afterwards the object is read through getters; only tag, valid and projection can change.
 * When FeatureFlags.flagFour is set, the constructor also logs the segment's fields.
 */
package com.jalnetec.nb.navigation.internal;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.DoubleAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.GeoPoint;
import com.jalnetec.nb.data.ProjectionParameters;
import com.jalnetec.nb.data.Polyline;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.ConfigLogger;
import evridor.sdk.CoordinateConverter;
import evridor.sdk.DebugLog;
import evridor.sdk.FeatureFlags;
import evridor.sdk.GeoMath;
import evridor.sdk.ProjectionInfo;
import evridor.sdk.RouteInfo2;
import evridor.sdk.RouteInfo4;
import evridor.sdk.UtmProjection;

public class RouteSegment2 {

	/**
	 * Codes set by setContentType from the type attribute.
	 */
	public static final byte TYPE_UNKNOWN = -1;
	public static final byte TYPE_JUNCTION = 0;
	public static final byte TYPE_CITY = 1;

	/**
	 * Matched against the type attribute ignoring case.
	 */
	private static final String JUNCTION_MODEL = "junction-model";
	private static final String CITY_MODEL = "city-model";

	private String datasetId;
	
	private int startManeuverIndex;
	private double startManeuverOffset;
	private int endManeuverIndex;
	private double endManeuverOffset;
	private String id;
	private String version;
	private String type;
	private byte contentType = TYPE_UNKNOWN;
	
	/**
	 * Distance from the route start at which this segment begins; getRangeEnd adds length to it.
	 */
	private double rangeStart;
	private int length;
	
	// contains vector content
	private byte[][] contentPaths = null;
	/**
	 * Last parameters accepted by setProjection; an equal set passed again is ignored, so the
	 * converter is not rebuilt.
	 */
	private ProjectionParameters projectionData = null;
	private boolean valid;

	/**
	 * Null for mercator, and also when no projection parameters were given.
	 */
	private CoordinateConverter projection; // the appropriate projection to use when rendering

	/**
	 * Set by computeRange; it falls back to the end step's origin if the offset overshoots the
	 * polyline.
	 */
	private GeoPoint endPoint;

	private long tag = 0; // user definable value.
	
	public RouteSegment2(Node segment, RouteInfo4 route) {
		ProjectionParameters projectionParams = null;

		id = StringAttributes.getString(segment, "id");
		version = StringAttributes.getString(segment, "version");
		
		datasetId = StringAttributes.getString(segment, "dataset-id");
		
		type = StringAttributes.getString(segment, "type");
		setContentType(type);
		
		// The index attributes are read as longs and narrowed to int.
		startManeuverIndex = (int)LittleEndianLongAttributes.getLittleEndianLong(segment, "start-maneuver-index");
		startManeuverOffset = DoubleAttributes.getDouble(segment, "start-maneuver-offset");
		
		endManeuverIndex = (int)LittleEndianLongAttributes.getLittleEndianLong(segment, "end-maneuver-index");
		endManeuverOffset = DoubleAttributes.getDouble(segment, "end-maneuver-offset");

		String projectionName = StringAttributes.getStringOrEmpty(segment, "projection");
		Vector pathElements = new Vector();
		Enumeration nodeElements = segment.getChildren();
		while (nodeElements.hasMoreElements()) {
			Node node = (Node) nodeElements.nextElement();

			// Child names match ignoring case. Content paths keep child order, and if several
			// projection-parameters children appear, the last one wins.
			if (node.getName().equalsIgnoreCase("content-path")) {

				pathElements.addElement(node.getAttribute("route-spline-packed"));
			} else if (node.getName()
					.equalsIgnoreCase("projection-parameters")) {
				projectionParams = new ProjectionInfo(projectionName, node);
			}
		}

		// Each attribute is cast to byte[], so any other attribute type throws ClassCastException
		// here.
		int contentPathCount = pathElements.size();
		this.contentPaths = new byte[contentPathCount][];
		
		for (int i=0; i < contentPathCount; i++) {
			this.contentPaths[i] = (byte[]) pathElements.elementAt(i);
		}

		pathElements.removeAllElements();
		
		// Must follow the attribute reads above, since it uses the maneuver indices and offsets.
		// With null parameters, setProjection leaves the converter null.
		computeRange(route);
		setProjection(projectionParams);

		// The logged content code is 3 for city and 1 otherwise. Without parameters, the log gets
		// zeros, with -999.0 for meridian and origin latitude.
		if (FeatureFlags.flagFour){
			byte projectionId = 0;
			byte datumId = 0;
			if(projectionParams != null){
				projectionId = ConfigLogger.encodeProjection(projectionParams.getProjectionName());
				datumId = ConfigLogger.encodeDatum(projectionParams.getDatum());
			}
			
			ConfigLogger.logSegment(
				this.id,
				(contentType == TYPE_CITY) ? (byte) 3 : (byte) 1,
				version,
				datasetId,
				startManeuverIndex,
				startManeuverOffset,
				endManeuverIndex,
				endManeuverOffset,
				projectionId,
				datumId,
				(projectionParams != null) ? projectionParams.getScaleFactor() : 0,
				(projectionParams != null) ? projectionParams.getFalseNorthing() : 0,
				(projectionParams != null) ? projectionParams.getCentralMeridian() : -999.0,
				(projectionParams != null) ? projectionParams.getOriginLatitude() : -999.0,
				(projectionParams != null) ? projectionParams.getFalseEasting() : 0,
				(projectionParams != null) ? projectionParams.getStandardParallel() : 0			
			);
		}
		
	}

	/**
	 * Computes the range start, the length and the end point of the segment
	 * from the maneuvers of the route.
	 */
	private void computeRange(RouteInfo4 route) {
		// The int accumulator drops fractions on each +=. Example: start index 2 at offset 30 and
		// end index 4 at offset 50, with step 2 at 100 and step 3 at 200, gives 70 + 200 + 50 =
		// 320.
		int length = 0;

		this.rangeStart = route.getStep(this.startManeuverIndex).getDistanceFromStart() + this.startManeuverOffset;

		for (int i = this.startManeuverIndex; i <= this.endManeuverIndex; i++) {			
			if (i == this.startManeuverIndex || i == this.endManeuverIndex) {
				if (i == this.startManeuverIndex && i == this.endManeuverIndex) {
					// When start and end are the same maneuver, only the span between the two
					// offsets counts.
					length += this.endManeuverOffset - this.startManeuverOffset;					
				} else {
					if (i == this.startManeuverIndex) {						
						length += route.getStep(this.startManeuverIndex).getDistance()
								- this.startManeuverOffset;
					} else {						
						length += (int)this.endManeuverOffset;						
					}
				}

				// Only the end maneuver's polyline is walked to place the end point.
				if (i == this.endManeuverIndex) {
					//BEGIN: CALCULATE END POSITION					
					double[] latStart = {0};
					double[] lonStart = {0};
					double[] totalLength = {0};
					double[] reserved = {0};
					RouteInfo2 info = route.getStep(i);
					
					Polyline rgEndP = info.getPolyline();
					int segmentCount = rgEndP.getPointCount();
					
					double compareVal = 0;
					// Adds up each point's segment length until the sum reaches the end offset.
					// Example: lengths 40 and 60 with offset 70; after the first point the sum is
					// 40, and the second reaches 100 >= 70, so the point is interpolated 30 into
					// that piece.
					for (int j=0; j < segmentCount; ++j) {						
						rgEndP.getPoint(j, latStart, lonStart, totalLength, reserved);
							if (compareVal + totalLength[0] >= this.endManeuverOffset) {
								//Calculate the End Point: the segment ends at the next point, or at the maneuver origin for the last segment
								double[] latEnd = {0};
								double[] lonEnd = {0};
								// The last polyline point has no next point, so the piece ends at
								// the step's origin.
								if (j == (segmentCount - 1)) {
									latEnd[0] = info.getOrigin().latitude;
								} else {
									latEnd[0] = rgEndP.getLatitude(j + 1);
								}
								
								if (j == (segmentCount - 1)) {
									lonEnd[0] = info.getOrigin().longitude;
								} else {
									lonEnd[0] = rgEndP.getLongitude(j + 1);
								}
								
								double[] endPointLat = {0};
								double[] endPointLon = {0};
								GeoMath.interpolatePoint(latStart[0], lonStart[0], latEnd[0], lonEnd[0], totalLength[0], 1, this.endManeuverOffset - compareVal, endPointLat, endPointLon); 	
								this.endPoint = new GeoPoint(endPointLat[0], endPointLon[0]);
								break; //Found the point so don't need to go on
							}		
							compareVal += totalLength[0]; //Calculate the comparator
					}					
					// Reached when the summed lengths never reach endManeuverOffset.
					if (this.endPoint == null) {
						DebugLog.logUiDebug("EC End Maneuver offset is longer than End Maneuver length");
						this.endPoint = new GeoPoint(info.getOrigin());
					}					
				//END: CALCULATE END POSITION
				}			
				
			} else { //maneuvers strictly between the start and end maneuvers count with their full distance
				length += route.getStep(i).getDistance();
			}
		}

		this.length = length;
	}

	/**
	 * Sets the content type of this route segment from its route-model type.
	 * @param type
	 */
	private void setContentType(String type) {

		// equalsIgnoreCase returns false for null, so a missing type yields TYPE_UNKNOWN.
		if (CITY_MODEL.equalsIgnoreCase(type)) {
			contentType = TYPE_CITY;
		} else if (JUNCTION_MODEL.equalsIgnoreCase(type)) {
			contentType = TYPE_JUNCTION;
		} else {
			contentType = TYPE_UNKNOWN;
		}

	}

	/**
	 * @return the projection
	 */
	public CoordinateConverter getProjection() {
		return projection;
	}

	/**
	 * @return the datasetId
	 */
	public String getDatasetId() {
		return datasetId;
	}

	/**
	 * @return the startManeuverIndex
	 */
	public int getStartManeuverIndex() {
		return startManeuverIndex;
	}

	/**
	 * @return the startManeuverOffset
	 */
	public double getStartManeuverOffset() {
		return startManeuverOffset;
	}

	/**
	 * @return the endManeuverIndex
	 */
	public int getEndManeuverIndex() {
		return endManeuverIndex;
	}

	/**
	 * @return the endManeuverOffset
	 */
	public double getEndManeuverOffset() {
		return endManeuverOffset;
	}

	public byte getContentType() {
		return contentType;
	}

	public byte[][] getContentPaths() {
		return contentPaths;
	}

	public int getLength() {
		return length;
	}

	public double getRangeStart() {
		return rangeStart;
	}

	/**
	 * Uses the int length computed by computeRange.
	 */
	public double getRangeEnd() {
		return rangeStart + length;
	}

	public boolean isValid() {
		return valid;
	}
	
	/**
	 * Get the user-defineable tag associated with this route segment.
	 * 
	 * @return the tag
	 */
	public long getTag() {
		return tag;
	}

	public com.jalnetec.nb.data.GeoPoint getEndPoint() {
		return endPoint;
	}

	/**
	 * Set a user-defineable tag for the segment.
	 * 
	 * @param tag the tag to set
	 */
	public void setTag(long tag) {
		this.tag = tag;
	}

	public void setProjection(ProjectionParameters projection) {
		
		// Null or equal parameters are ignored. An unrecognised name leaves the converter
		// unchanged but is still recorded in projectionData.
		if(projection != null && (!projection.equals(this.projectionData))){
			// if projection is mercator then the coordinate converter will be null
			if ("mercator".equalsIgnoreCase(projection.getProjectionName())) {
					this.projection = null;
	
			// if the projection is transverse-mercator uses utm converter
			} else if ("transverse-mercator".equalsIgnoreCase(projection.getProjectionName())) {
	
				this.projection = UtmProjection.create(
						projection.getFalseEasting(),
						projection.getScaleFactor(),
						projection.getFalseNorthing(),
						projection.getCentralMeridian(),
						projection.getOriginLatitude());
			} else if ("universal-transverse-mercator".equalsIgnoreCase(projection.getProjectionName())) {
	
				// Built from only the central meridian and origin latitude; the other parameters
				// are not used for this name.
				this.projection = UtmProjection.fromLatLon(projection.getCentralMeridian(), projection.getOriginLatitude());
			}
			
			this.projectionData = projection;
		}
	}

	/**
	 * Set wheter the route segment is currently valid for rendering.
	 * 
	 * @param b
	 */
	public void setValid(boolean b) {
		this.valid = b;
	}

	public String getId() {
		return id;
	}
	
	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("id="+id);
		b.append(" type="+type);
		b.append(" dataSetID="+ datasetId);
		b.append(" Start:"+ startManeuverIndex +","+ startManeuverOffset);
		b.append(" End:"+ endManeuverIndex +","+ endManeuverOffset);
		// Both ends of the range are truncated to int for display.
		int two = (int)this.rangeStart + this.length;
		b.append(" Range: (" + (int)this.rangeStart + "," + two + ")");
		b.append(" Length:"+length);
		b.append(" End Point:"+(endPoint == null ? "null" : endPoint.latitude+"; "+endPoint.longitude));
		
		if (projectionData != null) {
			b.append(" Projection Parameters: ");
			b.append(this.projectionData);
		}

		return b.toString();
	}

}
