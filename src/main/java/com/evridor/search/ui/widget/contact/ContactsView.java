/*
 * Shows the device's contacts that have a postal address as a swipeable card list, with a
 * placeholder view when there are none and a spinner while loading. initialize must run first: it
 * builds the list, then populateList(true) either shows the card list cached in PlaceUtil or
 * starts a LoaderManager CursorLoader over all contacts. When the cursor arrives, onLoadFinished
 * starts refreshThread, which runs refresh: one postal query and, if needed, one phone query per
 * contact, turning each contact into a Card. The finished list is stored back through
 * PlaceUtil.setContactCardsList and shown by updateView, which, like every view change made from
 * the worker, goes through runOnUiThread on the hosting Activity. Taps and swipe-to-go on rows are
 * forwarded to the ContactsControl created in initialize.
 */
package com.evridor.search.ui.widget.contact;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.StaleDataException;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Phone;
import com.evridor.common.data.Place;
import com.evridor.common.data.SearchFilter;
import com.evridor.common.internal.MainThreadPoster;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.internal.views.popup.UndoPopup;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.List;

public class ContactsView extends FrameLayout implements LoaderManager.LoaderCallbacks<Cursor>, ContactsWidget {
    /**
     * refresh reads the contact's name with cur.getString(2), so display_name must stay at index
     * 2. Both branches of the version check give the same column name.
     */
    private static final String[] CONTACT_PROJECTION = new String[] { "_id", "lookup",
            (Build.VERSION.SDK_INT >= 11) ? "display_name" : "display_name", "has_phone_number" };
    /**
     * refresh reads the number through the Phone.NUMBER column index, which is the "data1" column
     * listed here.
     */
    private static final String[] PHONE_PROJECTION = new String[] { "contact_id", "lookup", "data1" };
    /**
     * Both values sort ascending by display name, because SQL ordering is ascending by default.
     */
    private static final String SORT_ORDER;
    private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;
    private LocationProvider locationProvider;
    private CardListView listView;
    private UndoPopup undoPopup;
    private View emptyView;
    private LTKContext ltkContext;
    private ContactsControl control;
    private Context context;
    /**
     * Worker that runs refresh for a loaded cursor. refresh's row loop checks this field's
     * interrupt flag, so the field must already hold the running thread before refresh walks a
     * non-empty cursor.
     */
    private Thread refreshThread;
    /**
     * Last cursor delivered by the loader. It is handed to the worker thread through this field.
     */
    private Cursor cursor;
    private Drawable landscapeThumbDrawable;
    private Drawable thumbDrawable;
    /**
     * Only headers added before initialize reach the list, because initialize is the one place
     * that copies them into the list view.
     */
    private List<View> headerViews = new ArrayList();
    
    static {
    	SORT_ORDER = Build.VERSION.SDK_INT >= 11? "display_name": "display_name ASC";	
    }
    

    public ContactsView(Context context) {
        super(context);
        initView();
    }

