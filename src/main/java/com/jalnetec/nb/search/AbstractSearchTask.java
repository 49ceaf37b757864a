/*
 * Base for search request handles: subclasses set the requestInProgress flag, and
 * isRequestInProgress reports it. Its helpers read a parsed response Node by looking for one named
 * child through ChildLookup.getOnlyChild, and fall back to a default when that child is absent.
 */
package com.jalnetec.nb.search;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.ResultDescription;

public abstract class AbstractSearchTask implements RequestHandle {

	protected boolean requestInProgress;

	protected AbstractSearchTask() {}

	protected Object getIterState(Node response) {
		Node iterResult = ChildLookup.getOnlyChild(response, "iter-result");
		if (iterResult != null) {
			return iterResult.getAttribute("state");
		}
		return null;
	}
	
	/**
	 * A missing iter-result counts as exhausted, so a pager stops rather than asking for more.
	 * When iter-result is present, only an exhausted child makes this true.
	 */
	protected boolean isIterExhausted(Node response) {
		Node iterResult = ChildLookup.getOnlyChild(response, "iter-result");
		if (iterResult != null) {
			return (ChildLookup.getOnlyChild(iterResult, "exhausted") != null) ? true : false; 
		}
		return true;
	}
	
	protected ResultDescription getResultDescription(Node response) {
		Node resultDescrNode = ChildLookup.getOnlyChild(response, "result-description");
		if (resultDescrNode != null) {
			String line1 = StringAttributes.getStringOrEmpty(resultDescrNode, "line1");
			String line2 = StringAttributes.getStringOrEmpty(resultDescrNode, "line2");
			String line3 = StringAttributes.getStringOrEmpty(resultDescrNode, "line3");
			return new ResultDescription(line1, line2, line3);
		}
		return null;
	}
	
	@Override
	public boolean isRequestInProgress() {
		return requestInProgress;
	}
	
}
