package com.evridor.map.search.movie;

import com.evridor.common.LTKListener;

/**
 * The name of this listener interface is TheaterSearchListener.
 * Classes implementing this interface reception the callback method
 * <code>onTheaterSearch</code>. The return type is 
 * {@link TheaterSearchInformation} object.
 */
public interface TheaterSearchListener extends LTKListener
{
  /**
   * The callback function for onTheaterSearch. If the TheaterSearchInformation is not
   * null (which means search has successfully completed and is not canceled), the current
   * TheaterSearchRequest is passed back.
   * 
   * @param searchInfo includes theater POIs, the refinement methods.
   *        It is null if the search is not successful due to some errors or canceled.
   * @param searchRequest includes current TheaterSearchRequest.
   */
  public void onTheaterSearch(TheaterSearchInformation searchInfo, TheaterSearchRequest searchRequest);
}
