/*
 * Mutable holder of three ints implementing MutableIntTriple. The constructor sets all three, and
 * each setter overwrites one field independently, without validation or notification.
 */
package evridor.sdk;

import com.jalnetec.nb.search.MutableIntTriple;

public class IntTriple implements MutableIntTriple {
	private int first;
	private int second;
	private int third;

	public IntTriple(int first, int second, int third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public void setFirst(int first) {
		this.first = first;
	}

	@Override
	public void setSecond(int second) {
		this.second = second;
	}

	@Override
	public void setThird(int third) {
		this.third = third;
	}

	@Override
	public int getFirst() {
		return this.first;
	}

	@Override
	public int getSecond() {
		return this.second;
	}

	@Override
	public int getThird() {
		return this.third;
	}
}
