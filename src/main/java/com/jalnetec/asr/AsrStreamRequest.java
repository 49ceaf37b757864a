/*
 * Carries one ASR chunk to the server as an asr-stream request: fillQuery copies the
 * SearchRequest2 fields into the query element, and each request event is passed to the
 * RequestListener3 given at construction, which is how AsrRequest learns about replies.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PlaceLocation;

import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.SearchRequest2;

/**
 * Implements a connection with the streaming ASR service.
 */
public class AsrStreamRequest extends NetRequest {
	private SearchRequest2 request;

	private RequestListener3 listener;

	public AsrStreamRequest(SearchRequest2 request, RequestListener3 listener) {
		this.request = request;
		this.listener = listener;
	}

	public SearchRequest2 getRequest() {
		return request;
	}

	// NetRequest implementations

	@Override
	public void fillQuery(ElementWrapper query) {
		// The field reuse mirrors AsrController.sendChunk: address holds the session id, mode the
		// screen name, maxResults the sequence number, and timeout the end-speech marker, which is
		// 1 on the final chunk.
		StringAttributes.setString(query, "user-lang", request.getLocale());
		StringAttributes.setString(query, "session-id", request.getAddress());
		StringAttributes.setString(query, "asr-screen", request.getMode());
		LittleEndianLongAttributes.setLittleEndianLong(query, "sequence-id",
				request.getMaxResults());
		LittleEndianLongAttributes.setLittleEndianLong(query, "end-speech",
				request.getTimeout());
		// Audio and settings elements are added only when present, so a final chunk with nothing
		// buffered carries just the attributes.
		if (request.getAudio() != null) {
			ElementWrapper audio = new ElementWrapper("audio", query);
			StringAttributes.setString(audio, "format", request.getAudio()
					.getFormatName());
			byte[] data = request.getAudio().getCodecData();
			audio.setAttribute("data", data);
		}
		if (request.getSettings() != null) {
			ElementWrapper settings = PlaceLocation.buildElement(request.getSettings());
			query.addChild(settings);
		}
	}

	@Override
	protected String getType() {
		return "asr-stream";
	}

	// Request events are forwarded to the listener

	@Override
	public void notifyStarted(RequestListener2 req) {
		super.notifyStarted(req);
		listener.notifyStarted(req);
	}

	@Override
	public void notifyProgress(RequestListener2 req, int progress) {
		super.notifyProgress(req, progress);
		listener.notifyProgress(req, progress);
	}

	/**
	 * Unlike the other events, the result goes to the listener without the superclass's handling.
	 */
	@Override
	public void notifyResult(RequestListener2 req, Node result) {
		listener.notifyResult(req, result);
	}

	@Override
	public void notifyError(RequestListener2 req, NBException e) {
		super.notifyError(req, e);
		listener.notifyError(req, e);
	}

	@Override
	public void notifyCancelled(RequestListener2 req) {
		super.notifyCancelled(req);
		listener.notifyCancelled(req);
	}
}
