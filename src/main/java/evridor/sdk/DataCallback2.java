/*
 * Declares callbacks for a coverage check by row, column and index, delivery of coordinate grids
 * with a byte status, tile building from an int map, and teardown.
 */
package evridor.sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.CoordinateGrid;

public interface DataCallback2 {
	/**
	 * CODE_A is declared int, while CODE_B to CODE_D are byte, the type of onDataReceived's
	 * status.
	 */
	int CODE_A = 0;
	byte CODE_B = 1;
	byte CODE_C = 2;
	byte CODE_D = 3;
	
	boolean hasCoverage(int row, int column, int lamIndex) throws NBException;
	void onDataReceived(CoordinateGrid[] grids, byte status);
	DisplayTile[] buildTiles(int[][] map);
	void destroy();
}
