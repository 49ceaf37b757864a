/*
 * Runs one speech recognition at a time and turns the server reply into a result for the listener.
 * applyOptions stores the input record, marks the request busy and starts an AsrRecoRequest, which
 * later calls handleResponse, markFinished or wakeWaiter. handleResponse builds either a direct
 * AsrResult or an ambiguous SpeechResult from the completion code and the ambiguity label. It
 * fills the result with the input items, places, addresses and returned data-element ids, then
 * notifies the listener. sendRequest separately posts timing statistics and blocks until the stats
 * request signals back.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Location2;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.internal.data.PlaceLocation;
import com.jalnetec.nb.internal.data.PlaceResultParser;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.FeatureFlags;
import evridor.sdk.ApiLogger;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;
import evridor.sdk.NavEventListener2;
import evridor.sdk.RequestService;
import evridor.sdk.SpeechInput;
import evridor.sdk.StringUtil2;
import evridor.sdk.TrackingReporter;
import evridor.sdk.LocationRecord3;

public class AsrRequest2 extends RequestService {

	private static Logger2 LOG = Log2.createEntry(4194304L);

	/**
	 * Set by applyOptions and cleared by handleResponse, markFinished, cancelRequest or reset. A
	 * second applyOptions while it is true throws IllegalStateException.
	 */
	private boolean inProgress = false;

	private NavEventListener2 listener;

	private AsrRecoRequest recoTask;

	private LocationRecord3 params;

	public AsrRequest2(NavEventListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Appends candidate unless it is empty or already present, ignoring case. For example, "Main
	 * St" followed by "MAIN ST" keeps only the first spelling.
	 */
	private void addUniqueValue(Vector uniques, String candidate) {
		if (StringUtil2.isEmpty(candidate)) {
			return;
		}
		int alen = uniques.size();
		for (int i = 0; i < alen; ++i) {
			if (((String)uniques.elementAt(i)).equalsIgnoreCase(candidate)) {
				return;
			}
		}
		uniques.addElement(candidate);
	}

	/**
	 * Only the fields named in fieldsInOrder are collected, yet all four alternates lists are
	 * stored, so fields that were not named get empty lists.
	 */
	private void collectAddressFields(SpeechResult country, String fieldsInOrder[]) {

		// collect values of fields for individual addresses
		// and push them back into country result
		// fields are unique

		Vector streets = new Vector();
		Vector cities = new Vector();
		Vector states = new Vector();
		Vector postalCodes = new Vector();
		int count = country.addressCount();
		for (int x = 0; x < count; ++x) {
			Location2 address = country.addressAt(x).getRequest();
			for (int y = 0; y < fieldsInOrder.length; ++y) {
				if (fieldsInOrder[y].equalsIgnoreCase("address-street")) {
					addUniqueValue(streets, country.getItemName(address));
				} else if (fieldsInOrder[y].equalsIgnoreCase("address-city")) {
					addUniqueValue(cities, address.getCity());
				} else if (fieldsInOrder[y].equalsIgnoreCase("address-state")) {
					addUniqueValue(states, address.getState());
				} else if (fieldsInOrder[y].equalsIgnoreCase("address-postalcode")) {
					addUniqueValue(postalCodes, address.getPostalCode());
				}
			}
		}
		country.putAlternates("address-street", streets);
		country.putAlternates("address-city", cities);
		country.putAlternates("address-state", states);
		country.putAlternates("address-postalcode", postalCodes);
	}

	public void reset() {
		recoTask = null;
		listener = null;
		inProgress = false;
		params = null;
	}

	void handleResponse(Node response) {
		// Completion codes 0 through 6 all collapse to 0. For example, code 3 with an empty
		// ambiguity label yields a direct result, while code 7 yields an ambiguous one.
		int status = (int)LittleEndianLongAttributes.getLittleEndianLong(response,
				"completion-code");
		if (status >= 0 && status <= 6) {
			status = 0;
		}
		LOG.logInfo("Completion Code " + status);
		String asrId = StringAttributes.getString(response, "asr-id");
		String label = StringAttributes.getString(response, "ambiguous-interaction").trim();

		boolean isDirect = false;
		if ((label.length() == 0)
			&& (status == 0
			|| (params.isInvalid()
			&& status >= 0 &&
				status <= 6))) {
			isDirect = true;
		}

		AsrResult result;

		if (isDirect) {
			result = new AsrResult(asrId, params.getId());
		} else {
			result = new SpeechResult(asrId, params.getId(), status);
		}

		String parentId = params.getName();
		if (parentId != null && parentId.length() != 0) {
			result.setCountry(parentId);
		}

		// Every input item is copied into the result in order, and an item whose source equals the
		// ambiguity label is marked as matched.
		int fieldCount = params.getItemCount();
		for (int x = 0; x < fieldCount; ++x) {
			SpeechInput item = params.getItem(x);
			result.addDataElement(item);
			if (item.getSource().equals(label)) {
				result.markMatched(item);
			}
		}

		int locCount = 0;
		Enumeration matches = response.getChildrenNamed("proxmatch");
		while (matches.hasMoreElements()) {
			result.addLocation(PlaceResultParser
					.parseDetailedPlace((Node)matches.nextElement()));
			++locCount;
		}

		matches = response.getChildrenNamed("locmatch");
		while (matches.hasMoreElements()) {
			result.addAddress(PlaceLocation.parseLocation((Node)matches.nextElement()));
			++locCount;
		}

		if (!isDirect) {
			// For an ambiguous reply, the label is split on commas into alternate field names, and
			// those names also decide which address fields are collected.
			String fields[] = StringUtil2.split(label, ',', true);
			if (fields.length > 0) {
				SpeechResult speech = (SpeechResult)result;
				speech.setAlternates(fields);
				collectAddressFields(speech, fields);
			}
		}

		// assign each returned data-elem id to the next speech element that carries audio
		int chunkId = -1;
		Enumeration audioChunks = response.getChildrenNamed("data-elem");
		while (audioChunks.hasMoreElements()) {
			String chunk = StringAttributes.getString((Node)audioChunks.nextElement(),
					"id");
			// The search resumes after the last element assigned, so ids keep item order, and an
			// id with no later speech element carrying audio is dropped. For example, items [text,
			// speech+audio, speech+audio] with ids A and B give A to index 1 and B to index 2.
			for (int x = chunkId + 1; x < fieldCount; ++x) {
				byte amplitude[] = result.getDataElement(x).getAudio();
				if (result.getDataElement(x).getType() == "speech"
					&& amplitude != null && amplitude.length > 0) {
					result.getDataElement(x).setSpeechText(chunk);
					chunkId = x;
					break;
				}
			}
		}

		if (isDirect) {
			if (FeatureFlags.flagFour) {
				Location2 address = result.getFirstAddressData();
				PlaceResult business = result.getFirstLocation();
				// The log text prefers the first address, then the first place's name, and
				// otherwise a single space.
				ApiLogger.logAsrRecognizedReply(address != null
						? address.toString()
						: business != null
							? business.getPlace().getName()
							: " ",
						result.getAsrId());
			}
			this.listener.onRouteUpdate(result, this);
		} else {
			if (FeatureFlags.flagFour) {
				ApiLogger.logAsrAmbiguousReply(
						label,
						status,
						locCount,
						result.getAsrId());
			}
			this.listener.onRouteEvent((SpeechResult)result, this);
		}
		// Both branches end with onRequestComplete, and inProgress is cleared only after all the
		// listener calls.
		this.listener.onRequestComplete(this);
		inProgress = false;
	}

	@Override
	public void sendRequest(TrackingReporter reporter) {
		LOG.logInfo("Stat Timings " + reporter.getEntries());
		// start is called while this thread holds the monitor, so wakeWaiter cannot notify before
		// wait begins. The first callback of the stats request, which can be notifyStarted,
		// releases this thread.
		synchronized (this) {
			new AsrStatsRequest(reporter, this).start();
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void applyOptions(LocationRecord3 ipnuts) {
		if (inProgress) {
			throw new IllegalStateException("Another request is in progress");
		}
		inProgress = true;
		// params must be set before the task starts, because handleResponse reads it when the
		// reply arrives.
		params = ipnuts;
		recoTask = new AsrRecoRequest(ipnuts, this, listener);
		this.listener.onRequestStart(this);
		recoTask.start();
	}

	void markFinished() {
		inProgress = false;
	}

	void wakeWaiter() {
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void cancelRequest() {
		// Only a running task is cancelled and dropped, but the busy flag is cleared in every
		// case.
		if (inProgress && recoTask != null) {
			recoTask.cancel();
			recoTask = null;
		}
		inProgress = false;
	}

	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}
}
