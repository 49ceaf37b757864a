package evridor.sdk;

import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;

/**
 * Base class for factories that handle metadata source queries. A subclass
 * implements the handle(...) methods.
 * 
 */
public abstract class RequestFactoryBase implements RequestHandle {

	/**
	 * Abstract constructor.
	 */
	protected RequestFactoryBase() {
		super();
	}
	
	/**
	 * Get a factory.
	 */
	public static RequestFactoryBase create(SearchResultListener4 searchResultListener, NavEngine nbContext) {
		// Every call returns a new MetadataRequestManager bound to the given listener and context.
		// Instances are never shared between callers.
		return new MetadataRequestManager(searchResultListener, nbContext);
	}

	/**
	 * Initiate a metadata source search.
	 * 
	 * @param query      source query to perform
	 */
	public abstract void handle(MetadataSourceQuery query);
	
	/**
	 * Initiate a metadata source search in a given calling context.
	 * 
	 * @param query  source query to perform
	 * @param caller calling context
	 */
	public abstract void handleWith(MetadataSourceQuery query, InvocationContext2 caller);
}
