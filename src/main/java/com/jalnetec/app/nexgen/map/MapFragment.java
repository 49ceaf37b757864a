/*
 * Builds a retained fragment that hosts the 3D map view, turns search cards into pin bitmaps, and
 * forwards overlay and card operations to the search action callbacks. onCreateView calls
 * initMapView, which returns early if a view already exists or location and phone permissions are
 * missing. Otherwise it creates the touch-filtering view and registers a status listener whose
 * onMapCreated sets up the map, sets mapReady and centers the reference point. Pin builders draw
 * PinView instances into bitmaps, set their anchors, pass them to addPin and then recycle them.
 * Pause, resume and destroy reach the view only after mapReady is set.
 */
package com.jalnetec.app.nexgen.map;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Coordinates;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.Place;
import com.evridor.common.data.Point;
import com.evridor.map3d.MapController;
import com.evridor.map3d.MapOptions;
import com.evridor.map3d.MapStatusListener;
import com.evridor.map3d.MapView;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.Marker;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.PinParameters.PinImageInfo;
import com.evridor.map3d.model.RadiusParameters;
import com.evridor.map3d.model.Tile;
import com.evridor.map3d.model.TileFactory;
import com.evridor.search.ui.model.Card;
import com.evridor.search.ui.widget.pin.PinView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.navbubble.BubbleViewMgr;
import com.jalnetec.app.nexgen.util.FileUtils2;
import com.jalnetec.app.nexgen.search.SearchActionHandler;
import com.jalnetec.app.nexgen.permission.PermissionChecker;
import com.alvedor.Generic.R;

import java.util.ArrayList;

public class MapFragment extends Fragment {
	private static final String TAG = "MapFragment";
	/**
	 * Pin margin used when the card has redeemable entertainment; defaultMargin is used for every
	 * other card.
	 */
	private static int redeemableMargin = 10;
	private static int defaultMargin = 50;
	/**
	 * Static, so the favorite bitmap is loaded once and shared by every instance of this fragment.
	 */
	private static Bitmap favoriteBitmap;

	/**
	 * Set by initMapView before the permission check; the pin builders read it, so they need
	 * initMapView to have run first.
	 */
	private Context baseContext;
	private LTKContext ltkContext;

	private TouchFilterMapView mapView;

	/**
	 * Becomes true on the first onMapCreated and is never reset here; it guards setupMap and the
	 * lifecycle forwarding.
	 */
	private boolean mapReady;

	public MapFragment() {
	}

	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin, then returns its drawing cache as the bitmap.
	 */
	private Bitmap captureView(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		Bitmap bm = v.getDrawingCache();
		return bm;
	}

	/**
	 * The left bubble is anchored at its right edge (x=1) and the right bubble at its left edge
	 * (x=0). The vertical anchor is the height ratio when the bubble is taller than the pin.
	 * Otherwise it is 1 plus the relative shortfall, capped at 1.27. With a pin of 100 px: a 125
	 * px bubble gives 0.8, an 80 px bubble gives 1 + 20/80 = 1.25, and a 50 px bubble gives 2.0,
	 * capped to 1.27.
	 */
	private static void applyPinAnchors(Context context, Bitmap originalPinBitmap, PinImageInfo originalPinImageInfo, Bitmap bubblePinBitmaps[],
			PinImageInfo leftImageInfo, PinImageInfo rightImageInfo) {

		float originalPinBitmapHeight = originalPinBitmap.getHeight();
		float leftBubblePinBitmapHeight = bubblePinBitmaps[0].getHeight();
		float rightBubblePinBitmapHeight = bubblePinBitmaps[1].getHeight();
		float maxAnchorScalor = 1.27f;
		float adjustedAnchor = 0f;

		if (leftBubblePinBitmapHeight > originalPinBitmapHeight) {
			adjustedAnchor = originalPinBitmapHeight / leftBubblePinBitmapHeight;

		} else {
			adjustedAnchor = 1.0f + (originalPinBitmapHeight - leftBubblePinBitmapHeight) / leftBubblePinBitmapHeight;
			adjustedAnchor = adjustedAnchor > maxAnchorScalor ? maxAnchorScalor : adjustedAnchor;
		}

		leftImageInfo.bitmap(bubblePinBitmaps[0]).pinAnchor(1, adjustedAnchor);

		if (rightBubblePinBitmapHeight > originalPinBitmapHeight) {
			adjustedAnchor = originalPinBitmapHeight / rightBubblePinBitmapHeight;

		} else {
			adjustedAnchor = 1.0f + (originalPinBitmapHeight - rightBubblePinBitmapHeight) / rightBubblePinBitmapHeight;
			adjustedAnchor = adjustedAnchor > maxAnchorScalor ? maxAnchorScalor : adjustedAnchor;

		}

		rightImageInfo.bitmap(bubblePinBitmaps[1]).pinAnchor(0, adjustedAnchor);

		// The plain pin is anchored at bottom-centre, so its tip sits on the coordinate.
		originalPinImageInfo.bitmap(originalPinBitmap).pinAnchor(0.5f, 1f);
	}

