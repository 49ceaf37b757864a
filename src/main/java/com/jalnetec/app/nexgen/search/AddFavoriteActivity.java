/*
 * Lets the user pick a place to save as a favorite, using an AddFavoriteView whose selections go
 * to the shared SearchActionHandler callbacks. onCreate wires the view and starts a one-shot
 * location request that fills the "my location" entry, first with a placeholder and later with a
 * reverse-geocoded place. onResume copies any pending card from the callbacks into a field and
 * pre-fills the search box with its address. A later place selection then updates that pending
 * favorite, rejects a duplicate, or saves the new card directly or through the edit screen, whose
 * "isfinish" result closes this screen.
 */
package com.jalnetec.app.nexgen.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.favorite2.AddFavoriteControl;
import com.evridor.search.ui.widget.favorite2.AddFavoriteView;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.fav.EditFavoriteActivity;
import com.jalnetec.app.nexgen.listeners.SearchProgressListener;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.services.geocode.ReverseGeocodeListenerAdapter;
import com.jalnetec.app.nexgen.support.Logger;
import com.alvedor.Generic.R;

/**
 * Screen for adding a favorite, hosting the LTK add favorite view.
 */
public class AddFavoriteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * cache the pending favorite card for edit.
     * */
    private Card pendingCard;

    /**
     * local add favorite object.
     * */
    private AddFavoriteView favoriteView;

    /**
     * indicate the card is home or not
     * @param card - the card to checked
     * @return is home or not
     */
    private boolean isHomePlace(FavoritePlace card) {
        // An absent name stays empty and so never matches; a present name is trimmed first, so "
        // Home " compares as "Home" against both resource strings, ignoring case.
        String name = "";
        if (card.getName() != null) {
            name = card.getName().trim();
        }
        if (getString(R.string.ltk_suk_my_home).equalsIgnoreCase(name)
                || getString(R.string.ltk_suk_home).equalsIgnoreCase(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * after select a location, then open favorite dialog for edit.
     */
    private void openEditFavorite() {
        // Opened with request code 0; the edit screen's answer comes back through
        // onActivityResult, which closes this screen when it carries the "isfinish" flag.
        Intent intent = new Intent(this, EditFavoriteActivity.class);
        startActivityForResult(intent, 0);
    }

    private void requestMyLocation() {

        // The one-shot result goes through handleLocation whether it succeeds or fails; on failure
        // the app's last known location is used instead, which may itself be null.
        AppContext.getInstance().getLocationProvider().requestOneShotLocation(
                new LocationProvider.LocationListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        handleLocation(location);
                    }

                    @Override
                    public void onLocationError(int errorCode) {
                        Logger.error("AddFavoriteActivity", "[AddFavoriteActivity]:[initMyLocation]:[onLocationError]:ErrorCode" + errorCode);
                        handleLocation(AppContext.getInstance().getLastLocation());
                    }

                    private void handleLocation(Location location) {
                        // A latitude or longitude of exactly 0 is treated as no fix, so the
                        // placeholder entry set below stays in place.
                        if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                            // failed to get my location
                            return;
                        }

                        // The resolved MapLocation is wrapped in a new Place and replaces the "my
                        // location" entry; if the geocoder returns no MapLocation, the earlier
                        // entry is left as it was.
                        AppContext.getInstance().reverseGeocode(location.getLatitude(), location.getLongitude(),
                                new ReverseGeocodeListenerAdapter() {
                            @Override
                            public void onReverseGeocode(ReverseGeocodeInformation rgi, ReverseGeocodeRequest requestData) {
                                MapLocation mapLocation = rgi.getMapLocation();
                                if (mapLocation != null) {
                                    Place place = new Place();
                                    place.setLocation(mapLocation);
                                    favoriteView.getControl().setMyLocation(place);
                                }

                            }
                        });
                    }
                },
                0);

        // placeholder "my location" entry until the reverse geocode answers
        MapLocation myLocation = new MapLocation();
        // The placeholder carries only a type and no coordinates.
        myLocation.setType(5);
        Place place = new Place();
        place.setLocation(myLocation);
        favoriteView.getControl().setMyLocation(place);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; a result without data, such as leaving the edit screen
        // without a result, leaves this screen open.
        if (data != null) {
            if (data.getBooleanExtra("isfinish", false)) {
                // The shared pending card is cleared before finishing, so the next visit does not
                // pre-fill a favorite that has already been handled.
                SearchActionHandler.getInstance().getCallbacks().setPendingCard(null);
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A back press with text in the search box only clears the query, so a second press is
        // needed to leave the screen.
        if (favoriteView.getSuggestionBoxView().getQuery().toString().isEmpty()) {
            super.onBackPressed();
        } else {
            favoriteView.getSuggestionBoxView().setQuery("", true);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        switch (viewId) {
        // The on-screen back control goes through onBackPressed, so it follows the same
        // clear-query-first rule.
        case R.id.btn_back:
            onBackPressed();
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the permissions the activity finishes before any layout is set, so none of the
        // view fields are ever assigned.
        if (!new PermissionChecker(this).hasLocationAndPhonePermissions()) {
            finish();
            return;
        }

        setContentView(R.layout.add_favorite);

        TextView title = (TextView) findViewById(R.id.btn_back);
        // The edit-mode flag is read and then reset, so the title says "edit" only for the visit
        // that set it.
        if (SearchActionHandler.getInstance().getCallbacks().isEditMode()) {
            title.setText(R.string.IDS_EDIT_FAVORITE);
            SearchActionHandler.getInstance().getCallbacks().setEditMode(false);
        } else {
            title.setText(R.string.IDS_ADD_FAVORITE);
        }

        favoriteView = (AddFavoriteView)findViewById(R.id.add_favorite);

        LocationProvider lp = AppContext.getInstance().getLocationProvider();
        favoriteView.initialize(AppContext.getInstance().getContext(), lp);

        favoriteView.getRecentsView().getControl().setSearchListener(
                new SearchProgressListener(this));

        favoriteView.getControl().setOnPlaceSelectedListener(
                new AddFavoriteControl.OnPlaceSelectedListener() {
                    @Override
                    public void onPlaceSelected(final Card card) {
                        // When the pending card is already a favorite, it is copied, given the new
                        // selection's search filter and location, and saved at once, keeping its
                        // other data; this branch neither opens the edit screen nor finishes.
                        if (pendingCard != null && pendingCard.getPlace() instanceof FavoritePlace) {
                            FavoritePlace fp = new FavoritePlace(pendingCard.getPlace());
                            fp.setSearchFilter(card.getPlace().getSearchFilter());
                            fp.setLocation(card.getLocation());
                            Card fpCard = new Card(fp);
                            SearchActionHandler.getInstance().getCallbacks().addFavorite(fpCard);
                        } else if (SearchActionHandler.getInstance().getCallbacks().isFavoriteDuplicate(card)) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.ltk_suk_already_exists), Toast.LENGTH_SHORT).show();
                            onBackPressed();
                        } else {
                            if (pendingCard != null) {
                                // A non-empty pending name wins: with pending name "Gym" and a
                                // selected card named "123 Main St", the saved card is named
                                // "Gym".
                                card.setName(pendingCard.getName() != null && !pendingCard.getName().isEmpty() ? pendingCard.getName() : card.getName());
                            }
                            // Above API 19 the card is handed to the edit screen as both pending
                            // and editing card; at 19 or below it is saved at once and the screen
                            // closes.
                            if (Build.VERSION.SDK_INT > 19) {
                                SearchActionHandler.getInstance().getCallbacks().setPendingCard(card);
                                SearchActionHandler.getInstance().getCallbacks().setEditingCard(card);
                                openEditFavorite();
                            } else {
                                SearchActionHandler.getInstance().getCallbacks().addFavorite(card);
                                AddFavoriteActivity.this.finish();
                            }
                        }
                    }
                });

        // Called only after favoriteView is initialized, because both the callbacks and the
        // placeholder write to its control.
        requestMyLocation();

        findViewById(R.id.btn_back).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, so the field holds the card only until the next resume;
        // clearing the shared copy right after stops a later screen from picking up the same card.
        pendingCard = SearchActionHandler.getInstance().getCallbacks().getPendingCard();
        if (pendingCard != null) {
            // The address goes into the search box with false as the second argument, unlike the
            // clear in onBackPressed, which passes true.
            favoriteView.getSuggestionBoxView().setQuery(pendingCard.getAddress(), false);
            SearchActionHandler.getInstance().getCallbacks().setPendingCard(null);
        }
    }
}
