/*
 * Lets the user edit a favorite card that is shared with other screens through the
 * SearchActionHandler callbacks. onNoSession builds the edit view from the callbacks' editing
 * card. The address button publishes the current card back to the callbacks and opens
 * AddFavoriteActivity, and onRestart reads the editing card again when the user returns. Save
 * copies the edited filter and location onto the pending favorite card and returns RESULT_OK with
 * the isfinish extra. Every exit goes through onBackPressed, which clears the editing card.
 */
package com.jalnetec.app.nexgen.fav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evridor.common.data.FavoritePlace;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.favorite2.EditFavoriteView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.search.AddFavoriteActivity;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

/**
 * An activity for user to edit a favorite.
 */
public class EditFavoriteActivity extends BaseActivity implements OnClickListener {
	
	// The intent extra name to know whether the activity is finished.
	public static final String IS_FINISH_EXTRA = "isfinish";
	
	/**
	 * Assigned only in onNoSession; onRestart dereferences it without a check, so it relies on
	 * onNoSession having run first.
	 */
	private EditFavoriteView favoriteView;

	@Override
	public void onNoSession() {
		if (this.getActionBar() != null) {
			this.getActionBar().hide();
		}
		setContentView(R.layout.edit_favorite);
		favoriteView = (EditFavoriteView) findViewById(R.id.edit_favorite);
		favoriteView.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
		// The same card object is set as both the current and the original card of the control.
		Card card = SearchActionHandler.getInstance().getCallbacks().getEditingCard();
		favoriteView.getControl().setCard(card);
		favoriteView.getControl().setOriginalCard(card);
		// Save is enabled only when neither coordinate equals -999; unlike onRestart, a null
		// location is not checked here.
		if ((favoriteView.getControl().getCard().getLocation().getLatitude() != -999)
				&& (favoriteView.getControl().getCard().getLocation().getLongitude() != -999)) {
			favoriteView.enableSave(true);
		} else {
			favoriteView.enableSave(false);
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		favoriteView.setOnSaveButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The favorite card will be saved. Need to pass that from the Edit control to the favorite card.
				Card resultCard = SearchActionHandler.getInstance().getCallbacks().getFavoriteCard();
				// With no pending favorite card nothing is copied, but the edited flag is still
				// set and the activity still finishes.
				if (resultCard != null) {
					Card editCard = SearchActionHandler.getInstance().getCallbacks().getEditingCard();
					// The values come from the editing card, which the address flow may have
					// replaced, and they land on the pending card only when its place is a
					// FavoritePlace.
					if (resultCard.getPlace() instanceof FavoritePlace) {
						((FavoritePlace) resultCard.getPlace()).setSearchFilter(editCard.getPlace().getSearchFilter());
						((FavoritePlace) resultCard.getPlace()).setLocation(editCard.getLocation());
					}
					SearchActionHandler.getInstance().getCallbacks().setFavoriteCard(null);
				}
				SearchActionHandler.getInstance().getCallbacks().setFavoriteEdited(true);
				// The launching intent is reused as the result data.
				Intent data = EditFavoriteActivity.this.getIntent();
				data.putExtra(IS_FINISH_EXTRA, true);
				setResult(Activity.RESULT_OK, data);
				// This also clears the shared editing card.
				onBackPressed();
			}
		});
		favoriteView.setOnAddressClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// The control's card becomes both the editing card and the favorite card, so
				// onRestart can read the editing card back.
				SearchActionHandler.getInstance().getCallbacks().setEditingCard(favoriteView.getControl().getCard());
				SearchActionHandler.getInstance().getCallbacks().setFavoriteCard(favoriteView.getControl().getCard());
				startActivity(new Intent(EditFavoriteActivity.this, AddFavoriteActivity.class));
				// startActivity returns at once, so this flag is set before AddFavoriteActivity
				// does anything.
				SearchActionHandler.getInstance().getCallbacks().setFavoriteEdited(true);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Runs for the header back button, the system back key and save, because save calls this
		// method.
		SearchActionHandler.getInstance().getCallbacks().setEditingCard(null);
		super.onBackPressed();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		Card card = SearchActionHandler.getInstance().getCallbacks().getEditingCard();
		// A returned card with a location replaces the control's card and the save button state is
		// checked again. Otherwise the control's own card is published again, so the shared
		// editing card is not left null.
		if (card != null && card.getLocation() != null) {
			favoriteView.getControl().setCard(card);
			if ((favoriteView.getControl().getCard().getLocation().getLatitude() != -999)
					&& (favoriteView.getControl().getCard().getLocation().getLongitude() != -999)) {
				favoriteView.enableSave(true);
			} else {
				favoriteView.enableSave(false);
			}
		} else {
			SearchActionHandler.getInstance().getCallbacks().setEditingCard(favoriteView.getControl().getCard());
		}
		super.onRestart();
	}
}
