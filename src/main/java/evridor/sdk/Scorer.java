/*
 * Declares one method that maps a RoadElement to an int result.
 */
package evridor.sdk;

import com.jalnetec.nb.data.RoadElement;

public interface Scorer
{
	int compare(RoadElement element);
}
