package evridor.sdk;

import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.internal.data.TrafficRegion;

/**
 * A plain holder for one segment's speed, heading, distance, traffic data, index, region count,
 * type and priority. No value is validated.
 */
public class SegmentInfo {

	/**
	 * speed in RoutingSegment
	 */
	private double speed;

	/**
	 * direction in RoutingSegment
	 */
	private double heading;

	/**
	 * distance in RoutingSegment
	 */
	private double distance;

	/**
	 * Segment Metadata for current segment
	 */
	private TrafficRegion metadata;

	/**
	 * Stays 0 until setPriority is called.
	 */
	private int priority;

	/**
	 * region of current segment
	 */
	private TrafficIncident2 region;

	/**
	 * index of current segment
	 */
	private int index;

	/**
	 * number of region of current segment
	 */
	private int count;

	/**
	 * segment type
	 */
	private int type;

	/**
	 * The config argument is ignored, so all fields start at zero or null.
	 */
	public SegmentInfo(ServiceRegistry3 config) {

	}

	/**
	 * set speed of this segment
	 *
	 * @param speed
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}

	/**
	 * get current segment's speed value
	 */
	public double getSpeed() {
		return speed;
	}

	/**
	 * get distance of current segment
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * set distance of current segment
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * get metadata of current segment
	 */
	public TrafficRegion getMetadata() {
		return metadata;
	}

	/**
	 * set metadata of current segment
	 *
	 * @param metaData
	 */
	public void setMetadata(TrafficRegion metaData) {
		this.metadata = metaData;
	}

	/**
	 * set index
	 *
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * set region
	 *
	 * @param region
	 */
	public void setRegion(TrafficIncident2 region) {
		this.region = region;
	}

	/**
	 * set direction
	 *
	 * @param heading
	 */
	public void setHeading(double heading) {
		this.heading = heading;
	}

	/**
	 * get direction
	 *
	 * @return direction
	 */
	public double getHeading() {
		return heading;
	}

	/**
	 * get index of current segment
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * get region of current segment
	 */
	public TrafficIncident2 getRegion() {
		return region;
	}

	/**
	 * set count of regions for current segment
	 *
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * get count of regions for current segment
	 *
	 * @return count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * set type
	 *
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * get type
	 *
	 * @return type
	 */
	public int getType() {
		return type;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}
}
