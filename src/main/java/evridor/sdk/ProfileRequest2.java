/*
 * A network request of type profile that writes a PrivacySettings object into the outgoing query
 * and reads the reply into a NameAddressInfo. Outgoing pair lists, a default marker and a target
 * user become child elements; notifyResult reads the same element names back from the reply, plus
 * an error-msg element. Each callback is also passed on to the RequestListener3 delegate.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.internal.data.SearchXmlCodec;

import java.util.Enumeration;
import java.util.Vector;

public class ProfileRequest2 extends NetRequest {
	private PrivacySettings profile;
	private RequestListener3 delegate;
	/**
	 * Null until a result has been parsed; each result replaces it with a new object.
	 */
	private NameAddressInfo response;

	public ProfileRequest2(PrivacySettings profile, RequestListener3 delegate) {
		super();
		this.profile = profile;
		this.delegate = delegate;
	}

	/**
	 * A missing element (null) adds nothing; otherwise each pair child is appended in document
	 * order.
	 */
	private void parsePairs(Node list, Vector pairs) {
		if (list != null) {
			for (Enumeration e = list.getChildrenNamed("pair"); e.hasMoreElements();) {
				pairs.addElement(SearchXmlCodec.parsePair((Node) e.nextElement()));
			}
		}
	}

	private void writePairs(Vector pairs, ElementWrapper parent) {
		for (int i = 0, size = pairs.size(); i < size; i++) {
			Pair pair = (Pair) pairs.elementAt(i);
			parent.addChild(SearchXmlCodec.buildPairElement(pair));
		}
	}

	protected NameAddressInfo getResponse() {
		return response;
	}

	@Override
	public void fillQuery(ElementWrapper query) {
		// The level is written first as a version attribute. A pair list that is null or empty
		// produces no element at all, so get-value and set-value appear only when they have
		// content.
		LittleEndianLongAttributes.setLittleEndianLong(query, "version", profile.getLevel());
		if (profile.getSecondaryPairs() != null && profile.getSecondaryPairs().size() > 0) {
			ElementWrapper getValue = new ElementWrapper("get-value", query);
			writePairs(profile.getSecondaryPairs(), getValue);
		}

		if (profile.getPrimaryPairs() != null && profile.getPrimaryPairs().size() > 0) {
			ElementWrapper setValue = new ElementWrapper("set-value", query);
			writePairs(profile.getPrimaryPairs(), setValue);
		}
		
		if (profile.isEnabled()) {
			query.addChild(new ElementWrapper("default"));
		}
		
		// A null or empty name sends no target-user element.
		if (profile.getName() != null && !profile.getName().equals("")) {
			new ElementWrapper("target-user", query).setAttributeText("user-str", profile.getName());
		}
	}

	@Override
	public void notifyStarted(RequestListener2 payload) {
		super.notifyStarted(payload);
		delegate.notifyStarted(payload);
	}

	@Override
	public void notifyProgress(RequestListener2 payload, int progress) {
		super.notifyProgress(payload, progress);
		delegate.notifyProgress(payload, progress);
	}

	@Override
	public void notifyResult(RequestListener2 payload, Node parsed) {
		// The response is filled completely before the delegate is told; unlike the other
		// callbacks, this one does not call the superclass.
		response = new NameAddressInfo();
		Node setValue = ChildLookup.getOnlyChild(parsed, "set-value");
		parsePairs(setValue, response.getPrimaryPairs());
		Node getValue = ChildLookup.getOnlyChild(parsed, "get-value");
		parsePairs(getValue, response.getSecondaryPairs());
		if (ChildLookup.getOnlyChild(parsed, "default") != null)
			response.setDefault(true);

		Node targetUser = ChildLookup.getOnlyChild(parsed, "target-user");
		if (targetUser != null)
			response.setTargetUser(StringAttributes.getStringOrEmpty(targetUser, "user-str"));

		Node errorMsg = ChildLookup.getOnlyChild(parsed, "error-msg");
		if (errorMsg != null) {
			// The error code and description are kept in name2 and address.
			response.setName2(StringAttributes.getStringOrEmpty(errorMsg, "code"));
			response.setAddress(StringAttributes.getStringOrEmpty(errorMsg, "description"));
		}

		delegate.notifyResult(payload, parsed);
	}

	@Override
	public void notifyError(RequestListener2 payload, NBException e) {
		super.notifyError(payload, e);
		delegate.notifyError(payload, e);
	}

	@Override
	public void notifyCancelled(RequestListener2 payload) {
		super.notifyCancelled(payload);
		delegate.notifyCancelled(payload);
	}

	@Override
	protected String getType() {
		return "profile";
	}
}