	private Bitmap[] buildDefaultPinBitmaps(Context context, Card card) {
		return buildPinBitmaps(context, card, false);
	}

	/**
	 * Index 0 holds the view initialized with true and index 1 the one initialized with false.
	 * Both get the dropped-pin look when requested.
	 */
	private Bitmap[] buildPinBitmaps(Context context, Card card, boolean isDroppedPin) {

		Bitmap[] pinBitmaps = new Bitmap[2];
		PinView pinView = new PinView(context);
		pinView.initalize(ltkContext, card, true);
		if (isDroppedPin) {
			pinView.setDroppedPin();
		}
		pinBitmaps[0] = captureView(pinView);

		PinView pinViewRight = new PinView(context);
		pinViewRight.initalize(ltkContext, card, false);
		if (isDroppedPin) {
			pinViewRight.setDroppedPin();
		}
		pinBitmaps[1] = captureView(pinViewRight);

		return pinBitmaps;
	}

	/**
	 * Variants 1 and 2 go into slots 0 and 1, which are the only slots that applyPinAnchors and
	 * the recycle steps in createCardPin read.
	 */
	private Bitmap[] buildBubblePinBitmaps(Context context, Card card, boolean isDroppedPin) {
		Bitmap[] pinBitmaps = new Bitmap[4];
		PinView pinView = new PinView(context);
		pinView.initalize(ltkContext, card, 1, false, isDroppedPin);
		pinBitmaps[0] = captureView(pinView);

		pinView = new PinView(context);
		pinView.initalize(ltkContext, card, 2, false, isDroppedPin);
		pinBitmaps[1] = captureView(pinView);

		return pinBitmaps;
	}

	/**
	 * A null card counts as having no fuel.
	 */
	private boolean hasFuel(Card card) {
		if (card != null) {
			return card.getFuel() != null ? true : false;
		} else {
			return false;
		}
	}