    public ContactsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Loads at most one drawable per orientation and caches it. Any orientation other than
     * landscape gets the portrait drawable.
     */
    private Drawable getThumbDrawable(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (landscapeThumbDrawable == null) {
                landscapeThumbDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_recents_thumb_landscape);
            }
            return landscapeThumbDrawable;
        } else {
            if (thumbDrawable == null) {
                thumbDrawable = getContext().getResources().getDrawable(R.drawable.ltk_suk_recents_thumb);
            }
            return thumbDrawable;
        }

    }

    private void initView() {
        context = getContext();
        setBackgroundDrawable(null);
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
    }

    /**
     * Replaces every child with emptyView, so it needs initialize to have inflated emptyView
     * first.
     */
    private void showEmptyView() {
        // remove all views
        populateList(false);
    }

    /**
     * Posts to the UI thread so that worker threads can call it too. Each call adds another
     * ProgressBar. They go away only when a later removeAllViews in populateList or updateView
     * clears the children.
     */
    private void showLoadingIndicator() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar progressBar = new ProgressBar(getContext());
                addView(progressBar);
                // addView has just given the bar default FrameLayout params. They are changed in
                // place to centre it at its natural size.
                LayoutParams layoutParams = (LayoutParams) progressBar.getLayoutParams();
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
            }
        });
    }

    /**
     * Dropping the cache makes updateView see a null list, so the placeholder is shown.
     */
    private void clearCards() {
        PlaceUtil.setContactCardsList(null);
        updateView();
    }

    private void setSidePadding(Configuration configuration) {
        int padding = (int) getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);
        ViewUtils.setLeftMargin(listView, padding);
        ViewUtils.setRightMargin(listView, padding);
    }

    public void addHeaderView(View header) {
        if (header != null) {
            headerViews.add(header);
        }
    }

    /**
     * Throws IllegalStateException until initialize has created the control.
     */
    public ContactsControl getControl() {
        if (control == null) {
            throw new IllegalStateException("Can't use widget before initialize it! Invoke initialize() first.");
        }
        return control;
    }

    public void hideUnDoButton() {
        if (undoPopup != null) {
            undoPopup.dismiss();
        }
    }

    /**
     * The order of steps matters here. emptyView must exist before showEmptyView, locationProvider
     * must be set before updateLocation uses it, and listView must exist before the last
     * populateList(true) either shows cached cards or starts the loader.
     */
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
    	
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_contacts_widget_default_item, null); 
        
        this.ltkContext = ltkContext;
        control = new ContactsControl(ltkContext, getContext(), locationProvider, this);
        this.locationProvider = locationProvider;
        updateLocation();
        listView = new CardListView(getContext(), R.id.ltk_suk_list_item);
        if (headerViews != null && !headerViews.isEmpty()) {
            for (View headerView : headerViews) {
                listView.addHeaderView(headerView);
            }
        }
        listView.initAdapter();
        listView.setDivider(getContext().getResources().getDrawable(R.drawable.ltk_suk_list_divider));
        listView.setDividerHeight(WindowUtils.dip2px(getContext(), 1f));
        listView.setSelectorDrawable(R.drawable.ltk_suk_recent_item_bg, R.drawable.ltk_suk_recent_item_pressed_bg);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                WindowUtils.hideKeyboard(getContext(), getWindowToken());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //do noting here
            }
        });
        // Swipe-to-delete is always off after initialize. Swipe-to-go keeps CardListView's own
        // setting unless setSwipToGoEnabled is called.
        setSwipToDeleteEnabled(false);

        // Shows the placeholder first. populateList(true) at the end then swaps in either the
        // spinner or the list.
        showEmptyView();
        post(new Runnable() {
            @Override
            public void run() {
                onConfigurationChanged(getContext().getResources().getConfiguration());
            }
        });

        // Distance units can change at any time, so every row is rebound when they do.
        distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
            @Override
            public void onDistanceUnitChange() {
                if (listView != null && listView.getListAdapter() != null) {
                    listView.getListAdapter().notifyDataSetChanged();
                }
            }
        };
        this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
        populateList(true);
    }

    /**
     * Returns true only when a live worker that was not yet interrupted gets interrupted. refresh
     * then stops its loop, drops the cache and calls onBackPressed on the Activity.
     */
    public boolean interruptUpdate() {
        if (refreshThread != null && (refreshThread.isAlive()) && !refreshThread.isInterrupted()) {
            refreshThread.interrupt();
            return true;
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return new CursorLoader(context, ContactsContract.Contacts.CONTENT_URI, CONTACT_PROJECTION, null, null, SORT_ORDER);
    }

    @Override
    public void onLoadFinished(android.content.Loader<Cursor> loader, Cursor data) {
        this.cursor = data;
        // This only clears the list and shows the spinner, and keeps the cache.
        listView.getListAdapter().clear();
        showLoadingIndicator();
        refreshThread = new Thread() {
            @Override
            public void run() {
                ContactsView.this.refresh(ContactsView.this.cursor);
            }
        };
        refreshThread.start();
    }

    @Override
    public void onLoaderReset(android.content.Loader<Cursor> loader) {
        if (listView.getListAdapter().isEmpty()) {
            refreshThread = new Thread() {
                @Override
                public void run() {
                    ContactsView.this.refresh(null);
                }
            };
            refreshThread.start();
        }
    }

    /**
     * newText must be non-null. Empty text shows the full cache or starts loading. Any other text
     * keeps cached cards whose name or first address matches. For example, 3 cached cards with 1
     * match give populateList(true, [that card]). No matches, or no cache at all, give the
     * placeholder.
     */
    public void onQueryTextChange(String newText) {
        if (newText.equals("")) {
            this.populateList(true);
        } else {
            List<Card> lstCard = PlaceUtil.getContactCardsList();
            List<Card> queryLstCard = new ArrayList<Card>();
            if (lstCard != null) {
                for (Card card : lstCard) {
                    if (PlaceUtil.isNameMatch(card, newText) || PlaceUtil.isFirstAddressStringMatch(card, newText)) {
                        queryLstCard.add(card);
                    }
                }
            }
            if (queryLstCard != null && queryLstCard.size() == 0) {
                this.populateList(false);
            } else {
                this.populateList(true, queryLstCard);
            }
        }
    }

    public void populateList(boolean isHasRecent) {
        List<Card> lstCard = PlaceUtil.getContactCardsList();
        populateList(isHasRecent, lstCard);
    }

    /**
     * With hasRecent false it always shows the placeholder. A non-empty list is shown through
     * updateView, after a spinner that updateView removes again. An empty or null list starts
     * loader 0 only while the adapter is also empty; otherwise the current views stay as they are.
     */
    public void populateList(boolean hasRecent, List<Card> lstCard) {
        if (!hasRecent) {
            this.removeAllViews();
            this.addView(emptyView);
        } else {
            if ((lstCard != null) && !lstCard.isEmpty()) {
                this.removeAllViews();
                showLoadingIndicator();
                this.updateView(lstCard);
            } else {
                if ((listView.getListAdapter().isEmpty()) && ((lstCard == null) || lstCard.isEmpty())) {
                    this.removeAllViews();
                    // initLoader reuses an existing loader with id 0. If that loader already has
                    // data, onLoadFinished is called again with its last cursor.
                    showLoadingIndicator();
                    ((Activity) context).getLoaderManager().initLoader(0, null, this);
                }
            }
        }
    }

    /**
     * Passes false, so a null or closed cursor clears the cache rather than showing a spinner.
     */
    public synchronized void refresh(Cursor cursor) {
        refresh(cursor, false);
    }

    /**
     * Runs on the worker thread, and each view change is posted to the UI thread. If a cached list
     * already exists it is cleared and refilled; otherwise a new list is made.
     */
    public synchronized void refresh(Cursor cur, boolean showLoadingIndicator) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.getListAdapter().clear();
            }
        });

        // With the flag set, a missing or closed cursor only adds a spinner and leaves the cache
        // untouched.
        if (cur == null || cur.isClosed()) {
            if (showLoadingIndicator) {
                showLoadingIndicator();
                return;
            }
            clearCards();
            return;
        }

        try {
            List<Card> listAddr = PlaceUtil.getContactCardsList();
            if (listAddr == null) {
                listAddr = new ArrayList<Card>();
            } else {
                listAddr.clear();
            }

            ContentResolver cr = context.getContentResolver();
            // Rewinds the cursor, so every row is visited even when the loader hands back a cursor
            // that was walked before.
            cur.moveToPosition(-1);
            
            // Stops at the end of the cursor or as soon as refreshThread is interrupted, keeping
            // whatever cards were built so far.
            while (!refreshThread.isInterrupted() && cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor addressCursor = cr.query(
                		ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                         null,
                         ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                         new String[]{id}, 
                         ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " ASC");
                
                // When a contact has several postal rows, only the last one the query returns is
                // kept.
                String address = null;
                while (addressCursor.moveToNext()) {
                    address = addressCursor.getString(addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
                }
                addressCursor.close();

                // Skipping contacts without an address is what limits the list to contacts with a
                // postal address.
                if (address == null) {
                    continue;
                }

                // Despite the variable name, index 2 of CONTACT_PROJECTION is display_name, so
                // this is the contact's name. A missing name becomes an empty string.
                String companyName = cur.getString(2);
                if (companyName == null) {
                    companyName = "";
                }

                MapLocation location = new MapLocation(address, null);
                Place place = new Place(companyName, location);
                place.setName(companyName);
                
                // The filter stores the address text under "name" and asks for the "geocode"
                // result style. It is attached to the place, so it travels with the card.
                SearchFilter searchFilter = new SearchFilter();
                searchFilter.addKeyValuePair("name", address);
                searchFilter.addKeyValuePair("source", "explore-screen");
                searchFilter.setResultStyle("geocode");
                
                place.setSearchFilter(searchFilter);

                // HAS_PHONE_NUMBER comes back as text. For example, "1" parses to 1 and triggers
                // the phone query, while "0" skips it.
                int hasPhone = Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                if (hasPhone > 0) {
                    // The contact has phone numbers, so query them
                    Cursor phoneCursor = cr.query(
                    		ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    		PHONE_PROJECTION,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID  + " = ?", 
                            new String[]{id},
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " ASC");
                    // Adds every phone row in query order, so a number stored twice appears twice.
                    while (phoneCursor.moveToNext()) {
                        place.addPhoneNumber(new Phone(0, "", "", phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))));
                    }
                    phoneCursor.close();
                }

                Card card = new Card(place);
                card.setAddress(address);
                listAddr.add(card);
            }
            // An interrupted walk discards its partial cards, drops the cache and sends the
            // Activity back.
            if (refreshThread.isInterrupted()) {
                PlaceUtil.setContactCardsList(null);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity) context).onBackPressed();
                    }
                });
                
                return;
            } else {
                // An empty result is stored as null, so updateView shows the placeholder and the
                // next populateList(true) loads the contacts again.
                PlaceUtil.setContactCardsList(listAddr.isEmpty() ? null : listAddr);
                updateView();
            }
        } catch (StaleDataException ex) {
            Log.d(ContactsView.this.toString(), ex.getMessage());
            clearCards();
        }
    }

    /**
     * The int is passed to getDrawable, so it must be a drawable resource id, not a colour value.
     * This setter and the next ones need initialize to have created listView.
     */
    public void setDivider(int color) {
        listView.setDivider(getContext().getResources().getDrawable(color));
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setScrollingEnabled(boolean enabled) {
        listView.setEnabled(enabled);
    }

    /**
     * Before initialize this does nothing, and initialize itself then turns swipe-to-delete off.
     */
    public void setSwipToDeleteEnabled(boolean enabled) {
        if (listView != null) {
            listView.setSwipToDeleteEnabled(enabled);
        }
    }

    public void setSwipToGoEnabled(boolean enabled) {
        if (listView != null) {
            listView.setSwipToGoEnabled(enabled);
        }
    }

    public void smoothScrollToPosition(int pos) {
        listView.smoothScrollToPosition(pos);
    }

	/**
	 * Asks for a single location fix. When it arrives, the rows are rebound on the main thread.
	 * Location errors are ignored.
	 */
	public void updateLocation() {
        locationProvider.requestOneShotLocation(new LocationProvider.LocationListener() {
            @Override
            public void onLocationError(int arg0) {
            }
            @Override
            public void onLocationUpdated(Location location) {
                MainThreadPoster.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null && listView.getListAdapter() != null) {
                            listView.getListAdapter().notifyDataSetChanged();
                        } 
                    }
                });
            }
        }, 0);
    }

    public void updateView() {
        updateView(PlaceUtil.getContactCardsList());
    }

    /**
     * Runs on the UI thread. A null or empty list shows the placeholder. Otherwise every child,
     * including any spinners, is replaced by listView and the adapter is reloaded with the given
     * cards.
     */
    public void updateView(final List<Card> listCard) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listCard == null || listCard.isEmpty()) {
                    showEmptyView();
                } else {
                    ContactsView.this.removeAllViews();
                    addView(listView);
                    listView.getListAdapter().clear();
                    listView.getListAdapter().addAll(listCard);
                    listView.getListAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Adapts DragableListView's Object-typed callbacks to Card. Taps and swipe-to-go go to
     * control; item removal does nothing.
     */
    private class CardListView extends DragableListView {
        public CardListView(Context context, int touchableViewId) {
            super(context);
            setTouchableViewId(touchableViewId);
        }

        /**
         * Always inflates a new long-clickable row. Reuse happens in onGetItemView.
         */
        private View inflateItemView(Card item, ViewGroup parent) {
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_recents_list_item2, parent, false);
            convertView.setLongClickable(true);

            return convertView;
        }

        protected void onCardRemoved(Card item, int index) {
        }

        /**
         * When dragging ends, both swipe hints are hidden. Dragging left shows only the delete
         * hint, and dragging right shows only the go hint.
         */
        protected void onDraggingEnd(View listItemView) {
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_togo, View.GONE);
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_to_del, View.GONE);
        }

        protected void onDraggingLeft(View listItemView) {
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_togo, View.GONE);
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_to_del, View.VISIBLE);
        }

        protected void onDraggingRight(View listItemView) {
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_togo, View.VISIBLE);
            ViewUtils.setVisibility(listItemView,
                    R.id.ltk_suk_swipe_to_del, View.GONE);
        }

        /**
         * Reuses a recycled row when one is given and tags it with its card. It fills three text
         * lines from the card's address info and always hides the distance field.
         */
        protected View onGetItemView(int pos, Card item, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflateItemView(item, parent);
            }
            convertView.setTag(item);
            String[] textArray = ViewUtils.getAddressTextInfo(item);

            ViewUtils.setText(R.id.ltk_suk_item_line1, convertView, textArray[0], View.GONE);
            ViewUtils.setText(R.id.ltk_suk_item_line2, convertView, textArray[1], View.GONE);
            ViewUtils.setText(R.id.ltk_suk_item_line3, convertView, textArray[2], View.GONE);

            TextView distanceTv = (TextView) convertView.findViewById(R.id.ltk_suk_item_distance);
            distanceTv.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        protected View onGetItemView(int pos, Object item, View convertView, ViewGroup parent) {
            return onGetItemView(pos, (Card) item, convertView, parent);
        }

        @Override
        protected void onItemRemoved(Object item, int index) {
            onCardRemoved((Card) item, index);
        }

        /**
         * A plain tap on a row is handed to the control as a tapped contact.
         */
        protected void onSingleTapUp(Card item) {
            control.onContactTapped(item);
        }

        @Override
        protected void onSingleTapUp(Object item) {
            onSingleTapUp((Card) item);
        }

        protected void onSwipeTogo(Card item) {
            control.onSwipeTogo(item);
        }

        @Override
        protected void onSwipeTogo(Object item) {
            onSwipeTogo((Card) item);
        }
    }
}
