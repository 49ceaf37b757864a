/*
 * Shows ride options, with price and pickup-time estimates, for a trip from the device's last
 * known location to the card's location. commit skips cards without a location and cards about 100
 * miles away or more. Otherwise it stores the detail info and root and fires cost, ETA and
 * ride-type requests that share one listener. That listener merges the partial answers into one
 * LyftResponse and builds one item per ride type once all three parts are present. Item clicks go
 * to an OnLyftItemClickListener. The static performLyftItemClick opens the ride app itself, or its
 * store page if the app is not installed.
 */
package com.evridor.search.ui.widget.detail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.common.data.MapLocation;
import com.evridor.search.external.LyftRequest;
import com.evridor.search.external.LyftRequestBuilder;
import com.evridor.search.external.LyftResponse;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.model.Card;

import java.util.List;

public class LyftSegment extends DetailSegment{
  
    /**
     * Static so performLyftItemClick can start activities. The application context of the most
     * recently constructed segment's context is the one every instance uses.
     */
    private static Context context;
    /**
     * Set through setOnLyftItemClickListener; while it is null, ride items ignore clicks.
     */
    private OnLyftItemClickListener lyftItemClickListener;
    /**
     * Assigned only once all three estimate parts have arrived, so destroy has nothing to clear
     * before then.
     */
    private ViewGroup lyftContainer;
    
    /**
     * Receives the chosen ride type, the merged response, and coordinates ordered as origin
     * latitude, origin longitude, destination latitude, destination longitude.
     */
    public interface OnLyftItemClickListener {
        public void onLyftItemClick(LyftResponse.RideType rideType, LyftResponse lyftResponse, 
                double[] originAndDestinationCoordinates);
    }
    
    /**
     * LyftSegment constructor.
     * @param ltkContext LTKContext to access LTK resources.
     * @param locationProvider Location provider for user(device) location.
     * @param context A context to get text resources.
     */
    public LyftSegment(LTKContext ltkContext, LocationProvider locationProvider,
            Context context) {
        super(ltkContext, locationProvider, context);
        // Stored as the application context, which the static performLyftItemClick and
        // buildLyftView both use. Each newly constructed segment overwrites it.
        LyftSegment.context = context.getApplicationContext();
    }
    
