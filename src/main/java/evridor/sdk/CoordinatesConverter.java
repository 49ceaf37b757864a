/*
 * Converts polylines into flat arrays of Coordinates, one entry per point built from that point's
 * latitude and longitude. Both overloads return null rather than an empty array when given null
 * input.
 */
package evridor.sdk;

import com.evridor.common.data.Coordinates;
import com.jalnetec.nb.data.Polyline;

public class CoordinatesConverter {
	/**
	 * Builds one entry per point in index order. A polyline with zero points yields an empty
	 * array, not null.
	 */
	public static Coordinates[] toCoordinates(Polyline coords) {
		Coordinates[] res = null;
		if (coords != null) {
			final int size = coords.getPointCount();
			res = new Coordinates[size];
			for (int i = 0; i < size; i++) {
				res[i] = new Coordinates(coords.getLatitude(i), coords.getLongitude(i));
			}
		}
		return res;
	}

	/**
	 * A null or zero-length array gives null, and every element must be non-null. The first pass
	 * sums the point counts to size the result exactly. The second pass copies points in array
	 * order, so polylines of 2 and 3 points yield 5 entries, with the second polyline at indexes
	 * 2–4.
	 */
	public static Coordinates[] toCoordinates(Polyline[] coords) {
		Coordinates[] res = null;
		if (coords != null && coords.length > 0) {
			int k = 0;
			for (int i = 0; i < coords.length; i++) {
				k += coords[i].getPointCount();
			}
			res = new Coordinates[k];
			k = 0;
			for (int i = 0; i < coords.length; i++) {
				int size = coords[i].getPointCount();
				for (int j = 0; j < size; j++, k++) {
					res[k] = new Coordinates(coords[i].getLatitude(j),
							coords[i].getLongitude(j));
				}
			}
		}
		return res;
	}
}
