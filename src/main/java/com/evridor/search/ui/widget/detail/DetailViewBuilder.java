/*
 * Builds the single detail screen shown for a place card, a theater, a movie or a traffic
 * incident, and keeps it in step with favorite, route, date and search changes. init assembles one
 * root FrameLayout holding a content frame, a DetailListView whose header is the inflated detail
 * box, and a progress bar; each create...View call binds the header modules for its kind of item
 * and stores a CardState or MovieState. The showtime load waits for onPositionChanged, which runs
 * loadTheaterMovies or loadMovieTheaters once and sends searches through SearchHelper whose
 * callbacks fill the shared ShowtimeAdapter. That adapter lists movies at one theater or theaters
 * for one movie, filtered by selectedDate, which the date picker changes before reloading by date,
 * and over-scrolling the list pages in more results.
 */
package com.evridor.search.ui.widget.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.LTKRequest;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Event;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventPerformance;
import com.evridor.common.data.ExtendedPlaceData;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.FixedDate;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.POI;
import com.evridor.common.data.Place;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.data.RelatedSearch;
import com.evridor.map3d.model.TrafficIncident;
import com.evridor.common.data.VendorTripAdvisor;
import com.evridor.navigation.widget.util.NavMapUtil;
import com.evridor.search.external.LyftRequest;
import com.evridor.search.external.LyftRequestBuilder;
import com.evridor.search.external.LyftResponse;
import com.evridor.search.place.DataFactory;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.singlesearch.MovieSingleSearchRequest;
import com.evridor.search.singlesearch.SingleSearchInformation;
import com.evridor.search.singlesearch.TheaterSingleSearchRequest;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnCustomActionListener;
import com.evridor.search.ui.common.SUKDebugUtils;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.SearchListener;
import com.evridor.search.ui.common.SearchListenerAdapter;
import com.evridor.search.ui.common.views.SUKListView;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.MovieTheaterSearchParams;
import com.evridor.search.ui.internal.search.params.SingleSearchParams;
import com.evridor.search.ui.internal.utils.DateTimeUtil;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringFormatter;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.internal.views.DatePickerPopup;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.model.Fuel;
import com.evridor.search.ui.model.RouteInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.regex.Pattern;

/**
 * Per-screen state lives in instance fields, so one builder serves one detail view; every
 * create...View method binds into and returns the same rootView instead of building a new tree.
 */
public class DetailViewBuilder {

	/**
	 * Over-scroll paging stops once the list's adapter reports this many rows; see
	 * DetailListView.onOverScrollDown.
	 */
	private static final int maxListItems = 100;

	// Expandable Description
	private static final int maxDescriptionLines = 8;
	/**
	 * Static and shared; the spaces around the pattern are part of the output, so
	 * updateShowtimesHeader can append the formatted day straight after its label text.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(" yyyy-MM-dd ", Locale.getDefault());

	/**
	 * Stays -1 until onPositionChanged first runs; the two related-search loads compare it with 0
	 * to pick the invocation context reported with their search.
	 */
	private int position = -1;

	/**
	 * Passed to SearchHelper searches, DataFactory.init, the segments, and distance formatting for
	 * its measurement setting.
	 */
	private LTKContext ltkContext;

	// Datepicker
	private Calendar selectedDate = Calendar.getInstance();

	// Datepicker
	private Calendar now = selectedDate;

	// Datepicker
	private Comparator<Calendar> calendarComparator = new Comparator<Calendar>() {
		@Override
		public int compare(Calendar a, Calendar b) {
			// Orders calendars by absolute instant and ignores their time zones, so showtimes that
			// each carry their own theater zone still sort correctly; equal instants compare as 0.
			return a.getTimeInMillis() == b.getTimeInMillis() ? 0 : a.getTimeInMillis() > b.getTimeInMillis() ? 1
					: -1;
		}

	};

	// Datepicker
	private ViewGroup showtimesHeader;
	/**
	 * Receives the label for the selected day or the no-showtimes text; only updateShowtimesHeader
	 * writes it.
	 */
	private TextView showtimesText;
	/**
	 * Opens the date picker; its visibility follows datePickerVisibility once that has been set to
	 * something other than -1.
	 */
	private ImageView calendarIcon;

	/**
	 * System inflater fetched in init and reused by ShowtimeAdapter.getItemLayout for each new
	 * row.
	 */
	private LayoutInflater inflater;
	/**
	 * Height in pixels of the transparent space above the content; setupBackground keeps that
	 * space only when it is positive and no movie is shown, otherwise collapses it to 0.
	 */
	int topEmptySpace = 0;

	/**
	 * Maps ExtendedPlaceData keys to label resources; being a LinkedHashMap, getExtraInfos walks
	 * it in insertion order, so that order is the display order of extra infos. Putting an
	 * existing key again keeps its position and only changes the label, which getPrimaryInfos
	 * relies on for hours-of-operation.
	 */
	private static Map<String, Integer> labelResources = new LinkedHashMap<String, Integer>();

	static {
		// Several keys map to the same label resource, so each spelling of a field that appears in
		// the data gets the same heading.
		labelResources.put("description", R.string.ltk_suk_description);
		labelResources.put("attribution", R.string.ltk_suk_attribution);
		labelResources.put("main-text", R.string.ltk_suk_description);
		labelResources.put("description", R.string.ltk_suk_description);

		// ExtendedPlaceData fields
		labelResources.put("hours-of-operation", R.string.ltk_suk_todays_hours_caps);
		labelResources.put("prices", R.string.ltk_suk_price);
		labelResources.put("cuisine", R.string.ltk_suk_cuisine);
		labelResources.put("cuisines", R.string.ltk_suk_cuisine);
		labelResources.put("neighborhoods", R.string.ltk_suk_neighborhoods);
		labelResources.put("atmosphere", R.string.ltk_suk_atmosphere);
		labelResources.put("age", R.string.ltk_suk_age_demographic);
		labelResources.put("hotel-class", R.string.ltk_suk_hotel_class);
		labelResources.put("amenities", R.string.ltk_suk_amenities);
		labelResources.put("hotel-rate", R.string.ltk_suk_hotel_rate);
		labelResources.put("payment-method", R.string.ltk_suk_payment);
		labelResources.put("payment accepted", R.string.ltk_suk_payment);
		labelResources.put("payments accepted", R.string.ltk_suk_payment);
		labelResources.put("special-features", R.string.ltk_suk_special_feature);
		labelResources.put("alcohol", R.string.ltk_suk_alcohol);
		labelResources.put("fax", R.string.ltk_suk_fax);
		labelResources.put("features", R.string.ltk_suk_feature);
		labelResources.put("feature", R.string.ltk_suk_feature);
		labelResources.put("handicap accessible", R.string.ltk_suk_handicap_accessible);
		labelResources.put("kidscore", R.string.ltk_suk_kidscore);
		labelResources.put("name", R.string.ltk_suk_name);
		labelResources.put("rating", R.string.ltk_suk_rating);
		labelResources.put("review-count", R.string.ltk_suk_review_count);
		labelResources.put("room information", R.string.ltk_suk_room_information);
		labelResources.put("services", R.string.ltk_suk_services);
		labelResources.put("tips", R.string.ltk_suk_tips);
		labelResources.put("wifi", R.string.ltk_suk_wifi);
		labelResources.put("dress-code", R.string.ltk_suk_dress_code);
		labelResources.put("smoking", R.string.ltk_suk_smoking);
		labelResources.put("shuttle-service", R.string.ltk_suk_shuttle_service);
		labelResources.put("reservations", R.string.ltk_suk_reservations);
	}

	/**
	 * Gives the last known location for header distance, incident distance and ride pickup
	 * coordinates.
	 */
	private LocationProvider locationProvider;

	/**
	 * The place or theater being shown; set by createCardView or createTheaterView and read by the
	 * favorite refresh, analytics, address re-binding and ride loading.
	 */
	private Card card;

	/**
	 * The movie being shown; non-null marks a movie screen, which makes setupBackground use the
	 * full-screen background and makes groupEventsByCard keep only events with this movie's name.
	 */
	private EventContent eventContent;

	/**
	 * Deferred load for a card or theater screen; onPositionChanged consumes it once through its
	 * rendered flag.
	 */
	private CardState cardState;

	/**
	 * Deferred load for a movie screen, consumed once by onPositionChanged like cardState.
	 */
	private MovieState movieState;

	/**
	 * Custom action listeners keyed by id in insertion order; addCustomAction throws once four
	 * entries are already stored.
	 */
	private Map<Integer, OnCustomActionListener> customActionMap = new LinkedHashMap<Integer, OnCustomActionListener>();

	private Map<Integer, String> customActionLabels = new LinkedHashMap<Integer, String>();

	/**
	 * Hex RRGGBB of the black color resource with the alpha byte removed; showShowtimes colors
	 * upcoming times with it.
	 */
	private String primaryColor;

	/**
	 * Hex RRGGBB of the gray resource; showShowtimes colors showtimes that are already past with
	 * it.
	 */
	private String grayColor;

	/**
	 * Shared sentinel returned by the createInfo helpers when there is nothing to show; limitInfos
	 * drops it by identity, so an equal but separate InfoItem would not be filtered.
	 */
	private InfoItem emptyInfo = new InfoItem("", "");

	/**
	 * Only the Card type lets changeAddressToTwoLinesIfNeeded do any work.
	 */
	private DetailView.DetailType detailType;

	/**
	 * -1 means not set; while it is -1, setShowtimesVisibility leaves the calendar icon's
	 * visibility unchanged.
	 */
	private int datePickerVisibility = -1;

	/**
	 * Created lazily by getDatePickerPopup and reused; each setupDatePicker call swaps in a new
	 * date listener.
	 */
	private DatePickerPopup datePicker;

	/**
	 * Wrapped by each DetailSearchCallback built here, so the outside listener also sees these
	 * searches.
	 */
	private SearchListener searchListener;

	/**
	 * When false, bindActions hides the action module even for a mappable card.
	 */
	private boolean actionsVisible = true;

	// android views
	private TextView expanderText;

	/**
	 * Spinner layered over the list; the create methods show it only for a
	 * DetailControl.UnMappableCard and hide it in every other case.
	 */
	private View progressBar;

	/**
	 * Its tag holds a Boolean meaning the extra infos are expanded; toggleExtendedInfo reads and
	 * flips it.
	 */
	private ImageView expanderIcon;

	/**
	 * Collapsible list of extra infos filled by bindExtendedInfo and shown or hidden by
	 * toggleExtendedInfo.
	 */
	private ViewGroup additionalInfoList;

	/**
	 * The scrolling list; its header is headerView and its rows come from adapter.
	 */
	private DetailListView listView;

	/**
	 * Inflated detail box added as the list header; getHeaderTop and
	 * changeAddressToTwoLinesIfNeeded read it directly.
	 */
	private View headerView;

	/**
	 * Top-level view returned by every create method; children are the content frame, then the
	 * list, then the progress bar, with later children drawn above earlier ones.
	 */
	private FrameLayout rootView;

	/**
	 * Full-size layer underneath the list.
	 */
	private FrameLayout contentFrame;

	private View extendedInfoModule;

	private LinearLayout normalInfoContainer;

	private View moreInfoContainer;

	/**
	 * Favorite store from DataFactory; bindHeader registers an observer on it and the bookmark
	 * click adds or removes the card's place.
	 */
	private FavoriteList<FavoritePlace> favoriteList = DataFactory.instance().createFavoriteListProxy();

	/**
	 * Bookmark icon for a favorited card; favoriteOffDrawable is used otherwise.
	 */
	private Drawable favoriteOnDrawable;

	private Drawable favoriteOffDrawable;

	/**
	 * The one adapter for every showtime row; which of its fields are set decides whether it shows
	 * a progress row, movie rows or theater rows.
	 */
	private ShowtimeAdapter adapter;

	/**
	 * Route details for the super-favorite row; setRouteInfo stores it and refreshes that row.
	 */
	private RouteInfo routeInfo;

	/**
	 * Built in init; createCardView commits the card to it, and setLyftRequestEnabled enables,
	 * refreshes or destroys it.
	 */
	private LyftSegment lyftSegment;

	/**
	 * Built in init; both createCardView and createTheaterView commit the card to it, and
	 * regaining window focus refreshes it.
	 */
	private LocalDealsSegment localDealsSegment;

	/**
	 * Outside scroll listener that the listeners installed by setupBackground forward every event
	 * to.
	 */
	private AbsListView.OnScrollListener scrollListener;

	private Context context;

	/**
	 * Theater whose movies are listed; loadTheaterMovies sets it and loadMovieShowtimes sends its
	 * id and name with date searches.
	 */
	private Card theaterCard;

	/**
	 * Package-private; all setup happens in init, which must finish before any create method
	 * because they all use rootView, adapter and the inflated header.
	 */
	DetailViewBuilder(Context context, LTKContext ltkContext, LocationProvider locationProvider, DetailView.DetailType type) {
		init(context, ltkContext, locationProvider, type);
	}

	/**
	 * Shows the incident module and fills road, description, straight-line distance from the last
	 * location, and the reported and end times.
	 */
	private View bindTrafficIncident(View currentView, TrafficIncident trafficIncident) {
		ViewGroup incidentModule = (ViewGroup) currentView.findViewById(R.id.ltk_suk_traffic_incident_module);
		incidentModule.setVisibility(View.VISIBLE);

		TextView roadView = (TextView) incidentModule.findViewById(R.id.ltk_suk_road);
		TextView descriptionView = (TextView) incidentModule.findViewById(R.id.ltk_suk_description);
		TextView distanceView = (TextView) incidentModule.findViewById(R.id.ltk_suk_distance);
		TextView reportedTimeView = (TextView) incidentModule.findViewById(R.id.ltk_suk_reportedtime_content);
		TextView endTimeView = (TextView) incidentModule.findViewById(R.id.ltk_suk_endtime_content);

		roadView.setText(trafficIncident.getRoad());
		descriptionView.setText(trafficIncident.getDescription());
		distanceView.setText(formatIncidentDistance(trafficIncident, locationProvider));

		// Incident times arrive in GPS time and are converted to Java milliseconds before being
		// formatted as dates.
		long startTime = DateTimeUtil.getJavaTimeFromGPSTime(trafficIncident.getStartTime());
		long endTime = DateTimeUtil.getJavaTimeFromGPSTime(trafficIncident.getEndTime());
		reportedTimeView.setText(DateTimeUtil.getFormattedDate(startTime));
		endTimeView.setText(DateTimeUtil.getFormattedDate(endTime));

		return incidentModule;
	}

