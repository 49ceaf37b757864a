package com.jalnetec.app.nexgen.detail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.gallery.ImageSwitcherView;
import com.jalnetec.app.nexgen.search.SearchActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a card's POI photos in an ImageSwitcherView and forwards left-arrow clicks.
 */
public class PhotoFragment extends Fragment {
  private ImageSwitcherView switcher;
  private List<String> photoUrls;
  private int currentIndex = 0;

  /**
   * Requires setCard to have loaded a photo list first.
   */
  public void showPhoto(int position) {
    this.currentIndex = position;
    switcher.loadData(photoUrls.toArray(new String[0]), currentIndex);
  }

  /**
   * The index from the last showPhoto is kept when the new card has a photo at that
   * position, so the new card opens there; otherwise it opens at the first photo.
   */
  public void setCard(Card card) {
    // A card without a POI or photos gets an empty list, which empties the switcher.
    photoUrls = card.getPoi() == null ? null : card.getPoi().getPhotoUrls();
    if (photoUrls == null) {
      photoUrls = new ArrayList<String>();
    }

    if (currentIndex >= photoUrls.size()) {
      currentIndex = 0;
    }
    switcher.loadData(photoUrls.toArray(new String[0]), currentIndex);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    switcher = new ImageSwitcherView(getActivity());
    switcher.initialize(SearchActionHandler.getInstance().getCallbacks().getLtkContext(),
        SearchActionHandler.getInstance().getCallbacks().getLocationProvider());
    switcher.setOnLeftArrowClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        SearchActionHandler.getInstance().getCallbacks().onLeftArrowClick();
      }
    });
    return switcher;
  }
}
