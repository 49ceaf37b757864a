/*
 * Abstract search-information type that subclasses fill in. It exposes indexed access to entries,
 * sections and attributes, along with two counts, an offset, a header reader and a listener
 * setter.
 */
package evridor.sdk;

import com.jalnetec.nb.data.SearchContext;
import com.jalnetec.nb.data.SearchResponse;
import com.jalnetec.nb.data.PlaceResult;
import com.jalnetec.nb.search.FilterValueReader;
import com.jalnetec.nb.search.SearchInformationInternal;

public abstract class ItemList5 extends SearchInformationInternal {

	protected ItemList5() {}

	public abstract int getCount();

	public abstract PlaceResult getEntry( int index );

	public abstract void setListener( Object data );
	
	public abstract FilterValueReader getHeader();
	
	public abstract SearchContext getSection(int ii);
	
	public abstract int getTotalCount();
	
	public abstract SearchResponse getAttribute( int ii);
	
	public abstract int getOffset();

}
