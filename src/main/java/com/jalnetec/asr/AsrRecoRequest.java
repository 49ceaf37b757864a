/*
 * Builds and sends the "asr-reco" query for one recognition. fillQuery turns the LocationRecord3
 * that AsrRequest2.applyOptions hands over into child elements and attributes. The notify
 * callbacks route transport events back to the owning AsrRequest2 and its listener. A successful
 * reply goes only to owner.handleResponse, which makes its own listener calls and clears the
 * in-progress flag. The error and cancel paths report through the listener and then call
 * owner.markFinished, so a new request may start.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.internal.data.PlaceLocation;

import evridor.sdk.FeatureFlags;
import evridor.sdk.ApiLogger;
import evridor.sdk.NetRequest;
import evridor.sdk.RequestListener2;
import evridor.sdk.SpeechInput;
import evridor.sdk.ScaleUtils;
import evridor.sdk.LocationRecord3;
import evridor.sdk.NavEventListener2;

class AsrRecoRequest extends NetRequest {
	private AsrRequest2 owner;

	private NavEventListener2 listener;

	private LocationRecord3 params2;

	AsrRecoRequest(LocationRecord3 params, AsrRequest2 parent, NavEventListener2 listener) {
		this.params2 = params;
		this.owner = parent;
		this.listener = listener;
	}

	@Override
	protected String getType() {
		return "asr-reco";
	}

	/**
	 * Adds one field-data child per speech input, in item order. When FeatureFlags.flagFour is
	 * set, each entry is also logged together with the request label.
	 */
	private void writeDataElements(ElementWrapper queryNode) {
		int count = params2.getItemCount();
		for (int i = 0; i < count; i++) {
			SpeechInput entry = params2.getItem(i);
			queryNode.addChild(FieldDataXml.toFieldData(entry));
			if (FeatureFlags.flagFour) {
				String speechText;
				boolean isVoice;
				speechText = entry.getSpeechText();
				// Null or empty speech text marks the entry as voice, so the log gets the audio
				// size in place of text.
				isVoice = (speechText == null || speechText.length() == 0);
				if (isVoice) {
					// here: length in bytes
					speechText = String.valueOf(entry.getAudio().length);
				}
				ApiLogger.logAsrRequest(
						isVoice,
						speechText,
						entry.getSource(),
						entry.getFormat(),
						entry.getLabel(),
						params2.getLabel());
			}
		}
	}

	/**
	 * Writes one "recent-loc" child per location update. Each holds the place element, plus
	 * "last-used" taken from the update's timestamp and "frequency" taken from its type field,
	 * both written as little-endian longs.
	 */
	private void writeRecentLocations(ElementWrapper queryNode) {
		int count = params2.getUpdateCount();
		for (int i = 0; i < count; i++) {
			LocationRecord3.Update update = params2.getUpdate(i);
			ElementWrapper node = new ElementWrapper("recent-loc", queryNode);
			node.addChild(PlaceLocation.buildElement(update.data));
			LittleEndianLongAttributes.setLittleEndianLong(
					node,
					"last-used",
					update.timestamp);
			LittleEndianLongAttributes.setLittleEndianLong(
					node,
					"frequency",
					update.type);
		}
	}

	@Override
	public void fillQuery(ElementWrapper queryNode) {
		// Children are added in a fixed order: data elements, recent locations, then the optional
		// GPS message and the two request flags. The string attributes come last.
		writeDataElements(queryNode);
		writeRecentLocations(queryNode);
		if (params2.getRoute() != null) {
			queryNode.addChild(ScaleUtils.toGpsMessage(params2.getRoute()));
		}
		if (params2.isDirty()) {
			queryNode.addChild(new ElementWrapper("want-accuracy"));
		}
		if (params2.isInvalid()) {
			queryNode.addChild(new ElementWrapper("want-extended-codes"));
		}
		StringAttributes.setString(queryNode, "asr-engine", params2.getSource());
		StringAttributes.setString(queryNode, "user-lang", params2.getId());
		StringAttributes.setString(queryNode, "asr-id", params2.getLabel());
		String country = params2.getName();
		// A null or empty country leaves the attribute out instead of writing it empty.
		if (country != null && country.length() != 0) {
			StringAttributes.setString(queryNode, "country", country);
		}
		return;
	}

	@Override
	public void notifyStarted(RequestListener2 transport) {
		super.notifyStarted(transport);
		this.listener.onRequestCancelled(this.owner);
		owner.markFinished();
	}

	@Override
	public void notifyProgress(RequestListener2 transport, int progress) {
		super.notifyProgress(transport, progress);
		this.listener.onRequestProgress(progress, this.owner);
	}

	@Override
	public void notifyResult(RequestListener2 transport, Node response) {
		// There is no super call or markFinished here, because handleResponse reports to the
		// listener and resets the owner's in-progress flag itself.
		this.owner.handleResponse(response);
	}

	@Override
	public void notifyError(RequestListener2 transport, NBException exception) {
		super.notifyError(transport, exception);
		this.listener.onRequestError(exception, this.owner);
		owner.markFinished();
	}

	@Override
	public void notifyCancelled(RequestListener2 transport) {
		super.notifyCancelled(transport);
		this.listener.onRequestTimedOut(this.owner);
		owner.markFinished();
	}
}
