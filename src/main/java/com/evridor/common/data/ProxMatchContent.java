package com.evridor.common.data;

import com.evridor.common.LTKObject;
import com.jalnetec.nb.data.SearchContext;

/**
 * Class denotes the returned content in proximate match.
 */
public class ProxMatchContent implements LTKObject {
    
    private SearchContext nativeContent;
    
    /**
     * Wraps the given SearchContext, and any other type fails with ClassCastException.
     */
    public ProxMatchContent(Object nativeContent) {
        this.nativeContent = (SearchContext) nativeContent;
    }
    
    /**
     * Get the EventContent of the matched place.
     * 
     * @return EventContent object of the match.
     */
    public EventContent getEventContent() {
        // Each call builds a new wrapper around the native options.
        return new EventContent(nativeContent.getOptions());
    }
    
	/* (non-Javadoc)
	 * @see com.evridor.common.LTKObject#getInternalObject()
	 */
	public Object getInternalObject() {
		return nativeContent;
	}
    
    /**
	 * Get the RelatedSearch information of the match.
	 * @return The RelatedSearch information .
	 */
	public RelatedSearch getRelatedSearch() {
		return new RelatedSearch(nativeContent.getLocation());
	}
}
