/*
 * Shows a card's photos in a GalleryView built in code and initialized from the navigation
 * callbacks, then passes item taps, by position only, and left-arrow taps back to those callbacks.
 */
package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.gallery.GalleryView;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

public class GalleryFragment extends Fragment {
  private GalleryView gallery;

  /**
   * gallery is created in onCreateView, so this must not run before it.
   */
  public void setCard(Card card) {
    gallery.loadData(card);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    gallery = new GalleryView(getActivity());
    gallery.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(),
        SearchActionHandler.getInstance().getCallbacks().getLocationProvider());
    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchActionHandler.getInstance().getCallbacks().onGalleryItemClick(position);
      }
    });
    gallery.setOnLeftArrowClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        SearchActionHandler.getInstance().getCallbacks().onLeftArrowClick();
      }
    });
    return gallery;
  }
}
