package evridor.sdk;

/**
 * Three ints kept alongside the IntValue value and set only in the constructor.
 */
public class IntTriple extends IntValue {
	private int first;
	private int second;
	private int third;

	public IntTriple(int first, int second, int third, int value) {
		super(value);
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public int getThird() {
		return third;
	}
}
