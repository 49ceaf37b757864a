/*
 * Adapts suggest-search callbacks to an LTK listener. Each result is wrapped in a
 * SuggestionListInfo and passed, together with the stored request, to onSuggestionList.
 */
package evridor.sdk;

import com.evridor.common.LTKListener;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.RequestListenerAdapter;
import com.evridor.search.singlesearch.SuggestionListListener;
import com.evridor.search.singlesearch.SuggestionListRequest;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.search.singlesearch.SingleSearchResult;
import com.jalnetec.nb.search.singlesearch.SuggestSearchListener;

public class SuggestionListAdapter extends RequestListenerAdapter
  implements SuggestSearchListener
{
  public SuggestionListAdapter(LTKRequest request, LTKListener listener)
  {
    super(request, listener);
  }

  /**
   * The handle is ignored. The stored listener and request must be a SuggestionListListener and a
   * SuggestionListRequest, or the casts throw.
   */
  @Override
  public void onSuggestResult(SingleSearchResult result, RequestHandle handle)
  {
    ((SuggestionListListener)this.mListener).onSuggestionList(new SuggestionListInfo(result), (SuggestionListRequest)this.mRequest);
  }
}
