/*
 * Receives a stream's errors as PalException and its data and chunks as ByteData.
 */
package com.jalnetec.pal.core;

public interface StreamListener {

	void onError(PalException e);

	void onData(ByteData data);

	void onChunk(ByteData chunk);

}
