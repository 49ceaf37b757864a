/*
 * Declares queries over traffic data, grouped into nodes (TrafficItem), segments (TrafficInfo) and
 * features (TrafficIncident2). Each group can be looked up by an integer x, y position, by a
 * distance along a route, or by an index combined with a distance. Separate index-based methods
 * report level counts, level sizes and level nodes.
 */
package evridor.sdk;

import com.jalnetec.nb.data.TrafficIncident2;
import com.jalnetec.nb.data.TrafficInfo;
import com.jalnetec.nb.data.TrafficItem;

import java.util.Vector;

/**
 * An in-app interface, providing support for various querying of
 * existence of incidents or segments
 */
public interface MapDataProvider {

	/* nodes */
	public TrafficItem getNodeAt(int x, int y);

	public TrafficItem getNodeNear(int x, int y);

	public TrafficItem[] getAllNodes();

	public TrafficItem getNearestNode();

	/* segments */
	public TrafficInfo getSegmentAt(int x, int y);

	/**
	 * The Vector variants return several matches for one distance. The array-returning node
	 * methods give the same kind of query as typed arrays.
	 */
	public Vector getSegmentsAlong(double distanceAlongRoute);

	public TrafficInfo getSegmentNear(double distanceAlongRoute);

	public TrafficInfo getSegmentAtIndex(int i, double distanceAlongRoute);

	/* points */

	public TrafficIncident2 getFeatureAt(int x, int y);

	public TrafficIncident2 getFeatureAlong(double distanceAlongRoute);

	public TrafficIncident2 getFeatureAtIndex(int i, double distanceAlongRoute);

	public Vector getNodesAlong(double distanceAlongRoute);

	public TrafficItem[] getNodeArrayAlong(double distanceAlongRoute);

	public TrafficItem[] getNodeArrayNear(double distanceAlongRoute); 
	
	/**
	 * The three level methods take only an index, not a position or distance.
	 */
	public int getLevelCount(int i);

	public int getLevelSize(int i);

	public TrafficItem getLevelNode(int i);
}
