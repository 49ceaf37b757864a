/*
 * Holds the display data for one search result card, built either from a Place through setPlace or
 * from a POI through setPoi. setPoi calls setPlace and then overrides the image URLs and address
 * with the POI's own values. Name, image URLs and address live in plain fields and are copied back
 * into the Place: getPlace creates a Place when none is set and writes the image, thumbnail and
 * address into its details on every call. getPoi wraps that Place in a POI on first use, so
 * accessors such as getAction, getID and hasVendorTripAdvisor create both objects as a side
 * effect.
 */
package com.evridor.search.ui.model;

import android.content.Context;

import com.evridor.common.FeatureManager;
import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Category;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.Event;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.FuelPOI;
import com.evridor.common.data.MapLocation;
import com.evridor.common.data.POI;
import com.evridor.common.data.Pair;
import com.evridor.common.data.Place;
import com.evridor.common.data.RelatedSearch;
import com.evridor.common.data.VendorContent;
import com.evridor.common.data.VendorEntertainment;
import com.evridor.common.data.VendorTripAdvisor;
import com.evridor.common.util.LocationUtils;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Card {

    private final static String EMPTY = "";
    /**
     * setPlace reads KEY_IMAGE_URL, KEY_THUMB_IMAGE_URL and KEY_THEATER_ID from the Place details.
     * getPlace writes the image, thumbnail and address keys back under the same names.
     */
    public static String KEY_ADDRESS = "card_address";
    public static String KEY_IMAGE_URL = "card_image_url";
    public static String KEY_THUMB_IMAGE_URL = "card_thumb_image_url";
    public static String KEY_THEATER_ID = "theater-id";
    /**
     * The string fields start as the empty string, so their getters return "" rather than null
     * until a setter runs. The setters store whatever they are given, including null.
     */
    private String name = EMPTY;
    private String description = EMPTY;
    private String time = EMPTY;
    private String imageUrl = EMPTY;
    private String thumbImageUrl = EMPTY;
    private String address = EMPTY;
    /**
     * Both stay null until setPlace or setPoi runs, or until getPlace or getPoi builds a default
     * on demand.
     */
    private Place place = null;
    private POI poi = null;
    private boolean liked;
    private List<RelatedSearch> relatedSearches = new ArrayList<RelatedSearch>();
    private Fuel fuel;
    /**
     * Copied from a FavoritePlace in setPlace; otherwise it is only set through setOrderNumber.
     */
    private int orderNumber;
    private List<VendorContent> vendorContents;
    private VendorEntertainment vendorEntertainment;
    private VendorTripAdvisor vendorTripAdvisor;
    private InvocationContext invocationContext;
    private String theaterID = EMPTY;
    /**
     * Cache filled by the first getPlaceEvents call and reused after that.
     */
    private Event[] placeEvents;
    /**
     * Source tag that getInputSource reports until setInputSource replaces it.
     */
    private String inputSource = "server-poi";
    private String screenID = "";

    public Card() {
    }

    public Card(Place place) {
        setPlace(place);
    }

    /**
     * Returns EMPTY when no Place is set; otherwise it passes on whatever getPlaceDetail returns,
     * and setPlace checks that value for null before using it for the image URLs.
     */
    private String getString(String key) {
        return place != null ? place.getPlaceDetail(key) : EMPTY;
    }

    public void addRelatedSearch(RelatedSearch relatedSearch) {
        relatedSearches.add(relatedSearch);
    }

    /**
     * Reads the default-user-action value from the POI's extended data and falls back to
     * LANDING_PAGE when there is none. Calling it builds a Place and a POI if the card has
     * neither.
     */
    public String getAction() {
        POI poi = getPoi();
        String action = null;
        if (poi != null && poi.getExtendedPlaceData() != null) {
            action = poi.getExtendedPlaceData().getDataValue("default-user-action");
        }
        return action == null ? "LANDING_PAGE" : action;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Walks the Place's categories by index and skips null entries, so the list can be shorter
     * than getCategoriesCount. getPlace never returns null, so the zero-count branch only guards
     * the loop.
     */
    public List<String> getCategoryCodes() {
        List<String> codes = new ArrayList<String>();
        Place place = getPlace();
        int count = place != null ? place.getCategoriesCount() : 0;
        for (int i = 0; i < count; ++i) {
            Category category = place.getCategory(i);
            if (category != null) {
                codes.add(category.getCode());
            }
        }
        return codes;
    }

    public String getCity() {
        return place != null && place.getLocation() != null ? place.getLocation().getCity() : EMPTY;
    }

    public String getDescription() {
        return description;
    }

    /**
     * DistanceUtils measures from the current location to this card, and the result is formatted
     * in the unit from ltkContext's measurement setting. getMeasurement is called on ltkContext,
     * so it must not be null here.
     */
    public String getFormattedDistance(LTKContext ltkContext, LocationProvider locationProvider,
            Context context) {
        double distance = DistanceUtils.getDistance(this, ltkContext, locationProvider);
        return DistanceUtils.getFormatDistance(context, distance,
                ltkContext.getMeasurement());
    }

    public Fuel getFuel() {
        return fuel;
    }

    /**
     * Returns EMPTY when the POI has no extended data.
     */
    public String getID() {
        POI poi = getPoi();
        if (poi != null && poi.getExtendedPlaceData() != null) {
            return poi.getExtendedPlaceData().getID();
        }
        return EMPTY;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInputSource() {
        return inputSource;
    }

    public InvocationContext getInvocationContext() {
        return invocationContext;
    }

    public MapLocation getLocation() {
        return place == null ? null : place.getLocation();
    }

    /**
     * A non-empty card name wins; otherwise the Place's name is used. For example, an empty name
     * with a Place named Cafe returns Cafe.
     */
    public String getName() {
        return !StringUtils.isEmpty(name) ? name : (place != null ? place.getName() : EMPTY);
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    /**
     * Creates a Place named after the card when none exists. It then adds the image, thumbnail and
     * address pairs on every call, so values from later setters reach the Place the next time it
     * is fetched.
     */
    public Place getPlace() {
        if (place == null) {
            place = new Place();
            place.setName(name);
        }
        
        place.addPlaceDetail(new Pair(KEY_IMAGE_URL, getImageUrl()));
        place.addPlaceDetail(new Pair(KEY_THUMB_IMAGE_URL, getThumbImageUrl()));
        place.addPlaceDetail(new Pair(KEY_ADDRESS, getAddress()));

        return place;
    }

    /**
     * The array is built once from the Place's events and cached, so events added to the Place
     * afterwards are not returned.
     */
    public Event[] getPlaceEvents() {
        if (placeEvents != null) {
            return placeEvents;
        }

        Place place = getPlace();
        Event[] events = new Event[place.getEventsCount()];

        for (int j = 0; j < place.getEventsCount(); j++) {
            events[j] = place.getEvent(j);
        }
        placeEvents = events;
        return events;
    }

    /**
     * getPlace never returns null, so the first call wraps it in a new POI with 0.0 as the second
     * argument. A POI given to setPoi is kept instead.
     */
    public POI getPoi() {
        if (poi == null && getPlace() != null) {
            poi = new POI(getPlace(), 0.0);
        }

        return poi;
    }

    /**
     * Returns 0 unless hasVendorEntertainment passes, then counts the offers whose redeemable flag
     * equals 1; for flags 1, 0, 1 the result is 2. The offers come from the vendorEntertainment
     * field, which setPoi copies from the POI.
     */
    public int getRedeembleCouponCount(LTKContext ltkContext) {
        int count = 0;
        if (!hasVendorEntertainment(ltkContext)) {
            return count;
        }

        List<CouponOffer> offers = getVendorEntertainment().getCouponOffers();
        for (CouponOffer offer : offers) {
            if (offer.getRedeemable() == 1) {
                count++;
            }
        }

        return count;
    }

    public List<RelatedSearch> getRelatedSearches() {
        return relatedSearches;
    }

    public String getScreenID() {
        return screenID;
    }

    public String getTheaterID() {
        return theaterID;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getTime() {
        return time;
    }

    public List<VendorContent> getVendorContents() {
        return vendorContents;
    }

    public VendorEntertainment getVendorEntertainment() {
        return vendorEntertainment;
    }

    public VendorTripAdvisor getVendorTripAdvisor() {
        return vendorTripAdvisor;
    }

    public boolean hasRedeembleEntertainment(LTKContext ltkContext) {
        return getRedeembleCouponCount(ltkContext) > 0;
    }

    /**
     * Returns false for a null context or when the entertainment display feature is off. Otherwise
     * the POI must carry at least one coupon offer.
     */
    public boolean hasVendorEntertainment(LTKContext ltkContext) {
        if (ltkContext == null) {
            return false;
        }

        FeatureManager featureManager = FeatureManager.getFeatureManager(ltkContext);
        if (!featureManager.isSupported(FeatureManager.FeatureCode.FEATURE_CODE_ENT_DISPLAY)) {
            return false;
        }

        return getPoi().getVendorEntertainment() != null
                && !getPoi().getVendorEntertainment().getCouponOffers().isEmpty();
    }

    /**
     * The POI's TripAdvisor data must hold at least one content entry.
     */
    public boolean hasVendorTripAdvisor() {
        return getPoi().getVendorTripAdvisor() != null &&
                !getPoi().getVendorTripAdvisor().getContents().isEmpty();
    }

    /**
     * Reads the place field directly, so unlike getPlace it never creates a Place.
     */
    public boolean isBookmarked() {
        return place == null ? false : PlaceUtil.isFavoritePlace(place);
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Returns true as soon as any category has the code ABE; null categories are skipped.
     */
    public boolean isTheater() {
        Place place = getPlace();
        int count = place != null ? place.getCategoriesCount() : 0;
        for (int i = 0; i < count; ++i) {
            Category category = place.getCategory(i);
            if (category != null && "ABE".equals(category.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the poi field without building one, so the result is false until a POI exists.
     */
    public boolean isUnMappable() {
        return poi != null ? poi.isUnMappable() : false;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInputSource(String inputSource) {
        this.inputSource = inputSource;
    }

    public void setInvocationContext(InvocationContext invocationContext) {
        this.invocationContext = invocationContext;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Keeps an existing Place's name in step with the card. Without a Place, the name is applied
     * when getPlace creates one.
     */
    public void setName(String name) {
        this.name = name;
        if (place != null) {
            place.setName(name);
        }
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * A null Place is ignored and leaves the card unchanged. Otherwise the new Place replaces the
     * old one, and the name, address, image URLs and theater ID are reloaded from it.
     */
    public void setPlace(Place place) {
        if (place == null) {
            return;
        }

        this.place = place;
        if (place instanceof FavoritePlace) {
            orderNumber = ((FavoritePlace)place).getOrderNumber();
        }
        

        // Overwrites any name set earlier through setName.
        name = place.getName();
        if (place.getLocation() != null) {
            // Without a location, the previous address is kept.
            address = LocationUtils.formatLocation(place.getLocation(), false);
        }
        
        // A missing image detail keeps the current URL instead of storing null.
        String imageURL = getString(KEY_IMAGE_URL);
        imageUrl = imageURL != null ? imageURL : imageUrl;
        
        String thumbImageURL = getString(KEY_THUMB_IMAGE_URL);
        thumbImageUrl = thumbImageURL != null ? thumbImageURL : thumbImageUrl;
      
        theaterID = getString(KEY_THEATER_ID);
       
    }

    /**
     * A null POI is ignored. The search filter is copied onto the Place before setPlace so the
     * Place carries it. The POI's image URLs and address are assigned after setPlace, so they win
     * over the values read from the Place details.
     */
    public void setPoi(POI poi) {
        if (poi == null) {
            return;
        }

        this.poi = poi;
        // Fuel is only rebuilt for a FuelPOI; for any other POI an earlier Fuel stays in place.
        if (poi instanceof FuelPOI) {
            fuel = new Fuel((FuelPOI)poi);
        }
        Place place = poi.getPlace();
        place.setSearchFilter(poi.getSearchFilter());
        setPlace(place);
        imageUrl = poi.getImageUrl();
        thumbImageUrl = poi.getThumbnailImageUrl();
        // Uses the one-argument formatLocation, unlike the call with false in setPlace.
        address = LocationUtils.formatLocation(poi.getPlace().getLocation());
        setVendorContents(poi.getVendorContents());
        setVendorEntertainment(poi.getVendorEntertainment());
        setVendorTripAdvisor(poi.getVendorTripAdvisor());
    }

    public void setRelatedSearches(List<RelatedSearch> relatedSearches) {
        this.relatedSearches = relatedSearches;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVendorContents(List<VendorContent> vendorContents) {
        this.vendorContents = vendorContents;
    }

    public void setVendorEntertainment(VendorEntertainment vendorEntertainment) {
        this.vendorEntertainment = vendorEntertainment;
    }

    public void setVendorTripAdvisor(VendorTripAdvisor vendorTripAdvisor) {
        this.vendorTripAdvisor = vendorTripAdvisor;
    }

    /**
     * Lists only some fields: vendor entertainment, TripAdvisor, invocation context, theater,
     * event, source and screen values are left out.
     */
    @Override
    public String toString() {
        return "Card [name=" + name + ", description=" + description + ", time=" + time
                + ", imageUrl=" + imageUrl + ", thumbImageUrl=" + thumbImageUrl + ", address="
                + address + ", place=" + place + ", poi=" + poi + ", liked=" + liked
                + ", relatedSearches=" + relatedSearches + ", fuel=" + fuel + ", orderNumber="
                + orderNumber + ", vendorContents=" + vendorContents + "]";
    }
}
