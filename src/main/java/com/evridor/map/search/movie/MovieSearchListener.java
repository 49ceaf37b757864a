package com.evridor.map.search.movie;

import com.evridor.common.LTKListener;

/**
 * The name of this listener interface is MovieSearchListener.
 * Classes implementing this interface can receive with the callback
 * function <code>onMovieSearch</code> a
 * MovieSearchInformation object to a MovieSearchRequest.
 */
public interface MovieSearchListener extends LTKListener
{
  /**
   * The callback function for onMovieSearch. If the MovieSearchInformation is not
   * null (which means search has successfully completed and is not canceled), the current
   * MovieSearchRequest is passed back.
   * 
   * @param searchInfo includes movie list and POIs, the refinement methods.
   *        It is null if the search is not successful due to some errors or canceled.
   * @param searchRequest includes current MovieSearchRequest.
   */
    public void onMovieSearch(MovieSearchInformation searchInfo, MovieSearchRequest searchRequest);
}
