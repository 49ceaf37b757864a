package com.jalnetec.nb.data;

/**
 * The description lines of a search reply, each an empty string when the reply had no such line.
 */
public class ResultDescription {
	private final String line1;
	private final String line2;
	private final String line3;

	public ResultDescription(String line1, String line2, String line3) {
		this.line1 = line1;
		this.line2 = line2;
		this.line3 = line3;
	}

	public String getLine1() {
		return line1;
	}

	public String getLine2() {
		return line2;
	}

	public String getLine3() {
		return line3;
	}
}