    /**
     * Needs detailInfo and root to be set first; commit does that before calling it.
     */
    private void requestLyftEstimates() { 
        Location location = locationProvider.requestLastLocation();
        MapLocation destination = detailInfo.getCard().getLocation();

        // Copied into finals so the anonymous listener and the item click handlers can still use
        // them after this method returns.
        final double originLatitude = location.getLatitude();
        final double originLongitude = location.getLongitude();
        final double destinationLatitude = destination.getLatitude();
        final double destinationLongitude = destination.getLongitude();

        // Shared accumulator: the three requests report to the same listener, and each answer
        // fills in only the parts it carries.
        final LyftResponse lyftResponse = new LyftResponse();
        LyftRequest.LyftRequestListener lyftRequestListener = new LyftRequest.LyftRequestListener() {
            
            @Override
            public void onLyftResponse(LyftResponse response) {

                // Fill the received data into response.
                if (response.getCosts() != null) {
                    lyftResponse.setCosts(response.getCosts());
                }    
                if (response.getETAs() != null) {
                    lyftResponse.setETAs(response.getETAs());
                }
                if (response.getRideTypes() != null) {
                    lyftResponse.setRideTypes(response.getRideTypes());
                }                

                // The panel is built only when costs, ETAs and ride types are all present, so it
                // does not matter which request answers last.
                if ((lyftResponse.getCosts() != null) && (lyftResponse.getETAs() != null)
                        && (lyftResponse.getRideTypes() != null)) {
                    lyftContainer = (ViewGroup) root.findViewById(R.id.ltk_suk_lyft_container);
                    // Inflating with a parent attaches the layout to lyftContainer and returns
                    // that parent. So uberModule is the container itself, and the later lookups
                    // search the attached layout.
                    ViewGroup uberModule = (ViewGroup) LayoutInflater.from(context).inflate(
                            R.layout.ltk_suk_taxi_module, lyftContainer);
                    uberModule.setVisibility(View.VISIBLE);

                    lyftContainer.setVisibility(View.VISIBLE);
                    final ViewGroup uberItemContainer = (ViewGroup) uberModule.findViewById(
                            R.id.ltk_suk_uber_item_container);

                    final View moreIndicator = uberModule.findViewById(R.id.ltk_suk_more_indicator);

                    List<LyftResponse.RideType> rideTypes = lyftResponse.getRideTypes();
                    int n = rideTypes.size();
                    // Only the first three ride types are visible at first. With five types, items
                    // 3 and 4 start as GONE until the more indicator is tapped.
                    final int itemToShow = 3;

                    for (int i = 0; i < n; i++) {
                        LyftResponse.RideType rideType = rideTypes.get(i);

                        View uberItem = buildLyftView(rideType, lyftResponse,
                                new double[] {originLatitude, originLongitude, destinationLatitude,
                                destinationLongitude}, detailInfo.getDetailViewlEventsListener());
                        if (i >= itemToShow) {
                            uberItem.setVisibility(View.GONE);
                        }
                        uberItemContainer.addView(uberItem);
                    }

                    // With three or fewer ride types everything is already visible, so the
                    // indicator is hidden and gets no listener.
                    if (rideTypes.size() <= 3) {
                        moreIndicator.setVisibility(View.GONE);
                    } else {
                        moreIndicator.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Reveals every item and hides the divider under the last one,
                                // then hides the indicator, since nothing remains folded.
                                for (int i = 0; i < uberItemContainer.getChildCount(); i++) {
                                    View uberItem = uberItemContainer.getChildAt(i);
                                    uberItem.setVisibility(View.VISIBLE);
                                    if (i == (uberItemContainer.getChildCount() - 1)) {
                                        uberItem.findViewById(R.id.ltk_suk_divider)
                                            .setVisibility(View.GONE);
                                    }
                                }
                                moreIndicator.setVisibility(View.GONE);

                            }
                        });
                    }
                }
            }

        };
            
        // All three requests start one after another without waiting for each other, so their
        // answers can arrive in any order.
        LyftRequest costRequest = LyftRequestBuilder.buildCostRequest(
                originLatitude, originLongitude, destinationLatitude,
                destinationLongitude, lyftRequestListener);

        costRequest.startRequest();


        LyftRequest etaRequest = LyftRequestBuilder.buildETARequest(
                originLatitude, originLongitude, lyftRequestListener);
        etaRequest.startRequest();

        LyftRequest rideTypeRequest = LyftRequestBuilder.buildRideTypesRequest(
                originLatitude, originLongitude, lyftRequestListener);
        rideTypeRequest.startRequest();
    }
    
    /**
     * Builds a deep link carrying the ride type id plus the pickup and destination coordinates,
     * read from the four-element array in origin-then-destination order. It uses the static
     * context, so a segment must have been constructed before this is called.
     */
    public static void performLyftItemClick(LyftResponse.RideType rideType,
            LyftResponse lyftResponse, double[] originAndDestinationCoordinates) {
        
        String AppURI = "lyft://ridetype?id=" + rideType.getRideType()
                + "&pickup[latitude]="+ originAndDestinationCoordinates[0]
                + "&pickup[longitude]="+ originAndDestinationCoordinates[1]
                + "&destination[latitude]="+ originAndDestinationCoordinates[2]
                + "&destination[longitude]="+ originAndDestinationCoordinates[3];
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, which
            // sends control to the store page instead.
            pm.getPackageInfo("me.lyft.android", PackageManager.GET_ACTIVITIES);
            ComponentName comp = new ComponentName("me.lyft.android",
                "me.lyft.android.ui.MainActivity");
            Intent i = new Intent();
            i.setData(Uri.parse(AppURI));
            // FLAG_ACTIVITY_NEW_TASK is required because the stored context is an application
            // context, not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setComponent(comp);
            i.setAction(Intent.ACTION_VIEW);
            context.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppURI = "market://details?id=me.lyft.android";
            i.setData(Uri.parse(AppURI));
            context.startActivity(i);
        }
    }
    
    /**
     * Builds one detached row for a ride type, showing its name, an icon loaded from its image
     * URL, the cost estimate and the pickup time. The cost and pickup time are looked up in the
     * merged response by ride type id.
     */
    public View buildLyftView(final LyftResponse.RideType rideType, final LyftResponse lyftResponse,
           final double[] originAndDestinationCoordinates,
           final DetailViewlEventsListener detailViewlEventsListener) {
       View lyftItem = LayoutInflater.from(context).inflate(R.layout.ltk_suk_taxi_item, null);
       TextView serviceName = (TextView) lyftItem.findViewById(R.id.ltk_suk_service_name);
       TextView price = (TextView) lyftItem.findViewById(R.id.ltk_suk_price_estimate);
       TextView time = (TextView) lyftItem.findViewById(R.id.ltk_suk_time_estimate);
       ImageView icon = (ImageView) lyftItem.findViewById(R.id.ltk_suk_icon);

       serviceName.setText(rideType.getDisplayName());

       ImageLoader.Config iconConfig = new ImageLoader.Config(rideType.getImageUrl(), icon);
       ImageLoader.instance(lyftItem.getContext()).loadImage(iconConfig);
       
       price.setText(lyftResponse.getCostByRideType(rideType.getRideType())
               .getEstimatedCost());
       String estimatedPickupTimeStr = null;
       LyftResponse.ETA eta = lyftResponse.getETAByRideType(rideType.getRideType());
       // Without an ETA for this ride type, the pickup text shows unknown instead of a time.
       if (eta == null){
           // The time is not known to be displayed on the UI yet, display unknow here.
           estimatedPickupTimeStr = context.getString(R.string.ltk_suk_pickup_in,
               "unknown");
       } else {
           long livePickupETASeconds = eta.getEstimatedPickupETASeconds();
           // Splits the seconds into whole minutes and the remainder. For example, 125 seconds
           // gives 2 and 5, producing 2min 5nd inside the pickup string.
           long minutes = livePickupETASeconds / 60;
           long seconds = livePickupETASeconds % 60;  
           estimatedPickupTimeStr = context.getString(R.string.ltk_suk_pickup_in, 
               (minutes + "min" + " " + seconds + "nd"));           
       }
       
       time.setText(estimatedPickupTimeStr);
       lyftItem.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The listener field is read at click time, so a listener set after the items were
               // built still receives the click.
               if (lyftItemClickListener != null) {
                   lyftItemClickListener.onLyftItemClick(rideType, lyftResponse,
                           originAndDestinationCoordinates);
               }
           }
       });
       return lyftItem;
   } 
    
    /** {@inheritDoc} */
    public void commit(final DetailInfo detailInfo, ViewGroup root) {
        
        if (!isEnabled) {
            return;
        }

        FeatureManager featureManager = FeatureManager.getFeatureManager(ltkContext);
        if (!featureManager.isSupported(FeatureManager.FeatureCode.FEATURE_CODE_LYFT_DISPLAY)) {
            return;
        }
        Card card = detailInfo.getCard();
        // The placeholder that shows while a detail loads has no place to ride to.
        if (card.getLocation() == null) {
            return;
        }
        double distance = DistanceUtils.getDistance(card, ltkContext, locationProvider);
        // The distance is treated as meters and converted to miles. Anything from 100 miles (about
        // 160.9 km) upward shows no ride estimates.
        double miles = distance / 1609.344f;
        if (miles >= 100.0) {
            return;
        }

        // detailInfo and root must be stored before the requests start, because the listener reads
        // root when it builds the panel.
        setDetailInfo(detailInfo);
        setRoot(root);
        requestLyftEstimates();
    }
    
    /** {@inheritDoc} */
    public void destroy() {
        // Null until a full response has built the panel, so calling destroy before that does
        // nothing.
        if (lyftContainer != null) {
            lyftContainer.removeAllViews();
        }
    }
    
    public void setOnLyftItemClickListener(OnLyftItemClickListener lyftItemClickListener){
        this.lyftItemClickListener = lyftItemClickListener;
    }
}