	/**
	 * Binds the place header: image, category icon, title, address lines, distance and bookmark. A
	 * DetailControl.UnMappableCard returns before the module is made visible; any other unmappable
	 * card gets text but no bookmark or rating. ShowtimeAdapter also calls this for every theater
	 * row, where currentView is that row and card is the row's theater.
	 */
	private View bindHeader(View currentView, final Card card, final DetailViewlEventsListener listener) {
		final ViewGroup headerModule = (ViewGroup) currentView.findViewById(R.id.ltk_suk_header_module);
		if (card instanceof DetailControl.UnMappableCard) {
			return headerModule;
		}

		headerModule.setVisibility(View.VISIBLE);

		ImageView imageView = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_img);
		final ImageView categoryView = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_category);
		final TextView titleView = (TextView) headerModule.findViewById(R.id.ltk_suk_header_title);
		final TextView text1View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text1);
		final TextView text2View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text2);
		final TextView text3View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text3);
		final ImageView bookmarkView = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_bookmark);
		RatingBar ratingBar = (RatingBar) headerModule.findViewById(R.id.ltk_suk_ratingbar);

		// Prefers the full image URL and falls back to the thumbnail only when the full one is
		// empty.
		String thumbImageUrl = StringUtils.isEmpty(card.getImageUrl()) ? card.getThumbImageUrl() : card.getImageUrl();

		// The category icon is set first for the no-image case, and the image view stays hidden
		// until a picture is available.
		ViewUtils.setCategoryIcon(context, categoryView, false, card, ltkContext);
		imageView.setVisibility(View.GONE);

		POI poi = card.getPoi();
		// Premium POIs with embedded icon bytes decode them directly; the download path runs only
		// when there is no such icon.
		if (poi.isPremiumPOI() && poi.getPremiumIcon() != null && poi.getPremiumIcon().length > 0) {
			byte[] premiumIcon = poi.getPremiumIcon();
			if (premiumIcon != null) {
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(premiumIcon, 0, premiumIcon.length));
			}
		} else if (!StringUtils.isEmpty(thumbImageUrl)) {
			ImageLoader.instance(context).loadImage(new ImageLoader.Config(thumbImageUrl, imageView),
					new ImageLoader.OnImageDownloadedListener() {

						@Override
						public void onImageDownloaded(ImageView downloadedView, Bitmap bitmap) {
							// The category icon is redone knowing whether a bitmap arrived, and
							// the image view becomes visible only for a non-null bitmap.
							ViewUtils.setCategoryIcon(context, categoryView, bitmap != null, card, ltkContext);
							downloadedView.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
							downloadedView.setImageBitmap(bitmap);
						}
					});
		}

		titleView.setText(card.getName());
		autoSizeTitle(titleView);

		// Keeps the header in sync with favorite changes made elsewhere
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onNotify(Object o, DataSetObserver.State state) {
				// A notification is applied only when the changed favorite matches this card by
				// row id or by PlaceUtil.equals; then the card takes the new place, so a rename
				// saved elsewhere updates the title, address, distance and bookmark here.
				FavoritePlace place = (FavoritePlace) o;
				if (card == null || card.getPlace() == null) {
					return;
				}
				if (place == null) {
					return;
				}
				if (card.getPlace().getRowId() == place.getRowId() || PlaceUtil.equals(card.getPlace(), place)) {
					if (!StringUtils.isEmpty(place.getName())) {
						titleView.setText(place.getName());
					}
					card.setPlace(place);
					bookmarkView.setImageDrawable(card.isBookmarked() ? favoriteOnDrawable : favoriteOffDrawable);
					headerModule.invalidate();
					bookmarkView.invalidate();
					refreshSuperFavorite();
					ViewUtils.setAddressTextView(titleView, text1View, text2View, card, true, false);
					bindDistance(card, text3View);
					// Theater rows are built with bindHeader too, so the list is redrawn to pick
					// up the new favorite state.
					adapter.notifyDataSetChanged();
				}
			}
		};
		// Registered on each bindHeader call, including the calls made for theater rows.
		favoriteList.setDataSetObserver(observer);

		ViewUtils.setAddressTextView(titleView, text1View, text2View, card, true, false);
		bindDistance(card, text3View);

		// Unmappable cards still show name, address and distance text but no bookmark or rating.
		if (card.isUnMappable()) {
			bookmarkView.setVisibility(View.GONE);
			ratingBar.setVisibility(View.GONE);
			return headerModule;
		}

		bookmarkView.setVisibility(View.VISIBLE);
		bookmarkView.setImageDrawable(card.isBookmarked() ? favoriteOnDrawable : favoriteOffDrawable);
		// The icon flips at once, then the place is added to or removed from favorites; only
		// adding is logged to analytics, and the outside listener hears both.
		bookmarkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (card.isBookmarked()) {
					bookmarkView.setImageDrawable(favoriteOffDrawable);
					favoriteList.remove(PlaceUtil.getFavoritePlace(card.getPlace()));
				} else {
					bookmarkView.setImageDrawable(favoriteOnDrawable);
					favoriteList.add(PlaceUtil.getFavoritePlace(card.getPlace()));
					logFavoriteToggle(card);
				}
				if (listener != null) {
					listener.onFavoriteIconClick(bookmarkView, card);
				}
			}
		});

		// Place headers never show the rating bar; the super-favorite row is refreshed from
		// routeInfo instead.
		ratingBar.setVisibility(View.GONE);
		refreshSuperFavorite();
		return headerModule;
	}

	/**
	 * Returns the shared emptyInfo only when value and target are both empty, so an item with a
	 * tap target but no display text survives and the row shows the target instead.
	 */
	private InfoItem createInfo(String label, String value, String target) {
		if (StringUtils.isEmpty(value) && StringUtils.isEmpty(target)) {
			return emptyInfo;
		} else {
			return new InfoItem(label, value, target);
		}
	}

	/**
	 * Returns emptyInfo for an empty value, otherwise an item with no tap target.
	 */
	private InfoItem createInfoIfNotEmpty(String label, String value) {
		if (StringUtils.isEmpty(value)) {
			return emptyInfo;
		} else {
			return new InfoItem(label, value);
		}
	}

	/**
	 * Measures with NavMapUtil.losDistance from the last known location to the incident's
	 * coordinates and formats the result in the user's measurement system.
	 */
	private String formatIncidentDistance(TrafficIncident trafficIncident, LocationProvider locationProvider) {

		Location lastLocation;
		lastLocation = locationProvider.requestLastLocation();

		double latitude = lastLocation.getLatitude();
		double longitude = lastLocation.getLongitude();
		Coordinates location = trafficIncident.getLocation();
		double eventLatitude = location.getLatitude();
		double eventLongitude = location.getLongitude();
		double distance = NavMapUtil.losDistance(latitude, longitude, eventLatitude, eventLongitude, null);
		return DistanceUtils.getFormatDistance(context, distance, ltkContext.getMeasurement());
	}

	/**
	 * Groups a theater's events into movie keys with their showtimes, keeping event order. With a
	 * non-empty filter only events whose content name equals a filter's name are kept and the
	 * filter's EventContent becomes the key; without one each event is kept under its own content.
	 * Movies left with no showtimes are dropped, e.g. events A with 3 passing times and B with
	 * none, filtered by [A], give {A: 3 times}.
	 */
	private LinkedHashMap<EventContent, List<Calendar>> groupEventsByContent(Card card, EventContent eventContens[])  {

		LinkedHashMap<EventContent, List<Calendar>> map = new LinkedHashMap<EventContent, List<Calendar>>();

		Event events[] = card.getPlaceEvents();
		if (events == null) {
			return map;
		}

		if (events.length <= 0) {
			return map;
		}

		for (Event event : events) {
			EventContent thisEventContent = event.getEventContent();

			List<Calendar> showTimes = null;
			if (eventContens != null && eventContens.length > 0) {
				for (EventContent content : eventContens) {
					if (thisEventContent.getName().equals(content.getName())) {
						showTimes = getShowtimes(event);
						thisEventContent = content;
						break;
					}
				}
			} else {
				showTimes = getShowtimes(event);
			}

			if (showTimes != null && !showTimes.isEmpty()) {
				map.put(thisEventContent, showTimes);
			}
		}

		return map;

	}

	/**
	 * Maps each theater card to its showtimes for the current movie, matching events by
	 * eventContent's name; with no current movie each event counts. Null cards and cards with no
	 * passing showtimes are left out, and the map keeps input order.
	 */
	private LinkedHashMap<Card, List<Calendar>> groupEventsByCard(Card theaterCards[])  {
		String movieId = eventContent == null ? null : eventContent.getName();

		LinkedHashMap<Card, List<Calendar>> map = new LinkedHashMap<Card, List<Calendar>>();
		if (theaterCards == null) {
			return map;
		}

		if (theaterCards.length <= 0) {
			return map;
		}

		for (Card card : theaterCards) {
			if (card != null) {
				Event events[] = card.getPlaceEvents();
				List<Calendar> showtimes = new ArrayList<Calendar>();

				for (int i = 0; i < events.length; i++) {
					Event event = events[i];
					if (movieId == null || event.getEventContent().getName().equals(movieId)) {
						for (int j = 0; j < event.getEventPerformancesCount(); j++) {
							EventPerformance performance = event.getEventPerformance(j);
							// The offset is multiplied by 1000 because SimpleTimeZone takes
							// milliseconds, e.g. -28800 becomes -28800000.
							int utcOffset = performance.getUtcOffset() * 1000;
							SimpleTimeZone theaterTz = new SimpleTimeZone(utcOffset, "temp");
							final Calendar instance = Calendar.getInstance(theaterTz);
							instance.setTimeInMillis(DateTimeUtil.getJavaTimeFromGPSTime(performance.getStartTime()));
							// selectedDate is switched into the theater's zone before the range
							// check so both calendars are read in the same zone; the shared field
							// keeps the last zone set after the loop.
							this.selectedDate.setTimeZone(theaterTz);
							if (DateTimeUtil.isInRangeOf4Am(instance, selectedDate)) {
								showtimes.add(instance);
							}
						}
					}
				}

				if (!showtimes.isEmpty()) {
					map.put(card, showtimes);
				}
			}
		}

		return map;

	}

	/**
	 * Applies the same per-performance zone conversion and DateTimeUtil.isInRangeOf4Am check as
	 * groupEventsByCard, for one event, and returns the passing times in performance order.
	 */
	private List<Calendar> getShowtimes(Event event) {
		List<Calendar> showTimes = new ArrayList<Calendar>();
		for (int i = 0; i < event.getEventPerformancesCount(); i++) {
			EventPerformance performance = event.getEventPerformance(i);
			int utcOffset = performance.getUtcOffset() * 1000;
			SimpleTimeZone theaterTz = new SimpleTimeZone(utcOffset, "temp");
			final Calendar instance = Calendar.getInstance(theaterTz);
			instance.setTimeInMillis(DateTimeUtil.getJavaTimeFromGPSTime(performance.getStartTime()));
			this.selectedDate.setTimeZone(theaterTz);
			if (DateTimeUtil.isInRangeOf4Am(instance, selectedDate)) {
				showTimes.add(instance);
			}
		}

		return showTimes;
	}

	/**
	 * Creates the view tree once: list with adapter and header, then the root layers, then the
	 * showtimes header lookups, which search rootView and so come after the tree is assembled.
	 * onConfigurationChanged is called at the end to apply the initial side padding.
	 */
	private void init(Context context, LTKContext ltkContext, LocationProvider locationProvider, DetailView.DetailType type) {
		this.context = context;
		this.ltkContext = ltkContext;
		this.locationProvider = locationProvider;
		this.detailType = type;
		this.lyftSegment = new LyftSegment(ltkContext, locationProvider, context);
		this.localDealsSegment = new LocalDealsSegment(ltkContext, locationProvider, context);

		DataFactory.instance().init(ltkContext);

		// getColor returns ARGB; for an opaque color toHexString gives eight digits and
		// substring(2) drops the alpha pair, e.g. ff808080 becomes 808080 for the HTML font tags
		// built in showShowtimes.
		primaryColor = Integer.toHexString(context.getResources().getColor(R.color.ltk_suk_solid_black)).substring(2);
		grayColor = Integer.toHexString(context.getResources().getColor(R.color.ltk_suk_gray)).substring(2);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		favoriteOnDrawable = context.getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_on);
		favoriteOffDrawable = context.getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_off);

		listView = new DetailListView(context);

		listView.setBackgroundResource(R.drawable.ltk_suk_detail_bg);

		adapter = new ShowtimeAdapter(context);
		listView.setAdapter(adapter);

		headerView = inflater.inflate(R.layout.ltk_suk_detail_box, null);
		listView.addHeaderView(headerView);

		rootView = new FrameLayout(context);

		contentFrame = new FrameLayout(context);

		// -1 is MATCH_PARENT for both width and height; the progress bar, added last, is drawn
		// above the list.
		rootView.addView(contentFrame, -1, -1);
		rootView.addView(listView, -1, -1);

		progressBar = LayoutInflater.from(context).inflate(R.layout.ltk_suk_progress_bar, null);

		rootView.addView(progressBar);

		// Datepicker
		showtimesHeader = (ViewGroup) rootView.findViewById(R.id.ltk_suk_showtimes_info_header);
		showtimesText = (TextView) showtimesHeader.findViewById(R.id.ltk_suk_showtimes_info_txt);
		calendarIcon = (ImageView) showtimesHeader.findViewById(R.id.ltk_suk_calendar_icon);

		onConfigurationChanged(context.getResources().getConfiguration());
	}

	// Expandable Description
	private void bindDescription(View currentView, final EventContent content) {
		// Expandable Description
		final View expandable  = currentView == null ? null : currentView.findViewById(R.id.ltk_suk_expandable_desc_module);

		if (content == null) {
			if (expandable != null) {
				expandable.setVisibility(View.GONE);
			}
			return;

		}

		final TextView descriptionView = (TextView) expandable.findViewById(R.id.ltk_suk_expandable_desc);
		descriptionView.setMaxLines(maxDescriptionLines);

		final ImageView expandIndicator = (ImageView) expandable.findViewById(R.id.ltk_suk_expand_indicator);

		String descLabel = content.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_DESCRIPTION);
		if (descLabel != null && descLabel.trim().length() != 0) {

			descriptionView.setText(descLabel);

			// Line count is known only after the text has been laid out, so the arrow check is
			// posted to run later on the view's message queue.
			expandable.post(new Runnable() {
				@Override
				public void run() {

					boolean isEmpty = descriptionView.getText().toString().trim().equals("");

					if (!isEmpty && descriptionView.getLineCount() > maxDescriptionLines) {

						expandIndicator.setVisibility(View.VISIBLE);
					} else {
						expandIndicator.setVisibility(View.GONE);
					}
				}
			});

			expandable.setVisibility(View.VISIBLE);

			// The arrow's tag stores whether the text is expanded, and it starts collapsed.
			final boolean expanded = false;
			expandIndicator.setTag(Boolean.valueOf(expanded));

			expandIndicator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switches between the collapsed limit and 1000 lines and swaps the arrow
					// icon, then stores the new state back in the tag.
					boolean expanded = (Boolean) expandIndicator.getTag();
					expandIndicator.setImageResource(expanded ? R.drawable.ltk_suk_dropdown_arrow_down_gray
							: R.drawable.ltk_suk_dropdown_arrow_up_gray);
					descriptionView.setMaxLines(expanded ? maxDescriptionLines : 1000);
					expandIndicator.setTag(Boolean.valueOf(!expanded));
				}
			});

		} else {
			expandable.setVisibility(View.GONE);
		}

	}

	/**
	 * After layout, a title that wraps to two lines gets the two-line size and three or more lines
	 * the three-line size, both integer resources applied as sp; one-line or empty titles keep
	 * their size.
	 */
	private void autoSizeTitle(final TextView titleView) {
		titleView.post(new Runnable() {

			@Override
			public void run() {
				if (StringUtils.isEmpty(titleView.getText().toString())) {
					return;
				}
				if (titleView.getLineCount() > 2) {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							context.getResources().getInteger(R.integer.ltk_suk_detail_title_size_3line));
				} else if (titleView.getLineCount() > 1) {
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							context.getResources().getInteger(R.integer.ltk_suk_detail_title_size_2line));
				}

			}
		});
	}

	/**
	 * Fills the header for a movie with poster, rating and duration, actors and stars, and hides
	 * category, bookmark and distance. The poster and its container start hidden and appear only
	 * when the download returns a bitmap; actors are set now and again in the download callback.
	 */
	private void bindMovieHeader(final EventContent content, final DetailViewlEventsListener listener) {
		View headerModule = rootView.findViewById(R.id.ltk_suk_header_module);
		headerModule.setVisibility(View.VISIBLE);

		final ImageView posterImageView = (ImageView) headerModule.findViewById(R.id.ltk_suk_movie_pic);
		final View actorLabel =headerModule.findViewById(R.id.ltk_suk_image_container);
		ImageView categoryView = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_category);
		final TextView titleView = (TextView) headerModule.findViewById(R.id.ltk_suk_header_title);
		final TextView text1View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text1);
		final TextView text2View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text2);
		TextView text3View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text3);
		ImageView bookmarkView = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_bookmark);
		RatingBar ratingBar = (RatingBar) headerModule.findViewById(R.id.ltk_suk_ratingbar);

		String posterUrl = content.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_POSTER_URL);

		posterImageView.setVisibility(View.GONE);
		actorLabel.setVisibility(View.INVISIBLE);

		if (!StringUtils.isEmpty(posterUrl)) {

			ImageLoader.instance(context).loadImage(
					new ImageLoader.Config(posterUrl, posterImageView),
					new ImageLoader.OnImageDownloadedListener() {

						@Override
						public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
							imageView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
							actorLabel.setVisibility(bitmap != null ? View.VISIBLE:View.GONE);
							imageView.setImageBitmap(bitmap);

							// Now load actors
							ViewUtils.setActors(text2View, content);
						}
					});

		}

		titleView.setText(content.getName());

		text1View.setText(StringFormatter.formatMPAARatingAndDuration(content, context));
		ViewUtils.setActors(text2View, content);
		// Stars show only for a positive rating; INVISIBLE keeps their space in the layout.
		ratingBar.setVisibility(content.getRatingStar() > 0 ? View.VISIBLE : View.INVISIBLE);
		ratingBar.setRating(content.getRatingStar());
		text3View.setVisibility(View.GONE);
		bookmarkView.setVisibility(View.GONE);

		categoryView.setVisibility(View.GONE);

		autoSizeTitle(titleView);
	}

	/**
	 * Fills the theater list for a movie. Preloaded theater cards are shown directly; otherwise,
	 * when the content has a movie id and a related search with an internal filter object, a
	 * movie-detail search runs and its result replaces the list. The date picker is set up only
	 * when a movie id exists, and a missing id only records that the picker should be hidden.
	 */
	private void loadMovieTheaters(final ProxMatchContent content, final Card[] cards, final DetailViewlEventsListener listener, boolean didYouMean) {
		// Paging is switched off until results arrive; setTheaters and the search callback turn it
		// back on.
		listView.setLoadingMoreIndicatorEnabled(false);

		if (cards != null && cards.length > 0) {
			// We have to ensure that the content object has a valid Movie ID
			if (content != null
					&& !StringUtils.isEmpty(content.getEventContent().getPairValue(
							EventContent.EVENT_CONTENT_PAIR_KEY_MOVIE_ID))) {
				// Datepicker
				setupDatePicker(false, listener);
				setDatePickerVisibility(View.VISIBLE);
				setShowtimesVisibility(View.VISIBLE);
			}

			adapter.setTheaterCards(cards, listener);

			return;
		}

		if (content == null) {
			return;
		}

		if (StringUtils.isEmpty(content.getEventContent().getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_MOVIE_ID))) {
			setDatePickerVisibility(View.GONE);
			return;
		}

		setupDatePicker(false, listener);
		// startLoading puts a single progress row in the list until the search callback replaces
		// the rows or DetailSearchCallback clears them.
		adapter.startLoading();

		setShowtimesVisibility(View.VISIBLE);

		// Datepicker
		if (content.getRelatedSearch() == null || content.getRelatedSearch().getSearchFilter() == null) {
			return;
		}

		// A related search without a filter object cannot be searched
		if (content.getRelatedSearch().getSearchFilter().getInternalObject() == null) {
			return;
		}

		SUKDebugUtils.logP(DetailView.TAG, "Start Loading Theaters for: " + content.getEventContent().getName());
		DetailSearchCallback callback = new DetailSearchCallback(new SearchListenerAdapter(searchListener) {

			@Override
			public void onMovieDetailResult(LTKRequest request, SingleSearchInformation searchInfo,
					ProxMatchContent content, Card[] cards) {
				// Paging is re-enabled before the result is handed on, so setTheaters sees it on
				// even for an empty result.
				listView.setLoadingMoreIndicatorEnabled(true);

				super.onMovieDetailResult(request, searchInfo, content, cards);
				SUKDebugUtils.logP(DetailView.TAG, "Theaters Result Returned: ");
				adapter.setTheaters(request, searchInfo, cards, listener, false);

			}

		});

		SingleSearchParams params = new SingleSearchParams(callback);
		params.setRelatedSearch(content.getRelatedSearch());

		// Only position 0 lets the didYouMean flag choose between the did-you-mean and plain movie
		// invocation methods; other positions report the plain movie search.
		if (position == 0) {

			String invocationMethod = didYouMean ? "server-did-you-mean" : "server-movies";
			params.setInvocationContext(new InvocationContext("search", "movie-details", invocationMethod,
					"automatic"));
		} else {
			params.setInvocationContext(new InvocationContext("search", "movie-details", "server-movies",
					"automatic"));
		}

		SearchHelper.searchMovieDetail(ltkContext, locationProvider, params);
	}

	/**
	 * Missing or unmappable cards leave the distance slot INVISIBLE rather than GONE, so the
	 * header keeps its height.
	 */
	private void bindDistance(Card card, TextView text3View) {
		if (card != null && !card.isUnMappable()) {
			ViewUtils.setText(text3View, card.getFormattedDistance(ltkContext, locationProvider, context), View.INVISIBLE);
		} else {
			text3View.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reports a web link opened from the details card, tagged with the card's input source.
	 */
	private void logLinkClick(Card card, String url) {
		InvocationContext invocationContext = new InvocationContext();
		invocationContext.setScreenId("details-card");
		invocationContext.setSourceModule("search");
		invocationContext.setInvocationMethod("link-click");
		invocationContext.setInputSource(card.getInputSource());

		Analytics.logWebUrl(card.getPoi(), false, url, invocationContext);
	}
	
	/**
	 * Fills the movie list for a theater. With filters, only the matching movies from the
	 * theater's own events are shown; with no related searches the card's own events are shown;
	 * otherwise the first related search runs and the returned card's events replace the list. A
	 * non-theater hides the showtimes header, and a theater without an id only records that the
	 * picker should be hidden.
	 */
	private void loadTheaterMovies(Card theater, EventContent[] filters, final DetailViewlEventsListener listener) {

		listView.setLoadingMoreIndicatorEnabled(false);

		if (theater == null || !theater.isTheater()) {
			setShowtimesVisibility(View.GONE);
			return;
		}

		if (StringUtils.isEmpty(theater.getTheaterID())) {
			setDatePickerVisibility(View.GONE);
			return;
		}

		// Kept so that later date-picker searches in loadMovieShowtimes know which theater to
		// query.
		theaterCard = theater;

		adapter.startLoading();

		setShowtimesVisibility(View.VISIBLE);

		setupDatePicker(true, listener);

		if (filters != null && filters.length > 0) {
			adapter.showMovieEvents(theater, filters, listener);
			return;
		} else {
			List<?> relatedSearches = theater.getRelatedSearches();
			if (relatedSearches == null || relatedSearches.size() <= 0) {
				// Show card events;
				adapter.showCardEvents(theater, listener);
				return;
			}

			// We search with the first related search
			RelatedSearch movieSearch = (RelatedSearch) relatedSearches.get(0);
			if (movieSearch.getSearchFilter() == null) {
				return;
			}

			if (movieSearch.getSearchFilter().getInternalObject() == null) {
				return;
			}

			SUKDebugUtils.logP(DetailView.TAG, "Start Loading Movies for: " + theater.getName());
			DetailSearchCallback callback = new DetailSearchCallback(new SearchListenerAdapter(searchListener) {
				@Override
				public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation searchInfo, Card card) {
					super.onTheaterDetailResult(request, searchInfo, card);
					SUKDebugUtils.logP(DetailView.TAG, "Movies Results Returned: ");
					listView.setLoadingMoreIndicatorEnabled(true);
					adapter.addMovieEvents(request, searchInfo, card, listener, false);
				}

			});

			SingleSearchParams params = new SingleSearchParams(callback);
			params.setRelatedSearch(movieSearch);

			if (position == 0) {
				params.setInvocationContext(new InvocationContext("search", "details-card", "server-theaters",
						"automatic"));
			} else {
				params.setInvocationContext(new InvocationContext("search", "details-card", "server-theaters",
						"automatic"));
			}

			// The callback above re-enables paging and hands the returned card to addMovieEvents,
			// which replaces the list.
			SearchHelper.searchTheaterDetail(ltkContext, locationProvider, params);
		}

	}

	/**
	 * Reloads theaters for the current movie on selectedDate, sending the movie id, the GPS start
	 * of the selected day as text and the movie name, with empty strings sent when no movie is
	 * set. Overriding onSearchResult here skips DetailSearchCallback's version, and setTheaters,
	 * not appending, does the adapter reset itself.
	 */
	private void loadTheaterShowtimes(final DetailViewlEventsListener listener) {
		adapter.startLoading();
		SUKDebugUtils.logP(DetailView.TAG, "Start Loading Theaters");
		DetailSearchCallback callback = new DetailSearchCallback(searchListener) {

			@Override
			public void onSearchResult(SearchResult searchResult) {
				SUKDebugUtils.logP(DetailView.TAG, "Theaters Results Returned: ");
				adapter.setTheaters(searchResult.getLtkRequest(), searchResult.getSingleSearchInformation(),
						searchResult.getCards(), listener, false);
			}

		};

		MovieTheaterSearchParams params = new MovieTheaterSearchParams(callback,
				eventContent == null ? "" : eventContent.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_MOVIE_ID),
				getGpsDayStart() + "",
				eventContent == null ? "" : eventContent.getName());
		params.setInvocationContext(new InvocationContext("search", "movie-details", "server-movies",
				"date-picker"));

		SearchHelper.searchTheatersByDate(ltkContext, locationProvider, params);
	}

	/**
	 * Opens the installed ride app with a deep link built from the ride type and locations read as
	 * start latitude, start longitude, destination latitude, destination longitude. getPackageInfo
	 * throws NameNotFoundException when the app is absent, and then nothing is started.
	 */
	private void openLyftRide(String lyftLineRideType, double[] locations, DetailViewlEventsListener listener) {

		double startLat = locations[0];
		double startLng = locations[1];

		double dstLat = locations[2];
		double dstLng = locations[3];
		String lyft = "lyft://ridetype?id=" + lyftLineRideType + "&pickup[latitude]=" + startLat + "&pickup[longitude]="
				+ startLng + "&destination[latitude]=" + dstLat + "&destination[longitude]=" + dstLng;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("me.lyft.android", PackageManager.GET_ACTIVITIES);
			ComponentName com = new ComponentName("me.lyft.android", "me.lyft.android.ui.MainActivity");
			Intent intent = new Intent();
			intent.setData(Uri.parse(lyft));
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(com);
			intent.setAction(Intent.ACTION_VIEW);
			this.context.startActivity(intent);
		} catch (PackageManager.NameNotFoundException ignore) {
		}
	}

	// Datepicker
	private void setDate(Date date) {
		// With no content, only a future date changes selectedDate.
		updateDate(date, null);
	}

	// Datepicker
	private void updateDate(Date date, EventContent content) {

		// A future date wins; otherwise the content's fixed date is used if that is in the future.
		// A past or null date leaves selectedDate as it was, and now is then rebuilt at the
		// selected instant as its own Calendar, no longer the same object as selectedDate.
		if(date != null && date.getTime() > System.currentTimeMillis()) {
			this.selectedDate.setTimeInMillis(date.getTime());
		} else if(content != null) {
						
			Calendar fixedCalendar = Calendar.getInstance();
			FixedDate fixedDate = content.getFixedDate();
			fixedCalendar.clear();
			// FixedDate months are 1-based and Calendar months 0-based, e.g. month 3 becomes index
			// 2; clear() beforehand zeroes the time, so the result is local midnight of that day.
			fixedCalendar.set(fixedDate.getYear(), fixedDate.getMonth() - 1, fixedDate.getDay());
			if(fixedCalendar.getTimeInMillis() > System.currentTimeMillis()) {
				// The field is replaced by this new Calendar rather than updated in place.
				selectedDate = fixedCalendar;
			}
		}
		
		now = Calendar.getInstance();
		now.setTimeInMillis(this.selectedDate.getTimeInMillis());
	}

	// Datepicker
	private void showShowtimes(List<Calendar> showtimes, TextView showtimesElement) {
		// Sorts the caller's list in place by instant, then writes each time as an HTML font span,
		// with upcoming times in primaryColor and past ones in grayColor, each followed by two
		// non-breaking spaces.
		Collections.sort(showtimes, calendarComparator);

		StringBuffer text = new StringBuffer();

		for (Calendar theaterTime : showtimes) {
			String time = DateTimeUtil.getFormattedTime(theaterTime);
			text.append("<font color=\"#"
					+ ((theaterTime.getTimeInMillis() > System.currentTimeMillis()) ? primaryColor : grayColor)
					+ "\">" + time + "&nbsp&nbsp" + "</font>");
		}

		showtimesElement.setText(Html.fromHtml(text.toString()));
	}

	// Datepicker
	private void setupDatePicker(final boolean isShowMode, final DetailViewlEventsListener listener) {

		// The header text is set for the current selectedDate right away; the listener below runs
		// only when the user confirms a date.
		updateShowtimesHeader(true, isShowMode, selectedDate);

		getDatePickerPopup(new DatePickerDialog.OnDateSetListener() {

			// Ten days in milliseconds: 10 * 24 * 60 * 60 * 1000 = 864,000,000.
			private static final long MAX_RANGE_IN_MS = 10 * 24 * 60 * 60 * 1000L;

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				datePicker.dismiss();

				Calendar calendar = Calendar.getInstance();
				// getInstance() carries the current time of day, so only the date fields change.
				calendar.set(year, monthOfYear, dayOfMonth);

				Date date = calendar.getTime();

				// A date more than ten days after now shows the no-showtimes header and a toast
				// and empties the list, with no search sent.
				if (date.getTime() > now.getTimeInMillis() + MAX_RANGE_IN_MS) {
					updateShowtimesHeader(false, isShowMode, null);
					Toast.makeText(context, context.getString(R.string.ltk_suk_no_show_times), Toast.LENGTH_SHORT)
							.show();
					adapter.reset();
					return;
				}

				// selectedDate takes the chosen day before the search because getGpsDayStart reads
				// it to build the request.
				selectedDate.setTimeInMillis(date.getTime());
				Calendar tempDate = Calendar.getInstance();
				tempDate.setTimeInMillis(date.getTime());
				updateShowtimesHeader(true, isShowMode, tempDate);

				// isShowMode true is a theater screen listing movies; false is a movie screen
				// listing theaters.
				if (!isShowMode) {
					loadTheaterShowtimes(listener);
				} else {
					loadMovieShowtimes(listener);
				}

			}
		});

		// Launch the DatePicker
		calendarIcon.setOnClickListener(new View.OnClickListener() {
			// The minimum date is pinned to now on the first click only, so later changes to now
			// do not move it.
			private boolean minDateSet = false;

			@Override
			public void onClick(View v) {

				// The minimum date is only set on the first click
				if (!minDateSet) {
					datePicker.setMinDate(now.getTimeInMillis());
					minDateSet = true;
				}

				datePicker.show();
			}
		});

	}

	// Datepicker
	private void updateShowtimesHeader(boolean hasShowtimes, boolean isShowMode, Calendar selectedDate) {

		// The selectedDate parameter shadows the field. Today shows the label plus the today
		// string, another day the label plus the date in the ' yyyy-MM-dd ' pattern; without
		// showtimes or a date only the no-showtimes text is shown.
		if (hasShowtimes && selectedDate != null) {

			String dateString = context.getString(isShowMode ? R.string.ltk_suk_what_showing
					: R.string.ltk_suk_showtimes_for);

			if (DateTimeUtil.isToday(selectedDate)) {
				showtimesText.setText(dateString + context.getString(R.string.ltk_suk_today));
			} else {
				showtimesText.setText(dateString + dateFormat.format(selectedDate.getTime()));
			}
		} else {
			showtimesText.setText(context.getString(R.string.ltk_suk_no_show_times));
		}

	}

	// Datepicker
	private long getGpsDayStart() {

		// Calendar.getTime() returns a new Date, so the deprecated setters below change only this
		// copy and not selectedDate.
		Date date = selectedDate.getTime();
		date.setHours(0);
		// The time is set to 00:01 local, not midnight, and the seconds are left as they were.
		date.setMinutes(1);

		// Subtracting TZ offset
		return DateTimeUtil.getGpsServerTimeFromJavaTime(date.getTime() - date.getTimezoneOffset() * 60 * 1000);
	}

	/**
	 * Shows a route row for a favorite place when routeInfo is set: a spinner while the traffic
	 * color is Spinner, nothing on a route error, otherwise the traffic icon and route
	 * description. A non-favorite place or missing route hides the row. The work moves from a new
	 * thread to the UI thread and is then posted on rootView; context must be an Activity for the
	 * cast.
	 */
	private void refreshSuperFavorite() {

		new Thread() {
			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						rootView.post(new Runnable() {
							@Override
							public void run() {
								if (routeInfo != null
										&& PlaceUtil.isFavoritePlace(card.getPlace())) {
									rootView.findViewById(R.id.ltk_suk_super_fav_container).setVisibility(
											View.VISIBLE);

									if (routeInfo.getTrafficColor() == RouteInfo.TrafficColor.Spinner) {
										rootView.findViewById(R.id.ltk_suk_super_fav_indicator).setVisibility(
												View.INVISIBLE);
										rootView.findViewById(R.id.ltk_suk_super_fav_info).setVisibility(
												View.INVISIBLE);
										rootView
												.findViewById(R.id.ltk_suk_super_fav_spinner)
												.setVisibility(View.VISIBLE);
									} else {
										if (routeInfo.hasError()) {
											rootView.findViewById(R.id.ltk_suk_super_fav_container).setVisibility(
													View.GONE);
										} else {
											rootView.findViewById(R.id.ltk_suk_super_fav_indicator).setVisibility(
													View.VISIBLE);
											rootView.findViewById(R.id.ltk_suk_super_fav_info).setVisibility(
													View.VISIBLE);
											rootView.findViewById(R.id.ltk_suk_super_fav_spinner).setVisibility(
													View.GONE);
											ViewUtils.setImage(R.id.ltk_suk_super_fav_indicator, rootView,
													routeInfo.getTrafficColorRes(), View.GONE);
											ViewUtils.setText(R.id.ltk_suk_super_fav_info, rootView,
													routeInfo.getRouteDesc(), View.GONE);
										}
									}
								} else {
									rootView.findViewById(R.id.ltk_suk_super_fav_container).setVisibility(View.GONE);
								}

							}
						});
					}
				});
			}
		}.start();
	}

	/**
	 * Flips the expanded tag: expanding shows the additional list and hides the expander text,
	 * collapsing does the reverse, and the arrow image follows.
	 */
	private void toggleExtendedInfo() {
		boolean expanded = (Boolean) expanderIcon.getTag();
		expanderIcon.setImageResource(expanded ? R.drawable.ltk_suk_dropdown_arrow_down_gray
				: R.drawable.ltk_suk_dropdown_arrow_up_gray);

		additionalInfoList.setVisibility(expanded ? View.GONE : View.VISIBLE);
		expanderText.setVisibility(expanded ? View.VISIBLE : View.GONE);
		expanderIcon.setTag(Boolean.valueOf(!expanded));
	}

	/**
	 * Logs that a detail was opened. Cards with a POI are tagged by where they came from, with the
	 * map bubble logged under the maps module; a movie is logged only when no such card is
	 * present.
	 */
	private void logDetailAnalytics() {
		if (card != null && card.getPoi() != null) {
			String screenId;
			String inputSource;

			InvocationContext invocationContext = new InvocationContext();
			if (card.getScreenID() == "map-bubble") {
				invocationContext.setSourceModule("maps");
				invocationContext.setInputSource(card.getInputSource());
				invocationContext.setScreenId(card.getScreenID());
				invocationContext.setInvocationMethod("bubble-click");
				Analytics.log(Analytics.EventType.SEARCH_DETAIL, card.getPoi(), false, invocationContext);
			} else {
				invocationContext.setSourceModule("search");
				invocationContext.setInvocationMethod("list-item");

				// Recents, contacts and favorites each get their own list screen id; theaters get
				// a fixed screen and input source; any other card is reported as a POI list item.
				if (card.getInputSource().equals("recents")) {
					screenId = "recents-list";
					invocationContext.setScreenId(screenId);
					inputSource = card.getInputSource();
					invocationContext.setInputSource(inputSource);
				} else if (card.getInputSource().equals("contacts")) {
					screenId = "contacts-list";
					invocationContext.setScreenId(screenId);
					inputSource = card.getInputSource();
					invocationContext.setInputSource(inputSource);
				} else if (card.getInputSource().equals("favorites")) {
					screenId = "favorites-list";
					invocationContext.setScreenId(screenId);
					inputSource = card.getInputSource();
					invocationContext.setInputSource(inputSource);
				} else if (card.isTheater()) {
					invocationContext.setScreenId("theaters-list");
					inputSource = "server-theaters";
					invocationContext.setInputSource(inputSource);
				} else {
					screenId = "poi-list";
					invocationContext.setScreenId(screenId);
					inputSource = card.getInputSource();
					invocationContext.setInputSource(inputSource);
				}
				Analytics.log(Analytics.EventType.SEARCH_DETAIL, card.getPoi(), false, invocationContext);
			}

		} else if (eventContent != null) {
			InvocationContext invocationContext = new InvocationContext();
			invocationContext.setScreenId("movies-list");
			invocationContext.setSourceModule("search");
			invocationContext.setInvocationMethod("list-item");
			invocationContext.setInputSource("server-movies");
			Analytics.logMovieDetail(eventContent, false, invocationContext);
		}

	}

	/**
	 * Requests the next page of theaters for the current movie from the stored request and search
	 * info, and setTheaters appends the result. loadingMovies blocks a second request until the
	 * result arrives or DetailSearchCallback clears it; the listener comes from movieState, so
	 * this only runs on a movie screen.
	 */
	private void loadMoreMovies() {

		// We ran out of movies
		if (adapter.movieRequest == null || adapter.movieInfo == null || !adapter.movieInfo.hasMoreResults()) {
			return;
		}

		// Already loading, we don't accept multiple load more request at the
		// same time.
		if (adapter.loadingMovies) {
			return;
		}

		adapter.loadingMovies = true;

		DetailSearchCallback callback = new DetailSearchCallback(new SearchListenerAdapter(searchListener) {
			@Override
			public void onMovieDetailResult(LTKRequest request, SingleSearchInformation searchInfo,
					ProxMatchContent content, Card[] cards) {
				super.onMovieDetailResult(request, searchInfo, content, cards);

				adapter.setTheaters(request, searchInfo, cards, movieState.listener, true);
				adapter.loadingMovies = false;
			}

		});
		SingleSearchParams params = new SingleSearchParams(callback);
		params.setMovieSingleSearchRequest(adapter.movieRequest);
		params.setSearchInfo(adapter.movieInfo);
		SearchHelper.searchNextMovies(ltkContext, locationProvider, params);
	}

	/**
	 * Requests the next page of movies for the current theater from the stored request and search
	 * info, and addMovieEvents appends the result. loadingTheaters blocks overlapping requests;
	 * the listener comes from cardState, so this only runs on a card or theater screen.
	 */
	private void loadMoreTheaters() {

		// We ran out of theaters
		if (adapter.theaterRequest == null || adapter.theaterInfo == null || !adapter.theaterInfo.hasMoreResults()) {
			return;
		}

		// Already loading, we don't accept multiple load more request at the
		// same time.
		if (adapter.loadingTheaters) {
			return;
		}

		adapter.loadingTheaters = true;

		DetailSearchCallback callback = new DetailSearchCallback(new SearchListenerAdapter(searchListener) {
			@Override
			public void onTheaterDetailResult(LTKRequest request, SingleSearchInformation searchInfo, Card card) {
				super.onTheaterDetailResult(request, searchInfo, card);
				adapter.addMovieEvents(request, searchInfo, card, cardState.listener, true);
				adapter.loadingTheaters = false;
			}

		});
		SingleSearchParams params = new SingleSearchParams(callback);
		params.setTheaterSingleSearchRequest(adapter.theaterRequest);
		params.setSearchInfo(adapter.theaterInfo);
		SearchHelper.searchNextTheaters(ltkContext, locationProvider, params);

	}

	/**
	 * Shows the vendor review rating and count when the card has vendor review data, and hides the
	 * module otherwise. A tap notifies the listener and, when the vendor has contents, logs its
	 * web page link.
	 */
	private void bindReviews(View currentView, final Card card, final DetailViewlEventsListener listener) {
		final View reviews = currentView.findViewById(R.id.reviews_module);
		if (card == null) {
			reviews.setVisibility(View.GONE);
			return;
		}

		if (!card.hasVendorTripAdvisor()) {
			reviews.setVisibility(View.GONE);
			return;
		}

		VendorTripAdvisor vendorTripAdvisor = card.getPoi().getVendorTripAdvisor();

		RatingBar rating = (RatingBar) reviews.findViewById(R.id.ltk_suk_reviews_rating);
		TextView count = (TextView) reviews.findViewById(R.id.ltk_suk_reviews_count);

		rating.setRating(vendorTripAdvisor.getAverageRating());
		if (vendorTripAdvisor.getReviewCounts() != null) {
			count.setVisibility(View.VISIBLE);
			// The count is followed by the ltk_suk_events string, and a null count hides the text
			// instead.
			count.setText(vendorTripAdvisor.getReviewCounts() + " " + context.getResources().getString(R.string.ltk_suk_events));
		} else {
			count.setVisibility(View.GONE);
		}

		reviews.setVisibility(View.VISIBLE);
		reviews.setClickable(true);

		reviews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onReviewsClick(card);
				}

				if(card != null && card.getVendorTripAdvisor() != null && card.getVendorTripAdvisor().getContents().size() > 0) {
					
					String  reviewLink = card.getVendorTripAdvisor().getWebPageUrl();					
					logLinkClick(card, reviewLink);
				}
				
			}
		});

	}

	/**
	 * Logs a favorite added from the map bubble or the details card, tagged with the card's input
	 * source.
	 */
	private void logFavoriteToggle(Card card) {
		InvocationContext invocationContext = new InvocationContext();
		invocationContext.setInputSource(card.getInputSource());
		invocationContext.setScreenId(card.getScreenID().equals("map-bubble") ? "map-bubble" : "details-card");
		invocationContext.setSourceModule("search");
		invocationContext.setInvocationMethod("button-toggle");

		Analytics.log(Analytics.EventType.ADD_FAVORITES, card.getPoi(), true, invocationContext);
	}

	/**
	 * Call and web buttons appear only when phone or website info exists, and share is always
	 * wired for a shown module. A missing, unmappable or hidden-action card hides the whole
	 * module. One click listener dispatches by view id; listener must be non-null because the
	 * clicks call it unchecked.
	 */
	private void bindActions(final Card card, final DetailViewlEventsListener listener) {

		ViewGroup actionsModule = (ViewGroup) rootView.findViewById(R.id.ltk_suk_actions_module);

		if (card == null || card.isUnMappable() || !actionsVisible) {
			actionsModule.setVisibility(View.GONE);
			return;
		}

		actionsModule.setVisibility(View.VISIBLE);
		final TextView call = (TextView) actionsModule.findViewById(R.id.ltk_suk_call);
		final TextView web = (TextView) actionsModule.findViewById(R.id.ltk_suk_web);
		TextView share = (TextView) actionsModule.findViewById(R.id.ltk_suk_share);

		final InfoItem phoneInfo = getPhoneInfo(card);
		final InfoItem webInfo = getWebsiteInfo(card);

		if (phoneInfo == null) {
			call.setVisibility(View.GONE);
		} else {
			call.setVisibility(View.VISIBLE);
		}
		if (webInfo == null) {
			web.setVisibility(View.GONE);
		} else {
			web.setVisibility(View.VISIBLE);
		}

		// The same listener instance is set on all three buttons.
		TextView[] buttons = { call, web, share };
		View.OnClickListener listener2 = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = v.getId();
				if (id == R.id.ltk_suk_call && phoneInfo != null) {
					listener.onPhoneCallClick(phoneInfo.target, card);
					return;
				}

				if (id == R.id.ltk_suk_web && webInfo != null) {
					listener.onWebPageUrlClick(webInfo.target, card);
					return;
				}

				if (id == R.id.ltk_suk_share) {
					listener.onShareClick(v, card);
					return;
				}
			}
		};

		for (TextView button : buttons) {
			button.setOnClickListener(listener2);
		}

	}

	/**
	 * Reloads the movies at theaterCard for selectedDate, sending its theater id, the GPS start of
	 * the selected day as text and its name, with empty strings sent when no theater is set.
	 */
	private void loadMovieShowtimes(final DetailViewlEventsListener listener) {
		adapter.startLoading();

		SUKDebugUtils.logP(DetailView.TAG, "Start Loading Movies");

		DetailSearchCallback callback = new DetailSearchCallback(searchListener) {

			@Override
			public void onSearchResult(SearchResult searchResult) {
				SUKDebugUtils.logP(DetailView.TAG, "Movies Results Returned: ");
				// A null or empty result resets the adapter and updates the showtimes header with
				// both flags false. Only the first returned card's events are added.
				if (searchResult.getCards() == null || searchResult.getCards().length <= 0) {
					adapter.reset();
					updateShowtimesHeader(false, false, null);
				} else {
					adapter.addMovieEvents(searchResult.getLtkRequest(), searchResult.getSingleSearchInformation(),
							searchResult.getCards()[0], listener, false);
				}
			}

		};

		MovieTheaterSearchParams params = new MovieTheaterSearchParams(callback,
				theaterCard == null ? "" : theaterCard.getTheaterID(), getGpsDayStart() + "",
				theaterCard == null ? "" : theaterCard.getName());
		params.setInvocationContext(new InvocationContext("search", "details-card", "server-theaters",
				"date-picker"));

		SearchHelper.searchMoviesByDate(ltkContext, locationProvider, params);
	}

	/**
	 * Keeps at most the first six items in order, dropping nulls and emptyInfo; reading past the
	 * end of a short list stops at the caught IndexOutOfBoundsException. Kept items at positions
	 * one to five are flagged highlighted, e.g. [phone, emptyInfo, parking] gives [phone,
	 * parking]. getPrimaryInfos adds at most five items, so the sixth slot stays empty there.
	 */
	private List<InfoItem> limitInfos(List<InfoItem> input) {
		InfoItem f1 = null;
		InfoItem f2 = null;
		InfoItem f3 = null;
		InfoItem f4 = null;
		InfoItem f5 = null;
		InfoItem f6 = null;

		try {
			f1 = input.get(0);
			f2 = input.get(1);
			f3 = input.get(2);
			f4 = input.get(3);
			f5 = input.get(4);
			f6 = input.get(5);
		} catch (IndexOutOfBoundsException ignore) {
		}

		List<InfoItem> output = new ArrayList<InfoItem>();

		if (f1 != null && f1 != emptyInfo) {
			f1.highlighted = true;
			output.add(f1);
		}
		if (f2 != null && f2 != emptyInfo) {
			f2.highlighted = true;
			output.add(f2);
		}
		if (f3 != null && f3 != emptyInfo) {
			f3.highlighted = true;
			output.add(f3);
		}
		if (f4 != null && f4 != emptyInfo) {
			f4.highlighted = true;
			output.add(f4);
		}
		if (f5 != null && f5 != emptyInfo) {
			f5.highlighted = true;
			output.add(f5);
		}
		if (f6 != null && f6 != emptyInfo) {
			f3.highlighted = true;
			output.add(f6);
		}

		return output;
	}

	/**
	 * Clamps alpha to 0..255 and scales it to 0..1, e.g. 128 gives about 0.502, 300 gives 1.0 and
	 * -5 gives 0.
	 */
	private void setViewAlpha(int alpha, View view) {
		final float alphaF = alpha <= 0 ? 0 : alpha;
		view.setAlpha((alphaF > 255 ? 255 : alphaF) / 255);
	}

	/**
	 * Adds one fixed-size image view per photo URL and removes each one whose download returns no
	 * bitmap. Premium POIs and cards without photos hide the module, and the all-photos link is
	 * wired only when a listener is given.
	 */
	private void bindPhotoGallery(final Card card, final DetailViewlEventsListener listener) {

		final View photoGallery = rootView.findViewById(R.id.ltk_suk_picture_gallery_module);
		final ViewGroup imageContainer = (ViewGroup) photoGallery
				.findViewById(R.id.ltk_suk_image_container);

		if (card == null || card.getPoi().isPremiumPOI() || card.getPoi().getPhotoUrls() == null || card.getPoi().getPhotoUrls().isEmpty()) {
			photoGallery.setVisibility(View.GONE);
			return;
		}

		photoGallery.setVisibility(View.VISIBLE);

		TextView allPhotos = (TextView) photoGallery.findViewById(R.id.ltk_suk_all_photo);

		List<String> photoUrls = card.getPoi().getPhotoUrls();

		ImageLoader loader = ImageLoader.instance(context);

		// getDimension returns pixels as a float, truncated here to int.
		int imageModuleDimX = (int) context.getResources()
				.getDimension(R.dimen.ltk_suk_image_gallery_module_width);
		int fileModuleDimY = (int) context.getResources()
				.getDimension(R.dimen.ltk_suk_image_gallery_module_height);

		// One LayoutParams instance, carrying the side margins, is shared by every image view in
		// the gallery.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(imageModuleDimX, fileModuleDimY);
		int leftMargin = (int) context.getResources().getDimension(R.dimen.ltk_suk_image_gallery_module_left);
		int rightMargin = (int) context.getResources().getDimension(R.dimen.ltk_suk_image_gallery_module_right);
		layoutParam.leftMargin = leftMargin;
		layoutParam.rightMargin = rightMargin;

		for (int i = 0, n = photoUrls.size(); i < n; i++) {

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(layoutParam);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageContainer.addView(imageView);

			loader.loadImage(new ImageLoader.Config(photoUrls.get(i), imageView),
					new ImageLoader.OnImageDownloadedListener() {

						@Override
						public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setVisibility(View.VISIBLE);
								imageView.setImageBitmap(bitmap);
							} else {
								imageContainer.removeView(imageView);
							}
						}
					});
		}

		if (listener != null) {
			allPhotos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onPhotoGalleryClick(card);
				}
			});
		}
	}

	/**
	 * Sends cost, ETA and ride-type requests from the last location to the card's location and
	 * merges the responses in whatever order they arrive. Rows are built only once costs, ETAs and
	 * ride types are all present: one per ride type, the first three shown and the rest behind a
	 * more indicator.
	 */
	private void loadLyftRides(final DetailViewlEventsListener listener) {
		Location lastLocation = locationProvider.requestLastLocation();
		MapLocation destination = card.getLocation();
		final double startLat = lastLocation.getLatitude();
		final double startLng = lastLocation.getLongitude();
		final double dstLat = destination.getLatitude();
		final double dstLng = destination.getLongitude();

		// Collects costs, ETAs and ride types from the three separate requests
		final LyftResponse mergedResponse = new LyftResponse();
		LyftRequest.LyftRequestListener requestListener = new LyftRequest.LyftRequestListener() {
			@Override
			public void onLyftResponse(LyftResponse response) {
				if (response.getCosts() != null) {
					mergedResponse.setCosts(response.getCosts());
				}
				if (response.getETAs() != null) {
					mergedResponse.setETAs(response.getETAs());
				}
				if (response.getRideTypes() != null) {
					mergedResponse.setRideTypes(response.getRideTypes());
				}

				if (mergedResponse.getCosts() == null || mergedResponse.getETAs() == null
						|| mergedResponse.getRideTypes() == null) {
					return;
				}

				ViewGroup taxiModule = (ViewGroup) headerView.findViewById(R.id.ltk_suk_taxi_module);
				taxiModule.setVisibility(View.VISIBLE);
				final ViewGroup itemContainer = (ViewGroup) taxiModule.findViewById(R.id.ltk_suk_uber_item_container);
				final View moreIndicator = taxiModule.findViewById(R.id.ltk_suk_more_indicator);

				List<LyftResponse.RideType> rideTypes = mergedResponse.getRideTypes();
				for (int i = 0, n = rideTypes.size(); i < n; i++) {
					LyftResponse.RideType rideType = rideTypes.get(i);
					View uberView = getUberView(rideType, mergedResponse,
							new double[] { startLat, startLng, dstLat, dstLng }, listener);
					// Rows from index 3 on start hidden, so at most three are visible until the
					// more indicator is tapped.
					if (i >= 3) {
						uberView.setVisibility(View.GONE);
					}
					itemContainer.addView(uberView);
				}

				// With three or fewer ride types nothing is hidden and the more indicator is
				// removed.
				if (rideTypes.size() <= 3) {
					moreIndicator.setVisibility(View.GONE);
					return;
				}

				moreIndicator.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reveals every row and hides the divider of the last one, then removes
						// the indicator.
						for (int i = 0; i < itemContainer.getChildCount(); i++) {
							View child = itemContainer.getChildAt(i);
							child.setVisibility(View.VISIBLE);
							if (i == itemContainer.getChildCount() - 1) {
								child.findViewById(R.id.ltk_suk_divider).setVisibility(View.GONE);
							}
						}
						moreIndicator.setVisibility(View.GONE);
					}
				});
			}
		};

		LyftRequestBuilder.buildCostRequest(startLat, startLng, dstLat, dstLng, requestListener).startRequest();
		LyftRequestBuilder.buildETARequest(startLat, startLng, requestListener).startRequest();
		LyftRequestBuilder.buildRideTypesRequest(startLat, startLng, requestListener).startRequest();
	}

	/**
	 * Builds the info section: primary infos go straight into the visible container, extra infos
	 * into a collapsible list. The module is hidden for a missing card or POI, when there is
	 * neither extended data nor a phone number, or when both lists come out empty. Premium POIs
	 * also show their attribution and tagline and keep the more-info container visible.
	 */
	private void bindExtendedInfo(Card card, DetailViewlEventsListener listener) {
		extendedInfoModule = rootView.findViewById(R.id.ltk_suk_extended_info_module);

		if (card == null || card.getPoi() == null
				|| (card.getPoi().getExtendedPlaceData() == null && card.getPlace().getPhoneNumberCount() == 0)) {
			extendedInfoModule.setVisibility(View.GONE);
			return;
		}

		if (card.hasVendorEntertainment(ltkContext)) {
			extendedInfoModule.findViewById(R.id.ltk_extend_divider).setVisibility(View.GONE);
		}

		normalInfoContainer = (LinearLayout) extendedInfoModule.findViewById(R.id.ltk_suk_normal_info_container);
		moreInfoContainer = extendedInfoModule.findViewById(R.id.ltk_suk_more_info_container);
		expanderText = (TextView) extendedInfoModule.findViewById(R.id.ltk_suk_extended_info_expander_text);
		expanderIcon = (ImageView) extendedInfoModule.findViewById(R.id.ltk_suk_extended_info_expander);
		additionalInfoList = (ViewGroup) extendedInfoModule.findViewById(R.id.ltk_suk_additional_info_list);

		List<InfoItem> primaryInfos = getPrimaryInfos(card);
		List<InfoItem> extraInfos = getExtraInfos(card);

		if (primaryInfos.isEmpty() && extraInfos.isEmpty()) {
			extendedInfoModule.setVisibility(View.GONE);
			return;
		}

		if (card.getPoi().isPremiumPOI()) {
			((TextView) extendedInfoModule.findViewById(R.id.ltk_suk_premium_provider))
					.setText(card.getPoi().getPremiumAttribution());
			ViewUtils.setText(R.id.ltk_suk_premium_tag, extendedInfoModule, card.getPoi().getPremiumTagline(), View.GONE);
		}

		extendedInfoModule.setVisibility(View.VISIBLE);
		// Both containers are emptied first so rebinding does not stack old rows.
		normalInfoContainer.removeAllViews();
		additionalInfoList.removeAllViews();
		additionalInfoList.setVisibility(View.GONE);
		expanderIcon.setImageResource(R.drawable.ltk_suk_dropdown_arrow_down_gray);

		if (extraInfos.isEmpty() && !card.getPoi().isPremiumPOI()) {
			moreInfoContainer.setVisibility(View.GONE);
		} else {
			moreInfoContainer.setVisibility(View.VISIBLE);
		}

		InfoAdapter primaryAdapter = new InfoAdapter(context, primaryInfos, listener, card);
		InfoAdapter extraAdapter = new InfoAdapter(context, extraInfos, listener, card);

		// Rows are built once through InfoAdapter.getView with no convertView or parent, so each
		// is freshly inflated and added directly, not shown through a list.
		for (int i = 0; i < primaryAdapter.getCount(); i++) {
			normalInfoContainer.addView(primaryAdapter.getView(i, null, null));
		}

		for (int i = 0; i < extraAdapter.getCount(); i++) {
			additionalInfoList.addView(extraAdapter.getView(i, null, null));
		}

		if (extraInfos.isEmpty()) {
			expanderIcon.setVisibility(View.GONE);
			return;
		}

		expanderIcon.setVisibility(View.VISIBLE);

		// Theaters and places with photos start collapsed after the toggle below
		boolean expanded = card.isTheater() || (card.getPoi().getPhotoUrls() != null
				&& !card.getPoi().getPhotoUrls().isEmpty());
		// The tag holds the state before the toggle, e.g. a place without photos stores false and
		// toggleExtendedInfo then opens the list.
		expanderIcon.setTag(Boolean.valueOf(expanded));
		toggleExtendedInfo();

		expanderIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleExtendedInfo();
			}
		});
	}

	/**
	 * Applies datePickerVisibility to the calendar icon only once it has been set.
	 */
	private void setShowtimesVisibility(int visibility) {
		showtimesHeader.setVisibility(visibility);
		if (datePickerVisibility != -1) {
			calendarIcon.setVisibility(datePickerVisibility);
		}
	}

	/**
	 * Inflates one ride row with name, icon, price estimate and pickup time for the ride type. ETA
	 * seconds become minutes and remainder, e.g. 135 gives "2min 15nd"; a missing ETA shows
	 * "unknown". Tapping opens the ride app only when a listener is given.
	 */
	public View getUberView(final LyftResponse.RideType rideType, LyftResponse rsp, final double[] locations,
			final DetailViewlEventsListener listener) {
		View singleTaxi = LayoutInflater.from(context).inflate(R.layout.ltk_suk_taxi_item, null);
		TextView serviceName = (TextView) singleTaxi.findViewById(R.id.ltk_suk_service_name);
		TextView priceEstimate = (TextView) singleTaxi.findViewById(R.id.ltk_suk_price_estimate);
		TextView timeEstimate = (TextView) singleTaxi.findViewById(R.id.ltk_suk_time_estimate);
		ImageView icon = (ImageView) singleTaxi.findViewById(R.id.ltk_suk_icon);

		serviceName.setText(rideType.getDisplayName());
		ImageLoader.Config config = new ImageLoader.Config(rideType.getImageUrl(), icon);
		ImageLoader.instance(singleTaxi.getContext()).loadImage(config);

		priceEstimate.setText(rsp.getCostByRideType(rideType.getRideType()).getEstimatedCost());
		LyftResponse.ETA eta = rsp.getETAByRideType(rideType.getRideType());
		String time;
		if (eta == null) {
			time = context.getString(R.string.ltk_suk_pickup_in, "unknown");
		} else {
			long s = eta.getEstimatedPickupETASeconds();
			time = context.getString(R.string.ltk_suk_pickup_in, s / 60 + "min " + (s % 60) + "nd");
		}

		timeEstimate.setText(time);

		if (listener != null) {
			singleTaxi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					openLyftRide(rideType.getRideType(), locations, listener);
				}
			});
		}

		return singleTaxi;
	}

	/**
	 * Turns InfoItems into label and value rows; phone and website rows, recognized by label text,
	 * get bold blue values that call back on tap. It is only used by bindExtendedInfo to build
	 * rows once, not attached to a list.
	 */
	private class InfoAdapter extends BaseAdapter {

		private Context mContext;
		private List<InfoItem> infos;
		private DetailViewlEventsListener listener;
		private Card card;

		public InfoAdapter(Context context, List<InfoItem> infos, DetailViewlEventsListener listener, Card card) {
			mContext = context;
			this.infos = infos;
			this.listener = listener;
			this.card = card;
		}

		@Override
		public int getCount() {
			return infos.size();
		}

		@Override
		public Object getItem(int position) {
			return getInfo(position);
		}

		public InfoItem getInfo(int position) {
			return infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (view == null) {
				view = inflater.inflate(R.layout.ltk_suk_location_module_item, parent, false);
			}

			final InfoItem info = getInfo(position);

			ViewGroup root = (ViewGroup) view;
			TextView title = (TextView) root.findViewById(R.id.ltk_suk_det_title);
			title.setText(info.label);

			final TextView value = (TextView) root.findViewById(R.id.ltk_suk_det_value);

			// Items without display text show their target, e.g. a phone item built with a null
			// value shows the place's number.
			value.setText(info.value != null ? info.value : info.target);

			View.OnClickListener listener;

			// set up call functionality
			if (info.label.equalsIgnoreCase(context.getString(R.string.ltk_suk_phone_caps))) {
				TextPaint tp = value.getPaint();
				value.setTextColor(context.getResources()
						.getColorStateList(R.color.ltk_suk_card_location_item_blue));
				tp.setFakeBoldText(true);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						value.setTextColor(context.getResources().getColorStateList(
								R.color.ltk_suk_card_location_item_blue_pressed));

						if (InfoAdapter.this.listener != null) {
							InfoAdapter.this.listener.onPhoneCallClick(info.target, card);
							InvocationContext invocationContext = new InvocationContext();
							invocationContext.setScreenId("details-card");
							invocationContext.setSourceModule("search");
							invocationContext.setInvocationMethod("link-click");
							invocationContext.setInputSource(card.getInputSource());
							Analytics.log(Analytics.EventType.CALL, card.getPoi(), false, invocationContext);
						}
					}
				};
			} else if (info.label.equalsIgnoreCase(context.getString(R.string.ltk_suk_website_caps))) { // website
				TextPaint tp = value.getPaint();
				value.setTextColor(context.getResources().getColorStateList(
						R.color.ltk_suk_card_location_item_blue));
				tp.setFakeBoldText(true);

				listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						value.setTextColor(context.getResources().getColorStateList(
								R.color.ltk_suk_card_location_item_blue_pressed));

						if (InfoAdapter.this.listener != null) {
							InfoAdapter.this.listener.onWebPageUrlClick(info.target, card);
						}

						logLinkClick(card, info.target);
						
					}
				};

			} else {
				// Today's hours are rendered through Html.fromHtml; plain rows return here without
				// a click listener.
				if (info.label.equalsIgnoreCase(context.getString(R.string.ltk_suk_todays_hours_caps))) {
					String text = info.value;
					value.setText(Html.fromHtml(text));
				}
				return view;
			}

			// Reached only for phone and website rows.
			value.setOnClickListener(listener);

			return view;
		}
	}

	/**
	 * Shows fuel type and price pairs; the mark appears for entries whose marked flag is set,
	 * which bindGas never does.
	 */
	private class FuelAdapter extends ArrayAdapter<FuelEntry> {

		private Context mContext;

		public FuelAdapter(Context context, List<FuelEntry> list) {
			super(context, 0, list);
			mContext = context;

		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (view == null) {
				view = inflater.inflate(R.layout.ltk_suk_gas_module_item, parent, false);
			}

			// A view that is not a ViewGroup has no children to fill, so it is returned unchanged.
			if (view instanceof ViewGroup == false) {
				return view;
			}

			FuelEntry info = getItem(position);
			ViewGroup root = (ViewGroup) view;

			TextView type = (TextView) root.findViewById(R.id.ltk_suk_gas_type);
			type.setText(info.label);
			TextView price = (TextView) root.findViewById(R.id.ltk_suk_gas_price);
			price.setText(info.value.toString());

			TextView mark = (TextView) root.findViewById(R.id.ltk_suk_gas_mark);

			if (info.marked) {
				mark.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	/**
	 * Lists each fuel product with its type name and the formatted price prefixed with "$". No
	 * fuel hides the module; a product count of zero returns leaving the module's visibility as it
	 * was.
	 */
	private void bindGas(Card card) {

		final View gasModule = rootView.findViewById(R.id.ltk_suk_gas_module);
		Fuel fuel = card.getFuel();
		if (fuel == null) {
			gasModule.setVisibility(View.GONE);
			return;
		}

		GridView gasContainer = (GridView) gasModule.findViewById(R.id.ltk_suk_gas_container);

		FuelAdapter fuelAdapter = new FuelAdapter(context, new ArrayList<FuelEntry>());

		List<FuelEntry> fuelEntries = new ArrayList<FuelEntry>();

		int type = fuel.getProductCount();
		if (type <= 0) {
			return;
		}
		gasModule.setVisibility(View.VISIBLE);
		if (type > 0) {
			for (int i = 0; i < type; i++) {

				String label = fuel.getFuelType(i).getTypeName();
				String value = "$" + fuel.getFormattedPrice(i);

				fuelEntries.add(new FuelEntry(label, value, false));
			}
		}

		fuelAdapter.clear();

		fuelAdapter.addAll(fuelEntries);

		gasContainer.setAdapter(fuelAdapter);
	}

	private class FuelEntry {
		public String label;
		public Object value;
		public boolean marked;

		FuelEntry(String label, Object value, boolean makred) {
			this.label = label;
			this.value = value;
			this.marked = makred;
		}
	}

	/**
	 * label is the heading, value the display text and target the number or URL used on tap;
	 * limitInfos sets highlighted.
	 */
	private class InfoItem {
		public String label;
		public String value;
		public String target;
		public boolean highlighted;

		InfoItem(String label, String value) {
			this.label = label;
			this.value = value;
		}

		InfoItem(String label, String value, String target) {
			this.label = label;
			this.value = value;
			this.target = target;
		}

		InfoItem(String label, String value, boolean highlighted) {
			this.label = label;
			this.value = value;
		}

	}

	/**
	 * The display number comes from the premium d-phone field when there is one, and the dial
	 * target is the place's first phone number, if any. Returns null when neither exists, which
	 * bindActions uses to hide the call button.
	 */
	private InfoItem getPhoneInfo(Card card) {
		POI poi = card.getPoi();
		Place place = card.getPlace();

		String phoneNumberTarget = null;
		if (place.getPhoneNumberCount() > 0) {
			phoneNumberTarget = place.getPhoneNumber(0).toString();
		}

		String phoneNumber = null;
		if (poi.isPremiumPOI() && poi.getExtendedPlaceData() != null) {
			phoneNumber = poi.getExtendedPlaceData().getDataValue("d-phone");
		}

		if (phoneNumber != null) {
			return createInfo(context.getString(R.string.ltk_suk_phone_caps), phoneNumber, phoneNumberTarget);

		}

		if (phoneNumberTarget != null) {
			return createInfo(context.getString(R.string.ltk_suk_phone_caps), null, phoneNumberTarget);
		}

		return null;
	}

	/**
	 * Requires a site-url; site-name becomes the display text, and when it is null the row shows
	 * the URL.
	 */
	private InfoItem getWebsiteInfo(Card card) {
		POI poi = card.getPoi();

		if (poi == null) {
			return null;
		}

		ExtendedPlaceData epd = poi.getExtendedPlaceData();

		if (epd == null) {
			return null;
		}

		if (epd.getDataValue("site-url") == null) {
			return null;
		}

		return createInfo(context.getString(R.string.ltk_suk_website_caps), epd.getDataValue("site-name"),
				epd.getDataValue("site-url"));
	}

	/**
	 * Builds headline items in order phone, website, price, parking, category and passes them
	 * through limitInfos, which drops the empty ones. Without extended data only the phone item
	 * can appear.
	 */
	private List<InfoItem> getPrimaryInfos(Card card) {
		List<InfoItem> infos = new ArrayList<InfoItem>();

		POI poi = card.getPoi();
		Place place = card.getPlace();

		InfoItem phoneInfo = null;
		String phoneNumberTarget = null;
		if (place.getPhoneNumberCount() > 0) {
			phoneNumberTarget = place.getPhoneNumber(0).toString();
		}

		String phoneNumber = null;
		if (poi.isPremiumPOI() && poi.getExtendedPlaceData() != null) {
			phoneNumber = poi.getExtendedPlaceData().getDataValue("d-phone");
		}

		if (phoneNumber != null) {
			phoneInfo = createInfo(context.getString(R.string.ltk_suk_phone_caps), phoneNumber, phoneNumberTarget);
			infos.add(phoneInfo);
		} else if (phoneNumberTarget != null) {
			phoneInfo = createInfo(context.getString(R.string.ltk_suk_phone_caps), null, phoneNumberTarget);
			infos.add(phoneInfo);
		}

		ExtendedPlaceData epd = poi.getExtendedPlaceData();

		if (epd == null) {
			return infos;
		}

		InfoItem website = createInfo(context.getString(R.string.ltk_suk_website_caps),
				epd.getDataValue("site-name"), epd.getDataValue("site-url"));
		infos.add(website);

		String todayHours = poi.getHoursOfOperation() != null ? poi.getHoursOfOperation().getTodayOperatingHours()
				: null;
		todayHours = StringFormatter.formatTodayOperatingHours(todayHours, context);
		if (StringUtils.isEmpty(todayHours)) {
			// The map is static, so switching hours-of-operation to the general hours label
			// affects getExtraInfos in every builder from now on; nothing here switches it back,
			// and the key keeps its place in the order.
			labelResources.put("hours-of-operation", R.string.ltk_suk_hours_caps);
		}

		// Only prices containing digits are shown
		if (!StringUtils.isEmpty(epd.getDataValue("price"))
				&& Pattern.compile(".*\\d+.*").matcher(epd.getDataValue("price")).matches()) {
			infos.add(createInfoIfNotEmpty(context.getString(R.string.ltk_suk_price_caps),
					epd.getDataValue("price")));
		}
		InfoItem parkingInfo = createInfoIfNotEmpty(context.getString(R.string.ltk_suk_parking_caps),
				epd.getDataValue("parking"));
		infos.add(parkingInfo);

		InfoItem cuisineInfo = createInfoIfNotEmpty(context.getString(R.string.ltk_suk_category_caps),
				epd.getDataValue("category"));
		infos.add(cuisineInfo);

		return limitInfos(infos);
	}

	/**
	 * Walks labelResources in order and adds one item for each key with a non-empty value, labeled
	 * from the map; main-text is labeled as description. Missing extended data gives an empty
	 * list.
	 */
	private List<InfoItem> getExtraInfos(Card card) {
		List<InfoItem> infos = new ArrayList<InfoItem>();

		// Premium cards have no extra infos
		if (card.getPoi().isPremiumPOI()) {
			return infos;
		}

		ExtendedPlaceData epd = card.getPoi().getExtendedPlaceData();
		if (epd == null) {
			return infos;
		}

		String text;
		for (String key : labelResources.keySet()) {
			text = epd.getDataValue(key);
			if (StringUtils.isEmpty(text)) {
				continue;
			}

			if ("attribution".equals(key) && card.getPoi() != null && card.getPoi().isPremiumPOI()) {
				continue;
			}

			if ("main-text".equals(key)) {
				infos.add(new InfoItem(context.getResources().getString(R.string.ltk_suk_description), text, true));
			} else {
				infos.add(new InfoItem(context.getResources().getString(labelResources.get(key)), text));
			}

		}

		// Each item is also written to the info log under the dev tag.
		for (InfoItem infoItem : infos) {
			Log.i("dev", infoItem.label + ", " + infoItem.value + ", " + infoItem.target);
		}

		return infos;
	}

	/**
	 * Drives the rows below the header in one of three modes: one progress row after startLoading,
	 * movie rows for one theater in movieEvents, or theater rows for one movie in theaterEvents.
	 * getCount returns the size field rather than the ArrayAdapter's own list, so each mode change
	 * must set size and call notifyDataSetChanged.
	 */
	private class ShowtimeAdapter extends ArrayAdapter<Object> {


		/**
		 * The theater card paired with its movies and showtimes in display order.
		 */
		Pair<Card, LinkedHashMap<EventContent, List<Calendar>>> movieEvents;
		LinkedHashMap<Card, List<Calendar>> theaterEvents;
		/**
		 * Kept by setMovieEvents and used by loadMoreTheaters to page more movies for a theater;
		 * movieRequest is kept by setTheaters for paging more theaters.
		 */
		TheaterSingleSearchRequest theaterRequest;
		MovieSingleSearchRequest movieRequest;

		int size = 0;
		boolean hasContentFilter = false;
		DetailViewlEventsListener listener;

		/**
		 * True only between startLoading and the next reset, while getItemLayout returns a
		 * ProgressBar.
		 */
		boolean showingProgress = false;

		/**
		 * Paging locks set by the load-more methods and cleared by their results, by reset, or by
		 * DetailSearchCallback.
		 */
		boolean loadingTheaters = false;
		boolean loadingMovies = false;

		SingleSearchInformation theaterInfo;
		SingleSearchInformation movieInfo;

		ShowtimeAdapter(Context context) {
			super(context, -1);
		}

		private void addMovieEvents(LTKRequest request, SingleSearchInformation searchInfo, Card theater,
				DetailViewlEventsListener listener, boolean appending) {
			setMovieEvents(request, searchInfo, theater, null, listener, appending);

		}

		/**
		 * Replaces, or when appending merges, the theater's grouped movies with the current ones;
		 * a movie key in the new group overwrites its earlier list. An empty result clears
		 * movieEvents and shows the no-showtimes header. Appending needs existing movieEvents, and
		 * the request is kept only if it is a theater search.
		 */
		private void setMovieEvents(LTKRequest request, SingleSearchInformation searchInfo, Card theater,
				EventContent[] filter, DetailViewlEventsListener listener, boolean appending)
				{
			if (!appending) {
				reset();
			}

			LinkedHashMap<EventContent, List<Calendar>> grouped;

			if (filter == null || filter.length == 0) {
				grouped = groupEventsByContent(theater, null);
			} else {
				grouped = groupEventsByContent(theater, filter);
			}

			if (appending) {
				LinkedHashMap<EventContent, List<Calendar>> mergedTheaters = new LinkedHashMap<EventContent, List<Calendar>>();
				mergedTheaters.putAll(movieEvents.second);
				mergedTheaters.putAll(grouped);
				grouped = mergedTheaters;
			}

			if (grouped.isEmpty()) {

				movieEvents = null;

				// Datepicker
				updateShowtimesHeader(false, true, null);

				notifyDataSetChanged();
				return;
			}

			listView.setLoadingMoreIndicatorEnabled(true);

			this.theaterRequest = request instanceof TheaterSingleSearchRequest ? (TheaterSingleSearchRequest) request
					: null;

			this.theaterInfo = searchInfo;

			this.size = grouped.size();
			// True for any non-null filter and decides whether rows show the movie description.
			hasContentFilter = filter != null;
			this.listener = listener;
			this.movieEvents = new Pair<Card, LinkedHashMap<EventContent, List<Calendar>>>(theater, grouped);
			notifyDataSetChanged();

			SUKDebugUtils.logP(DetailView.TAG, grouped.size() + " movies have been added in layout.");

		}

		/**
		 * Fills one movie row for the theater: title, rating and duration, actors, stars, poster,
		 * description when filtered, and sorted showtimes. Tapping the header opens the movie with
		 * this theater and the selected date.
		 */
		private View bindMovieItem(View view, int position) {

			final Card card = movieEvents.first;
			final Pair<EventContent, List<Calendar>> pair = getMovieAt(position);

			final List<Calendar> showtimes = pair.second;

			final EventContent eventContent = pair.first;

			final ImageView imageView = (ImageView) view.findViewById(R.id.ltk_suk_movie_pic);
			ImageView cat = (ImageView) view.findViewById(R.id.ltk_suk_header_category);
			cat.setVisibility(View.GONE);
			ImageView bm = (ImageView) view.findViewById(R.id.ltk_suk_header_bookmark);
			bm.setVisibility(View.GONE);

			final TextView title = (TextView) view.findViewById(R.id.ltk_suk_header_title);
			// Works although called before the title is set, because the size check is posted and
			// runs after the text below.
			autoSizeTitle(title);

			final TextView text1 = (TextView) view.findViewById(R.id.ltk_suk_header_text1);
			final TextView text2 = (TextView) view.findViewById(R.id.ltk_suk_header_text2);
			TextView text3 = (TextView) view.findViewById(R.id.ltk_suk_header_text3);
			text3.setVisibility(View.GONE);

			final View expandable  = view.findViewById(R.id.ltk_suk_expandable_desc_module);

			RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ltk_suk_ratingbar);

			ViewUtils.setText(title, eventContent.getName(), View.VISIBLE);
			text1.setText(StringFormatter.formatMPAARatingAndDuration(eventContent, context));
			ViewUtils.setActors(text2, eventContent);
			ratingBar.setVisibility(eventContent.getRatingStar() > 0 ? View.VISIBLE : View.INVISIBLE);
			ratingBar.setRating(eventContent.getRatingStar());

			imageView.setVisibility(View.GONE);

			ImageLoader loader = ImageLoader.instance(context);
			String pairValue = eventContent.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_POSTER_URL);

			loader.loadImage((new ImageLoader.Config(pairValue, imageView)),
					new ImageLoader.OnImageDownloadedListener() {

						@Override
						public void onImageDownloaded(ImageView imageView1, Bitmap bitmap) {
							imageView1.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
							imageView1.setImageBitmap(bitmap);
							ViewUtils.setActors(text2, eventContent);
						}
					});

			if (listener != null) {
				final View moduleView = view.findViewById(R.id.ltk_suk_header_module);
				moduleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShowtimeAdapter.this.listener.onMovieClick(eventContent, new Card[] { card }, selectedDate.getTime());
					}
				});

			}

			// Expandable Description
			if (this.hasContentFilter) {
				bindDescription(expandable, eventContent);
			} else {
				bindDescription(expandable, (EventContent) null);
			}

			if (showtimes != null && !showtimes.isEmpty()) {
				TextView showtimesElement = (TextView) view.findViewById(R.id.ltk_suk_show_times_module)
						.findViewById(R.id.ltk_suk_show_times);
				showShowtimes(showtimes, showtimesElement);
			}

			return view;
		}

		private void showMovieEvents(Card card, EventContent[] filter, DetailViewlEventsListener listener) {
			setMovieEvents(null, null, card, filter, listener, false);
		}

		/**
		 * Reuses bindHeader on the row, then forces a single-line, smaller title, shows the sorted
		 * showtimes and the reviews. A tap opens the theater filtered to the current movie on the
		 * selected date.
		 */
		private View bindTheaterItem(View view, final int position) {

			final Pair<Card, List<Calendar>> pair = getTheaterAt(position);
			final Card card = pair.first;
			List<Calendar> showtimes = pair.second;

			View headerModule = bindHeader(view, card, listener);

			final TextView titleView = (TextView) view.findViewById(R.id.ltk_suk_header_title);
			// Set after bindHeader so this single-line title and size apply over what bindHeader
			// set.
			titleView.setSingleLine();
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					context.getResources().getDimension(R.dimen.ltk_suk_sub_theater_header_text_size));

			headerModule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onTheaterClick(card, new EventContent[] { eventContent }, selectedDate.getTime());
					}

				}
			});

			TextView showtimesElement = (TextView) view.findViewById(R.id.ltk_suk_show_times_module).findViewById(
					R.id.ltk_suk_show_times);
			showShowtimes(showtimes, showtimesElement);

			bindReviews(view, card, listener);

			return view;
		}

		private void showCardEvents(Card card, DetailViewlEventsListener listener) {
			showMovieEvents(card, null, listener);

		}

		/**
		 * Walks the map's keys to the given index and returns null past the end, so each lookup is
		 * linear in the number of theaters.
		 */
		private Pair<Card, List<Calendar>> getTheaterAt(int position) {

			int i = 0;

			for (Card theater : theaterEvents.keySet()) {
				if (i == position) {
					return new Pair<Card, List<Calendar>>(theater,
							theaterEvents.get(theater));
				}
				i++;
			}

			return null;
		}

		/**
		 * Same linear walk as getTheaterAt over the movies of movieEvents.
		 */
		private Pair<EventContent, List<Calendar>> getMovieAt(int position) {

			int i = 0;

			for (EventContent movie : movieEvents.second.keySet()) {
				if (i == position) {
					return new Pair<EventContent, List<Calendar>>(movie,
							movieEvents.second.get(movie));
				}
				i++;
			}

			return null;
		}

		/**
		 * Replaces, or when appending adds to, the theaters for the current movie; a theater
		 * already present is overwritten with its new showtimes. An empty result shows the
		 * no-showtimes header and clears theaterEvents. The request is kept only if it is a movie
		 * search, so preloaded cards passed with a null request get no paging.
		 */
		void setTheaters(LTKRequest request, SingleSearchInformation searchInfo, Card[] cards,
				DetailViewlEventsListener listener, boolean appending) {

			if (!appending) {
				reset();
			}

			if (!appending) {
				theaterEvents = groupEventsByCard(cards);
			} else {
				// Appending needs theaterEvents from an earlier page.
				theaterEvents.putAll(groupEventsByCard(cards));
			}

			if (theaterEvents.isEmpty()) {

				// Datepicker
				updateShowtimesHeader(false, false, null);

				theaterEvents = null;
				notifyDataSetChanged();
				return;
			}

			listView.setLoadingMoreIndicatorEnabled(true);

			this.movieRequest = request instanceof MovieSingleSearchRequest ? (MovieSingleSearchRequest) request
					: null;

			this.movieInfo = searchInfo;

			this.size = theaterEvents.size();
			this.listener = listener;

			notifyDataSetChanged();
			SUKDebugUtils.logP(DetailView.TAG, theaterEvents.size() + " theaters have been added in layout.");
		}

		void setTheaterCards(Card[] cards, DetailViewlEventsListener listener) {
			setTheaters(null, null, cards, listener, false);
		}

		/**
		 * After the reset, exactly one progress row shows until results arrive or
		 * DetailSearchCallback removes it.
		 */
		void startLoading() {
			reset();

			this.showingProgress = true;
			this.size = 1;
		}

		@Override
		public int getCount() {
			return size;
		}

		/**
		 * movieEvents is checked first; with neither map set, as while loading, the view from
		 * getItemLayout is returned unbound.
		 */
		@Override
		public View getView(int position, View view, ViewGroup parent) {

			view = getItemLayout(view);

			if (movieEvents != null) {

				bindMovieItem(view, position);
				return view;
			}

			if (theaterEvents != null && theaterEvents.size() > 0) {
				bindTheaterItem(view, position);
			}

			return view;

		}

		/**
		 * Reuses convertView when it is the right kind, a ProgressBar while loading and any other
		 * view otherwise. A fresh row wraps the movie or theater layout in a FrameLayout.
		 */
		View getItemLayout(View input) {

			// First things first, we need to return a progress bar
			// if we are still loading data.
			if (showingProgress) {
				return input instanceof ProgressBar ? input : new ProgressBar(getContext());
			}

			View result = input instanceof ProgressBar ? null : input;

			if (result == null) {
				FrameLayout topContainer = new FrameLayout(getContext());

				LayoutInflater inflater;

				if (movieEvents != null) {

					inflater = DetailViewBuilder.this.inflater;
					int layout = R.layout.ltk_suk_single_event_module;
					topContainer.addView(inflater.inflate(layout, null));
					return topContainer;
				} else if (theaterEvents != null && theaterEvents.size() > 0) {
					inflater = DetailViewBuilder.this.inflater;
					int layout = R.layout.ltk_suk_theater_detail;
					topContainer.addView(inflater.inflate(layout, null));
					return topContainer;
				}
			}

			return result;
		}

		/**
		 * Clears every mode, paging and loading field and the ArrayAdapter's own list, then
		 * redraws.
		 */
		void reset() {

			clear();

			theaterEvents = null;
			movieEvents = null;
			size = 0;
			listener = null;
			showingProgress = false;
			hasContentFilter = false;
			movieRequest = null;
			movieInfo = null;
			theaterRequest = null;
			theaterInfo = null;
			loadingMovies = false;
			loadingTheaters = false;

			notifyDataSetChanged();
		}

	}

	/**
	 * Builds a movie screen with no ProxMatchContent: header and description come from the movie,
	 * and the place modules are hidden by passing null. Theaters load later through
	 * onPositionChanged; without preloaded theaters that load has no content to search with and
	 * shows nothing.
	 */
	View createMovieView(EventContent eventContent, Card[] theaters, Date date, DetailViewlEventsListener listener,
			boolean didYouMean) {

		// Updates the selected date and 'now'
		updateDate(date, eventContent);

		this.eventContent = eventContent;
		bindMovieHeader(eventContent, listener);

		rootView.findViewById(R.id.ltk_suk_show_times_module).setVisibility(View.GONE);
		bindReviews(rootView, null, listener);
		bindDescription(rootView, eventContent);
		bindActions(null, listener);
		bindExtendedInfo(null, listener);
		bindPhotoGallery(null, listener);
		progressBar.setVisibility(View.GONE);
		setupBackground();

		this.movieState = new MovieState(null, theaters, listener, didYouMean);

		return rootView;
	}

	/**
	 * Like createMovieView but keeps the ProxMatchContent, so the deferred load can run the
	 * movie-detail search from its related search.
	 */
	View createProxMatchView(ProxMatchContent content, Card[] theaters, Date date, DetailViewlEventsListener listener,
			boolean didYouMean) {
		updateDate(date, content.getEventContent());

		this.eventContent = content.getEventContent();

		bindMovieHeader(content.getEventContent(), listener);

		rootView.findViewById(R.id.ltk_suk_show_times_module).setVisibility(View.GONE);
		bindReviews(rootView, null, null);
		bindDescription(rootView, content.getEventContent());
		bindActions(null, listener);
		bindExtendedInfo(null, listener);
		bindPhotoGallery(null, listener);
		progressBar.setVisibility(View.GONE);
		setupBackground();

		this.movieState = new MovieState(content, theaters, listener, didYouMean);

		return rootView;
	}

	/**
	 * Binds each place module for the card and records a CardState; the deferred loadTheaterMovies
	 * later hides the showtimes header for a non-theater.
	 */
	View createCardView(Card card, DetailViewlEventsListener listener) {
		this.card = card;
		lyftSegment.commit(new DetailInfo(card, listener), rootView);
		localDealsSegment.commit(new DetailInfo(card, listener), rootView);
		bindHeader(rootView, card, listener);
		bindDescription(rootView, (EventContent) null);
		bindActions(card, listener);
		bindReviews(rootView, card, listener);
		bindPhotoGallery(card, listener);
		bindGas(card);
		bindExtendedInfo(card, listener);

		// Start loading events if needed
		this.cardState = new CardState(card, null, listener);

		progressBar.setVisibility(card instanceof DetailControl.UnMappableCard ? View.VISIBLE : View.GONE);
		setupBackground();
		return rootView;
	}

	/**
	 * Like createCardView, but it also takes filters and a date, commits only the deals segment,
	 * and sets the date before any load.
	 */
	View createTheaterView(Card theater, EventContent filters[], Date date, DetailViewlEventsListener listener) {

		this.card = theater;
		localDealsSegment.commit(new DetailInfo(card, listener), rootView);
		setDate(date);
		bindHeader(rootView, theater, listener);

		bindDescription(rootView, (EventContent) null);

		bindActions(theater, listener);
		bindReviews(rootView, theater, listener);
		bindPhotoGallery(theater, listener);
		bindGas(theater);
		bindExtendedInfo(theater, listener);

		// Start loading events if needed
		this.cardState = new CardState(theater, filters, listener);

		progressBar.setVisibility(theater instanceof DetailControl.UnMappableCard ? View.VISIBLE : View.GONE);
		setupBackground();
		return rootView;
	}

	/**
	 * Lets the caller handle taps on the transparent space above the content.
	 */
	void setTopMarginClickListener(View.OnClickListener listener) {
		rootView.findViewById(R.id.ltk_suk_top_margin_space).setOnClickListener(listener);
	}

	/**
	 * The super-favorite row is refreshed right away for the new route.
	 */
	void setRouteInfo(RouteInfo routeInfo) {
		this.routeInfo = routeInfo;

		refreshSuperFavorite();
	}

	void addCustomAction(int id, OnCustomActionListener listener) {
		this.addCustomAction(id, null, listener);
	}

	/**
	 * Throws once four actions are already stored; reusing an id below that limit replaces its
	 * listener and label.
	 */
	void addCustomAction(int id, String label, OnCustomActionListener listener) {
		if (customActionMap.size() > 3) {
			throw new UnsupportedOperationException("Custom Action number must less than 3");
		}

		customActionMap.put(id, listener);
		customActionLabels.put(id, label);
	}

	int getHeaderTop() {
		// Returns 0 when there is no header view yet.
		return headerView == null ? 0 : headerView.getTop();
	}

	/**
	 * Binds the incident module and hides the progress bar; no showtime state is recorded, so
	 * onPositionChanged loads nothing for it.
	 */
	View createTrafficView(TrafficIncident trafficIncident) {

		bindTrafficIncident(rootView, trafficIncident);

		progressBar.setVisibility(View.GONE);

		setupBackground();
		return rootView;
	}

	/**
	 * For card screens only, re-binds the address when its first line is ellipsized and the second
	 * line is hidden. Before layout getLayout is null and nothing happens; any exception is
	 * printed and swallowed.
	 */
	public void changeAddressToTwoLinesIfNeeded() {

		try {

			if (this.detailType != DetailView.DetailType.Card) {
				return;
			}

			ViewGroup headerModule = (ViewGroup) headerView.findViewById(R.id.ltk_suk_header_module);

			if (headerModule != null) {
				TextView text1View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text1);
				TextView text2View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text2);

				Layout layout = text1View.getLayout();
				
				if (layout != null && layout.getEllipsisCount(0) > 0
						&& text2View.getVisibility() == View.GONE) {
					TextView titleView = (TextView) headerModule.findViewById(R.id.ltk_suk_header_title);
					ViewUtils.setAddressTextView(titleView, text1View, text2View, card, true, false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	ListView getListView() {
		return listView;
	}

	View getView() {
		return rootView;
	}

	// ---------------------------------------------------------------------------
	// Screen Orientation
	// ---------------------------------------------------------------------------

	void onConfigurationChanged(Configuration newConfig) {

		// Side padding is read again from resources, which can differ between configurations;
		// vertical padding is set to 0.
		int sidePadding = (int) context.getResources().getDimension(R.dimen.ltk_suk_detail_side_padding);
		listView.setPadding(sidePadding, 0, sidePadding, 0);
	}

	/**
	 * Focus regained refreshes the deals segment, and losing focus does nothing.
	 */
	void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			localDealsSegment.refresh();
		}
	}

	/**
	 * Called when this page becomes current: logs analytics, stores the position, then starts the
	 * deferred showtime load once. The position must be stored before the load because the load
	 * methods read it for their invocation context; a card state wins when both states exist.
	 */
	void onPositionChanged(int position) {
		logDetailAnalytics();
		this.position = position;

		if (cardState != null && !cardState.rendered) {
			loadTheaterMovies(cardState.card, cardState.filters, cardState.listener);
			cardState.rendered = true;
		} else if (movieState != null && !movieState.rendered) {
			loadMovieTheaters(movieState.content, movieState.theaters, movieState.listener, movieState.dontYouMean);
			movieState.rendered = true;
		}

	}

	/**
	 * Recomputes the header distance for the current card from the latest location.
	 */
	void refreshDistance() {
		View headerModule = rootView.findViewById(R.id.ltk_suk_header_module);
		TextView text3View = (TextView) headerModule.findViewById(R.id.ltk_suk_header_text3);
		bindDistance(card, text3View);
	}

	void setActionModuleVisible(boolean visible) {
		// Stored as well, so a later bindActions keeps the module hidden.
		this.actionsVisible = visible;
		ViewGroup actionsModule = (ViewGroup) rootView.findViewById(R.id.ltk_suk_actions_module);
		actionsModule.setVisibility(visible ? View.VISIBLE : View.GONE);

	}

	/**
	 * Only recorded; it takes effect at the next setShowtimesVisibility call.
	 */
	void setDatePickerVisibility(int datePickerVisibility) {
		this.datePickerVisibility = datePickerVisibility;
	}

	/**
	 * Disabling also destroys the segment; enabling refreshes it.
	 */
	void setLyftRequestEnabled(boolean enabled) {
		lyftSegment.setEnabled(enabled);
		if (!enabled) {
			lyftSegment.destroy();
			return;
		}

		lyftSegment.refresh();
	}

	void setOnLyftItemClickListener(LyftSegment.OnLyftItemClickListener listener) {
		lyftSegment.setOnLyftItemClickListener(listener);
	}

	void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	void setSearchListener(SearchListener searchListener) {
		this.searchListener = searchListener;
	}

	/**
	 * Sets the top space height and moves the progress bar down by half of it, e.g. 400 px gives
	 * 200, then reapplies the background rules.
	 */
	void setTopEmptySpace(int topEmptySpace) {
		ViewUtils.setHeight(this.rootView.findViewById(R.id.ltk_suk_top_margin_space), topEmptySpace);
		this.topEmptySpace = topEmptySpace;
		progressBar.setTranslationY(topEmptySpace / 2);
		setupBackground();
	}

	/**
	 * With a top space and no movie, the list keeps its default background and the space stays;
	 * otherwise the space is collapsed to 0 and the full-screen background is used. Both branches
	 * forward scroll events to scrollListener.
	 */
	protected void setupBackground() {
		if (eventContent == null && topEmptySpace > 0) {
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (scrollListener != null) {
						scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
					Math.abs(headerView.getTop());
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollListener != null) {
						scrollListener.onScrollStateChanged(view, scrollState);
					}
				}
			});
		} else {
			ViewUtils.setHeight(rootView.findViewById(R.id.ltk_suk_top_margin_space), 0);
			listView.setBackgroundResource(R.drawable.ltk_suk_detail_fullscreen_bg);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (scrollListener != null) {
						scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollListener != null) {
						scrollListener.onScrollStateChanged(view, scrollState);
					}
				}
			});
		}
	}

	/**
	 * Arguments for the deferred loadMovieTheaters call; rendered marks that call as done.
	 */
	private static class MovieState {
		boolean rendered = false;
		boolean dontYouMean = false;
		Card[] theaters;
		ProxMatchContent content;

		DetailViewlEventsListener listener;

		MovieState(ProxMatchContent content, Card[] theaters, DetailViewlEventsListener listener, boolean didYouMean) {
			this.content = content;
			this.theaters = theaters;
			this.listener = listener;
			this.dontYouMean = didYouMean;
		}

	}

	/**
	 * Arguments for the deferred loadTheaterMovies call; rendered marks that call as done.
	 */
	private static class CardState {
		boolean rendered = false;
		Card card;
		EventContent[] filters;
		DetailViewlEventsListener listener;

		CardState(Card card, EventContent[] filters, DetailViewlEventsListener listener) {
			this.card = card;
			this.filters = filters;
			this.listener = listener;
		}
	}

	/**
	 * Wraps a SearchListener and, on a result, cancel, timeout or error, clears both paging locks
	 * and removes a progress row that is still showing. Timeouts and errors are also shown as the
	 * list's load-more error.
	 */
	private class DetailSearchCallback extends SearchCallback {
		DetailSearchCallback(SearchListener listener) {
			super(listener);
		}

		private void reset() {
			DetailViewBuilder.this.adapter.loadingMovies = false;
			DetailViewBuilder.this.adapter.loadingTheaters = false;

			if (adapter.showingProgress) {
				adapter.reset();
			}
		}

		@Override
		public void onRequestTimeOut(LTKRequest request) {
			super.onRequestTimeOut(request);

			reset();

			DetailViewBuilder.this.listView.setLoadingMoreError(context
					.getString(R.string.ltk_suk_request_timeout));
		}

		@Override
		public void onSearchCanceled() {
			super.onSearchCanceled();
			reset();
		}

		@Override
		public void onSearchError(SearchException exception, LTKRequest request) {
			super.onSearchError(exception, request);
			reset();

			DetailViewBuilder.this.listView.setLoadingMoreError(exception);
		}

		@Override
		public void onSearchResult(SearchResult result) {
			super.onSearchResult(result);
			reset();
		}

		@Override
		public void onSuggestionSearchError(SearchException exception, LTKRequest request) {
			super.onSuggestionSearchError(exception, request);
		}

		@Override
		public void onSuggestionSearchStart(LTKRequest request) {
			super.onSuggestionSearchStart(request);
		}

	}

	/**
	 * List with no selector, scrollbar or dividers whose bottom over-scroll pages in more results.
	 */
	private class DetailListView extends SUKListView {

		public DetailListView(Context context) {
			super(context);

			// An empty drawable as selector removes the pressed-row highlight.
			setSelector(new BitmapDrawable());
			setVerticalScrollBarEnabled(false);
			setDividerHeight(0);

			setLoadingMoreIndicatorEnabled(true);

		}

		@Override
		protected void onOverScrollDown() {
			super.onOverScrollDown();

			// Theater rows page more theaters through loadMoreMovies and movie rows page more
			// movies through loadMoreTheaters, each only below maxListItems while the server
			// reports more; in any other case the load-more indicator is switched off.
			if (adapter.theaterEvents != null) {
				if (getAdapter().getCount() < maxListItems && adapter.movieInfo != null
						&& adapter.movieInfo.hasMoreResults()) {
					loadMoreMovies();
					return;
				}

			} else if (adapter.movieEvents != null) {
				if (getAdapter().getCount() < maxListItems && adapter.theaterInfo != null
						&& adapter.theaterInfo.hasMoreResults()) {
					loadMoreTheaters();
					return;
				}
			} else {
				listView.setLoadingMoreIndicatorEnabled(false);
				return;
			}

			listView.setLoadingMoreIndicatorEnabled(false);
		}
	}

	// Datepicker
	private DatePickerPopup getDatePickerPopup(DatePickerDialog.OnDateSetListener listener) {
		// Creates the popup once, which needs an Activity context; later calls only swap its date
		// listener, so the latest mode and listener apply.
		if (this.datePicker == null) {
			this.datePicker = new DatePickerPopup((Activity) this.context, listener);
		} else {
			this.datePicker.setDateSetListener(listener);
		}

		return datePicker;
	}

}
