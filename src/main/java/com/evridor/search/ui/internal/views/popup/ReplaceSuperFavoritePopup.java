/*
 * A popup that offers up to three favorite slots for the card passed to show, then moves the
 * card's place into the chosen slot through the favorite list proxy. updateViews fills the slots
 * from the list, or with one given FavoritePlace, and tags each slot view with its favorite for
 * onClick to read back. Before changing the list, onClick registers a one-shot DataSetObserver
 * that chains an exchange after an add. finishReplace then updates or deduplicates favoritePlace.
 * show must run before any slot click, since onClick reads the card it stores.
 */
package com.evridor.search.ui.internal.views.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Place;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.ImageUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.model.Card;

public class ReplaceSuperFavoritePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Shadows the base class's protected context with the same value.
     */
    private Context context;

    private View rootView;

    private View.OnClickListener favoriteClickListener;

    private FavoriteList<FavoritePlace> favoriteList;

    /**
     * When set by show, only this place's slot is offered and the single-home titles are used.
     */
    private FavoritePlace favoritePlace;

    private Card card;

    /**
     * If true, positions are swapped when the card's place is already a favorite. If false,
     * favoritePlace is updated or removed instead.
     */
    private boolean exchangeMode = true;

    public ReplaceSuperFavoritePopup(Context context, LTKContext ltkContext) {
        super(context);

        this.context = context;

        this.favoriteList = DataFactory.instance().createFavoriteListProxy();

        rootView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_favorite_replace_popup,
                null);

        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(rootView);

        // Binds the slots once before any card is known; show binds them again.
        updateViews();

        rootView.findViewById(R.id.ltk_suk_btn_cancel).setOnClickListener(this);

        rootView.findViewById(R.id.ltk_suk_fav_1).setOnClickListener(this);
        rootView.findViewById(R.id.ltk_suk_fav_2).setOnClickListener(this);
        rootView.findViewById(R.id.ltk_suk_fav_3).setOnClickListener(this);
    }

    private void updateViews() {
        FavoritePlace[] favorites = this.favoriteList.toArray();

        if (favoritePlace != null) {
            ViewUtils.setText(context, R.id.ltk_suk_title1, rootView,
                    R.string.ltk_suk_you_can_have_only_one_my_home);
            ViewUtils.setText(context, R.id.ltk_suk_title2, rootView,
                    R.string.ltk_suk_select_to_replace);
        } else {
            ViewUtils.setText(context, R.id.ltk_suk_title1, rootView, R.string.ltk_suk_select_pined_fav_to_replace);
            ViewUtils.setText(context, R.id.ltk_suk_title2, rootView, R.string.ltk_suk_only_3_at_a_time);
        }

        // With no favoritePlace, the list must hold at least one favorite or favorites[0] throws.
        // Slots 2 and 3 are hidden when favoritePlace is set or the list is too short. Example:
        // two favorites fill slots 1 and 2 and hide slot 3.
        bindFavorite(R.id.ltk_suk_fav_1, favoritePlace != null ? favoritePlace : favorites[0]);
        bindFavorite(R.id.ltk_suk_fav_2,
                (favoritePlace == null && favorites.length >= 2) ? favorites[1] : null);
        bindFavorite(R.id.ltk_suk_fav_3,
                (favoritePlace == null && favorites.length >= 3) ? favorites[2] : null);
    }

    private void bindFavorite(int superBarId, FavoritePlace favorite) {
        View superFavBar = rootView.findViewById(superBarId);
        if (favorite == null) {
            superFavBar.setVisibility(View.GONE);
        } else {
            superFavBar.setVisibility(View.VISIBLE);
            Card card = new Card(favorite);
            // The tag is how onClick learns which favorite this slot stands for.
            superFavBar.setTag(favorite);
            String[] addressFromCard = ViewUtils.getAddressTextInfo(card);
            TextView addressLine1 = (TextView) superFavBar.findViewById(R.id.ltk_suk_item_line1);
            TextView addressLine2 = (TextView) superFavBar.findViewById(R.id.ltk_suk_item_line2);
            TextView addressLine3 = (TextView) superFavBar.findViewById(R.id.ltk_suk_item_line3);
            ImageView superFavIcon = (ImageView) superFavBar
                    .findViewById(R.id.ltk_suk_super_fav_icon);
            ViewUtils.setText(addressLine1, addressFromCard[0], View.GONE);
            ViewUtils.setText(addressLine2, addressFromCard[1], View.GONE);
            ViewUtils.setText(addressLine3, addressFromCard[2], View.GONE);
            superFavIcon.setImageResource(ImageUtils.getFavoriteIconRes(context, card.getPlace()));
        }
    }

    private void exchangeFavorites(Place favorite1, Place favorite2, final View selectedFav) {
        // A one-shot observer: it unregisters itself on the first notification and then finishes
        // the replacement.
        favoriteList.setDataSetObserver(new DataSetObserver() {

            public void notifyFavorite(FavoritePlace favorite, State event) {
                favoriteList.setDataSetObserver(null);
                finishReplace(selectedFav);
            }

            @Override
            public void onNotify(Object favorite, State event) {
                notifyFavorite((FavoritePlace) favorite, event);
            }

        });

        // adjust their position
        this.favoriteList.exchange(PlaceUtil.getPosition(favorite1),
                PlaceUtil.getPosition(favorite2));
    }

    private void removeOrUpdateFavorite(View selectedFav, boolean clearName) {
        if (favoritePlace != null) {
            if (clearName)
                favoritePlace.setName(null);
            // Counts the list entries equal to favoritePlace. Two or more lead to a removal, fewer
            // to an update. Example: [home, work, home] gives 2 and a removal, while [home, work]
            // gives 1 and an update.
            FavoritePlace[] favorites = favoriteList.toArray();
            int count = 0;
            for (FavoritePlace favorite : favorites)
                if (favorite.equals(favoritePlace))
                    count++;
            if (count >= 2)
                favoriteList.remove(favoritePlace);
            else
                favoriteList.update(favoritePlace);
        }
        // Clears any observer still registered, whether or not favoritePlace was set.
        favoriteList.setDataSetObserver(null);
    }

    private void finishReplace(View selectedFav) {
        removeOrUpdateFavorite(selectedFav, true);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.ltk_suk_btn_cancel) {
            dismiss();
            return;
        }
        // Set by bindFavorite, which hides any slot without a favorite.
        final FavoritePlace favorite = (FavoritePlace) view.getTag();
        // Registered before the list changes, so the first notification is caught. After
        // State.ADDED, the new place is swapped into the chosen slot under a second observer; any
        // other event finishes directly. The click listener runs in both cases.
        favoriteList.setDataSetObserver(new DataSetObserver() {

            public void notifyFavorite(FavoritePlace place, State event) {
                favoriteList.setDataSetObserver(null);

                if (event == State.ADDED)
                    exchangeFavorites(place, favorite, view);
                else
                    finishReplace(view);

                if (favoriteClickListener != null)
                    favoriteClickListener.onClick(view);
            }

            @Override
            public void onNotify(Object place, State event) {
                notifyFavorite((FavoritePlace) place, event);
            }
        });

        // A position of -1 together with a different name means the card's place holds no slot
        // yet, so it is added rather than moved.
        int position = PlaceUtil.getPosition(card.getPlace());
        // A null name on the card's place never counts as a match.
        boolean sameName = (card.getPlace().getName() != null && card.getPlace().getName()
                .equals(favorite.getName()));

        if (position != -1 || sameName) {
            if (exchangeMode) {
                this.favoriteList.exchange(position, PlaceUtil.getPosition(favorite));
            } else {
                // The name is cleared only when the names differ. The call ends by clearing the
                // observer registered above, and the click listener is called here directly.
                removeOrUpdateFavorite(view, !sameName);
                if (favoriteClickListener != null)
                    favoriteClickListener.onClick(view);
            }
        } else {
            // Example: with three favorites and a new place, the add raises ADDED. The observer
            // then swaps the new entry with the chosen slot's position, and the second observer
            // calls finishReplace.
            this.favoriteList.add(PlaceUtil.getFavoritePlace(card.getPlace()));
        }

        // Every non-cancel branch closes the popup here, regardless of when the observers are
        // notified.
        dismiss();
    }

    public void setOnFavoriteClickListener(View.OnClickListener listener) {
        favoriteClickListener = listener;
    }

    /**
     * By default, all slots are offered and exchange mode is on.
     */
    public void show(View parent, Card card) {
        show(parent, card, null, true);
    }

    /**
     * Stores the state that onClick and updateViews read, then rebinds the slots before showing
     * the popup centered in parent.
     */
    public void show(View parent, Card card, FavoritePlace place, boolean exchangeMode) {
        this.card = card;
        this.favoritePlace = place;
        this.exchangeMode = exchangeMode;

        updateViews();

        this.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