	private void initMapView() {
		MapOptions mapOptions;

		// With setRetainInstance the instance survives recreation, so an existing view is reused
		// rather than rebuilt.
		if (mapView != null) {
			return;
		}

		baseContext = getActivity().getBaseContext();

		PermissionChecker checker = new PermissionChecker(getActivity().getApplicationContext());
		// Without both permissions no view is created, ltkContext stays unset and onCreateView
		// returns null.
		if (!checker.hasLocationAndPhonePermissions()) {
			return;
		}

		mapOptions = createMapOptions();
		ltkContext = AppContext.getInstance().getContext();
		mapView = new TouchFilterMapView(getActivity(), mapOptions, ltkContext);
		BubbleViewMgr.create(getActivity(), mapView);

		int toolbarMarginLeft = getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_left);
		int toolbarMarginBottom = getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_bottom);
		int toolbarMarginRight = getResources().getDimensionPixelOffset(R.dimen.toolbar_margin_right);

		mapView.getMapToolBar().setToolbarLayout(toolbarMarginLeft, 0, toolbarMarginRight, toolbarMarginBottom);

		mapView.setMapStatusListener(new MapStatusListener() {

			@Override
			public void onMapReady() {
				// No op
			}

			@Override
			public void onMapCreated(MapController mapController) {
				// setupMap runs only on the first creation; later onMapCreated calls skip it but
				// still disable toasts and re-center.
				if (!mapReady) {
					Resources resources = getActivity().getResources();
					float mapAvaterDefaultScale = Float.parseFloat(resources.getString(R.dimen.map_avater_scale));
					SearchActionHandler.getInstance().getCallbacks().setupMap(mapController, mapAvaterDefaultScale);
				}
				mapReady = true;
				mapController.enableToast(false);
				centerReference();
			}

		});
	}

	private MapOptions createMapOptions() {
		String tileCachePath = FileUtils2.getFilesDirPath(getActivity());

		MapOptions mapOptions = SearchActionHandler.getInstance().getCallbacks().createMapOptions(tileCachePath);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A display of 2000 px or more in either dimension, e.g. 1080x2160, raises the per-layer
		// tile request limit to 256.
		if (dm.heightPixels >= 2000 || dm.widthPixels >= 2000) {
			mapOptions.maximumTileRequestCountPerLayer = 256;
		}
		return mapOptions;

	}

	/**
	 * Returns null when the favorite has no location. Otherwise the marker is centred on the point
	 * with a 10 px margin.
	 */
	public Marker createFavoriteMarker(FavoritePlace favorite) {
		MapLocation loc = favorite.getLocation();
		if (loc == null) {
			return null;
		}

		if (favoriteBitmap == null) {
			BitmapDrawable drawable = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.pin_fav_layer);
			favoriteBitmap = drawable.getBitmap();
		}

		Marker marker = new Marker();
		marker.bitmap(favoriteBitmap);
		marker.position(new Coordinates(loc.getLatitude(), loc.getLongitude()));
		marker.anchor(0.5f, 0.5f);
		marker.margin(10f);
		return marker;
	}

	public Pin createCoordinatePin(Coordinates cs) {
		// An empty card rendered as a dropped pin
		Bitmap[] pinBitmaps = buildPinBitmaps(baseContext, new Card(), true);

		PinImageInfo originalPinImageInfo = new PinImageInfo();
		// The bubble anchor at y=0.05 places the bubble near the top edge of the pin image.
		originalPinImageInfo.bitmap(pinBitmaps[0]).pinAnchor(0.5f, 1).bubbleAnchor(0.5f, 0.05f);

		PinImageInfo pinImageBubbleInfo = new PinImageInfo();
		pinImageBubbleInfo.bitmap(pinBitmaps[1]).pinAnchor(0.5f, 1);

		// The zero radius, empty strings and NoOpBubble mean this pin carries no radius, text or
		// bubble behaviour.
		PinParameters pinparams = new PinParameters(cs, originalPinImageInfo, pinImageBubbleInfo, new RadiusParameters(0, 0), "", "",
				new NoOpBubble(), true);

		Pin pin = SearchActionHandler.getInstance().getCallbacks().addPin(pinparams);

		// The bitmaps are freed as soon as addPin returns; this fragment keeps no reference to
		// them.
		if (!pinBitmaps[0].isRecycled()) {
			pinBitmaps[0].recycle();
		}

		if (!pinBitmaps[1].isRecycled()) {
			pinBitmaps[1].recycle();
		}

		return pin;
	}

	public Pin createPin(Card card) {
		return createCardPin(card, false);
	}

	public Pin createCardPin(Card card, boolean isDroppedPin) {

		// The card must have a place with a location; a missing one throws here.
		Place place = card.getPlace();
		double lat = place.getLocation().getLatitude();
		double lon = place.getLocation().getLongitude();

		Coordinates cs = new Coordinates(lat, lon);

		PinParameters pinparams;

		Bitmap[] pinBitmaps = buildPinBitmaps(baseContext, card, isDroppedPin);

		PinImageInfo originalPinImageInfo = new PinImageInfo();
		originalPinImageInfo.bitmap(pinBitmaps[0]).pinAnchor(0.5f, 1).bubbleAnchor(0.5f, 0.05f);

		PinImageInfo pinImageBubbleInfo = new PinImageInfo();

		Bitmap[] bubblePinBitmaps = buildBubblePinBitmaps(baseContext, card, isDroppedPin);
		PinImageInfo bubbleImageLeftInfo = new PinImageInfo();
		PinImageInfo bubbleImageRightInfo = new PinImageInfo();

		// The second default bitmap becomes the base image of the bubble-state info, and the two
		// bubble bitmaps are anchored against its height.
		applyPinAnchors(baseContext, pinBitmaps[1], pinImageBubbleInfo, bubblePinBitmaps, bubbleImageLeftInfo, bubbleImageRightInfo);

		int margin = defaultMargin;

		boolean hasRedeemable = card.hasRedeembleEntertainment(ltkContext);

		if (hasRedeemable) {
			margin = redeemableMargin;
		}

		pinparams = new PinParameters(cs, originalPinImageInfo, pinImageBubbleInfo, bubbleImageLeftInfo, bubbleImageRightInfo,
				margin, new RadiusParameters(0, 0), "", "", new NoOpBubble(), true);

		Pin pin = SearchActionHandler.getInstance().getCallbacks().addPin(pinparams);

		if (!pinBitmaps[0].isRecycled()) {
			pinBitmaps[0].recycle();
		}

		if (!pinBitmaps[1].isRecycled()) {
			pinBitmaps[1].recycle();
		}

		if (!bubblePinBitmaps[0].isRecycled()) {
			bubblePinBitmaps[0].recycle();
		}

		if (!bubblePinBitmaps[1].isRecycled()) {
			bubblePinBitmaps[1].recycle();
		}

		return pin;
	}

	public Tile createTile(TileFactory tileFactory, ArrayList<Marker> markers, int x, int y, int zoom) {
		// Copies the list into an array in the same order; an empty list yields an empty array.
		Marker[] mm = new Marker[markers.size()];
		for (int i = 0; i < markers.size(); i++) {
			mm[i] = markers.get(i);
		}
		return tileFactory.create(mm, x, y, zoom);
	}

	public void pauseMap() {
		if (mapReady && mapView != null) {
			mapView.onPause();
		}
	}

	public void showCard(Card card) {
		SearchActionHandler.getInstance().getCallbacks().showCard(card);
	}

	public void setLayerEnabled(boolean b) {
		SearchActionHandler.getInstance().getCallbacks().setLayerEnabled(b);
	}

	public void resumeMap() {
		if (mapReady && mapView != null) {
			mapView.onResume();
		}
	}

	public void updateCard(Card card) {
		SearchActionHandler.getInstance().getCallbacks().updateCard(card);
	}

	public void destroyMap() {
		if (mapReady && mapView != null) {
			mapView.onDestroy();
		}
	}

	public void removeCard(Card card) {
		SearchActionHandler.getInstance().getCallbacks().removeCard(card);
	}

	public void resetController() {
		SearchActionHandler.getInstance().getCallbacks().resetController();
	}

	public void disableOverlay() {
		SearchActionHandler.getInstance().getCallbacks().disableOverlay();
	}

	public void clearOverlays() {
		SearchActionHandler.getInstance().getCallbacks().clearOverlays();
	}

	public boolean isOverlayVisible() {
		return SearchActionHandler.getInstance().getCallbacks().isOverlayVisible();
	}

	public void refreshOverlays() {
		SearchActionHandler.getInstance().getCallbacks().refreshOverlays();
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Returns the full display height minus the top of the visible window frame, e.g. 2400 − 60 =
	 * 2340.
	 */
	public int getVisibleHeight() {
		Rect rect = new Rect();
		Window window = getActivity().getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int contentViewTop = getResources().getDisplayMetrics().heightPixels;
		int titleBarHeight = contentViewTop - statusBarHeight;
		return titleBarHeight;
	}

	public void centerReference() {
		if (mapView != null && mapView.getController() != null) {
			// Get Screen Size to calculate the center
			DisplayMetrics metrics = new DisplayMetrics();
			// If reading the metrics throws, the fields keep their DisplayMetrics defaults and the
			// center is computed from them.
			try {
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// get Status Bar Height to calculate the center
			int statusBarHeight = 0;
			// The system status bar height is looked up by name and stays 0 when the resource does
			// not exist.
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
			}
			// Set center of map
			Point refCenter = new Point(0, 0);
			int headerHeight = getResources().getDimensionPixelSize(R.dimen.main_Screen_header_height);
			int footerHeight = getResources().getDimensionPixelSize(R.dimen.main_footer_height);
			int screenWidth = metrics.widthPixels;
			int screenHeight = metrics.heightPixels - statusBarHeight;
			// Worked example: a 1080x2400 display with a 60 px status bar, 150 px header and 120
			// px footer gives a working height of 2070 and a center of (540, 150 + 1035 = 1185).
			int workingScreenHeight = screenHeight - headerHeight - footerHeight;
			refCenter.setX(screenWidth / 2);
			refCenter.setY(headerHeight + workingScreenHeight / 2);
			mapView.getController().setReferenceCenter(refCenter);
			mapView.getController().enableReferenceCenter(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it mapView and mapReady, across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initMapView();

		// May be null when initMapView returned before creating the view.
		return mapView;
	}

	/**
	 * Passed to every pin so the map has a bubble object whose calls all do nothing.
	 */
	static class NoOpBubble implements Bubble {

		@Override
		public void hide() {
		}

		@Override
		public void remove() {
		}

		@Override
		public void show(float arg0, float arg1, int arg2) {
		}

		@Override
		public void update(float arg0, float arg1, int arg2) {
		}

	}

	// Swallows move events (ACTION_MOVE) while the search callbacks ask for it;
	// all other events reach the map as usual.
	private class TouchFilterMapView extends MapView {

		public TouchFilterMapView(Context context, MapOptions option, LTKContext ltkContext) {
			super(context);
			// Options and ltkContext are applied immediately after construction, before any
			// listener or toolbar setup in initMapView.
			this.initialize(option, ltkContext);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE) {
				return super.dispatchTouchEvent(ev);
			}
			// The callbacks are asked again on each move event, so interception can change in the
			// middle of a gesture.
			if (SearchActionHandler.getInstance().getCallbacks().shouldInterceptMove()) {
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}

	}
}
