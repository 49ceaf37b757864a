/*
 * Hosts the place-selector screen for PlaceSelectorManager. When the base activity calls
 * onNoSession, it registers itself with the manager, inflates the selector view, applies the
 * stored title and hint, and seeds the current and my-location places. It then forwards picked
 * cards and search errors to callbacks. The manager's registered SearchSession supplies the
 * current place and receives every selected suggestion or recent card. My location is filled in
 * two steps: a placeholder place right away, then a reverse-geocoded place once a fix or the last
 * known location arrives. onDestroy unregisters from the manager.
 */
package com.jalnetec.app.nexgen.placeselector;

import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.geocode.ReverseGeocodeInformation;
import com.evridor.common.geocode.ReverseGeocodeRequest;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.place.PlaceSelectorControl;
import com.evridor.search.ui.widget.place.PlaceSelectorView;
import com.evridor.search.ui.widget.recent.RecentsControl;
import com.jalnetec.app.nexgen.BaseActivity;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.services.geocode.ReverseGeocodeListenerAdapter;
import com.jalnetec.app.nexgen.support.Logger;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.alvedor.Generic.R;

public class PlaceSelectorActivity extends BaseActivity {

    private static final String TAG6 = "PlaceSelectorActivity";
    /**
     * Assigned in onNoSession; initMyLocation and all the listeners depend on it being set first.
     */
    private PlaceSelectorView selectorView;

    private void initMyLocation(){

        // The trailing 0 is passed unchanged to requestOneShotLocation.
        AppContext.getInstance().getLocationProvider().requestOneShotLocation(new LocationProvider.LocationListener() {
            private void handleLocation(Location location) {
                // A null location, or a latitude or longitude of exactly 0, is treated as no fix.
                if (location == null || location.getLatitude() == 0 || location.getLongitude() == 0) {
                    return;
                }
                AppContext.getInstance().reverseGeocode(location.getLatitude(), location.getLongitude(), new ReverseGeocodeListenerAdapter() {

                    @Override
                    public void onReverseGeocode(ReverseGeocodeInformation reverseGeocodeInformation, ReverseGeocodeRequest reverseGeocodeRequest) {
                        MapLocation mapLocation = reverseGeocodeInformation.getMapLocation();
                        // Without a geocoded MapLocation, the earlier placeholder stays in place.
                        if (mapLocation != null) {
                            mapLocation.setType(5);

                            Place place = new Place();
                            place.setLocation(mapLocation);

                            selectorView.setMyLocation(place);
                        }
                    }
                });
            }

            @Override
            public void onLocationError(int errorCode) {
                // On failure, falls back to the app's last known location, filtered by the same
                // rule as a fresh fix.
                Logger.error(TAG6, "[PlaceSelectorActivity]:[initMyLocation]:[onLocationError]:" + "ErrorCode"+ errorCode);
                Location location = AppContext.getInstance().getLastLocation();
                handleLocation(location);
            }

            @Override
            public void onLocationUpdated(Location location) {
                handleLocation(location);
            }
        }, 0);

        // A placeholder with an empty MapLocation of the same type as the geocoded one, so the
        // view has a my-location entry before any fix.
        MapLocation mapLocation = new MapLocation();
        mapLocation.setType(5);

        Place place = new Place();
        place.setLocation(mapLocation);

        selectorView.setMyLocation(place);

    }
    @Override
    public void onNoSession() {
        if (getActionBar() != null) {
            this.getActionBar().hide();
        }
        // Registered before the view exists so the manager's validate and reset see this activity;
        // cleared again in onDestroy.
        PlaceSelectorManager.getInstance().setActivity(this);

        setContentView(R.layout.route_options_change_location);

        selectorView = (PlaceSelectorView) this.findView(R.id.place_selector);
        selectorView.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        // The manager's hint becomes the selector title, while its title (below) becomes the query
        // field hint.
        if(PlaceSelectorManager.getInstance().getHint() != null){
            selectorView.setTitle(PlaceSelectorManager.getInstance().getHint());
        }
        selectorView.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(PlaceSelectorManager.getInstance().getTitle() != null){
            selectorView.getSuggestionBoxWidget().getQueryTextView().setHint(PlaceSelectorManager.getInstance().getTitle());
        }
        // getDimension returns pixels, hence COMPLEX_UNIT_PX.
        float textHeight = getResources().getDimension(R.dimen.ssb_text_height);
        selectorView.getSuggestionBoxWidget().getQueryTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);

        initMyLocation();
        // Requires a SearchSession to have been registered with the manager; otherwise getCallback
        // returns null and this call throws.
        selectorView.setDropedPin(PlaceSelectorManager.getInstance().getCallback().currentPlace());

        selectorView.getControl().setOnPlaceSelectedListener(new PlaceSelectorControl.OnPlaceSelectedListener() {
            @Override
            public void onPlaceSelected(Card card) {
                // Suggestion picks and recent picks both go to the same showResult callback.
                PlaceSelectorManager.getInstance().getCallback().showResult(card);
            }
        });

        selectorView.getRecentsWidget().getControl().setOnRecentSelectedListener(new RecentsControl.OnRecentSelectedListener() {

            @Override
            public void onRecentSelected(Card card) {
                PlaceSelectorManager.getInstance().getCallback().showResult(card);
            }
        });
        selectorView.setSearchListener(new SearchListenerAdapter() {
            @Override
            public void onSearchError(SearchException e) {
                // The error is reported through the search handler's callbacks, then passed to the
                // adapter's default handling.
                SearchActionHandler.getInstance().getCallbacks().showSearchError(e);
                super.onSearchError(e);
            }
        });

    }



    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();
        // The action-bar Home item behaves like Back.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager clears its state only if this instance is still the registered one.
        PlaceSelectorManager.getInstance().clearActivity(this);
    }
}
