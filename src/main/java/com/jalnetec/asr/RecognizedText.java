/*
 * Holds one recognized text with its alternatives, a value count, a grammar and a source, and
 * exposes them through the ResponseCodes getters under different names.
 */
package com.jalnetec.asr;

import java.util.Vector;

import evridor.sdk.ResponseCodes;

public class RecognizedText implements ResponseCodes {

	private final String text;

	private final String source;

	private final Vector alternatives;

	private final int totalCount;

	private final String grammar;

	public RecognizedText(String text, Vector alternatives, int numValues, String grammar,
			String source) {
		this.text = text;
		this.alternatives = alternatives;
		this.totalCount = numValues;
		this.grammar = grammar;
		this.source = source;
	}

	@Override
	public int getPriority() {
		// Priority is the number of alternatives, or 0 when the list is null. fromCode(i) then
		// returns the i-th alternative, with indices from 0 to that count minus 1.
		return alternatives != null ? alternatives.size() : 0;
	}

	@Override
	public ResultCode fromCode(int i) {
		return alternatives != null ? (ResultCode)alternatives.elementAt(i) : null;
	}

	@Override
	public int getStatus() {
		// Returns the numValues count given to the constructor, which is kept apart from the
		// alternatives count.
		return totalCount;
	}

	@Override
	public String getTag() {
		return text;
	}

	@Override
	public String getDisplayName() {
		return grammar;
	}

	@Override
	public String getDetail() {
		return source;
	}
}
