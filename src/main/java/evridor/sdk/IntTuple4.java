/*
 * A final type that hands its four ints unchanged to CellTowerInfo's constructor.
 */
package evridor.sdk;

public final class IntTuple4 extends CellTowerInfo {

	public IntTuple4(int first, int second, int third, int fourth) {
		super(first, second, third, fourth);
	}

}
