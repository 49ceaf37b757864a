/*
 * Builds the SingleSearchRequest2 parameter object that the search request classes execute, from
 * an optional keyword, search regions, a search type or filter, and a SingleSearchConfiguration.
 * The first region supplies the center point and the optional bounding box, and a second region,
 * if present, becomes the location fix. Configuration flags are then copied over, and the weather
 * flag chooses between two sets of extra result options. The object is returned unexecuted, so
 * callers can adjust it further before wrapping it in a request handle.
 */
package com.evridor.search.singlesearch;

import com.evridor.common.LTKContext;
import com.evridor.common.data.SearchRegion;
import com.evridor.common.internal.NBIContextImpl;
import com.jalnetec.nb.data.GpsPoint;
import com.jalnetec.nb.data.LocationFix;
import com.jalnetec.nb.search.SearchFilter;
import com.jalnetec.nb.search.singlesearch.SingleSearchRequest2;

import evridor.sdk.GeoPoint2;
import evridor.sdk.InvocationContext2;

public class SingleSearchParameterFactory {

    public static SingleSearchRequest2 createSingleSearchParameters(LTKContext context,
            String keyword,
            SearchRegion[] searchRegions,
            int searchType,
            SearchFilter searchArgumentFilter,
            SingleSearchConfiguration config) {

        SingleSearchRequest2 parms = null;

        // When the array is non-null it must hold at least one region, since element 0 is read
        // without a length check.
        if (searchRegions != null) {
            // A filter, when given, takes precedence and searchType is not passed on.
            if (searchArgumentFilter != null) {
                parms = new SingleSearchRequest2(new GpsPoint(searchRegions[0].getCenter().getLatitude(),
                        searchRegions[0].getCenter().getLongitude()),
                        "tcs-single-search-2", searchArgumentFilter);
            }
            else {
                parms = new SingleSearchRequest2(new GpsPoint(searchRegions[0].getCenter().getLatitude(),
                        searchRegions[0].getCenter().getLongitude()),
                        "tcs-single-search-2", searchType);
            }

            // Element 1 is used only for its center, which becomes a LocationFix with its two
            // remaining fields zero; location-fix use is then switched on.
            if (searchRegions.length > 1) {
                parms.setGeoPosition(new LocationFix(searchRegions[1].getCenter().getLatitude(), searchRegions[1].getCenter()
                        .getLongitude(), 0, 0));
                parms.setUseLocationFix(true);
            }

        }
        else {
            // no region given, so the request has no center point
            if (searchArgumentFilter != null) {
                parms = new SingleSearchRequest2(null,
                        "tcs-single-search-2", searchArgumentFilter);
            }
            else {
                parms = new SingleSearchRequest2(null,
                        "tcs-single-search-2", searchType);
            }
        }
        // A null or empty keyword adds nothing, which is why callers can pass null.
        if (keyword != null && keyword.length() > 0) {
            parms.addKeyword(keyword);
        }
        // Assumes the context's internal object is an NBIContextImpl; any other type fails with a
        // ClassCastException here.
        parms.setLanguage(((NBIContextImpl) context.getInternalObject()).getLocale());
        parms.setPageSize(config.getSliceSize());
        parms.setWantPoiCookies(config.isWantPoiCookies());
        // The fields are copied one by one into the SDK type; the point is set only when the
        // source has one, so the route info then carries no point.
        if (config.getInvocationContext() != null) {
            InvocationContext2 invocationContext = new InvocationContext2();
            invocationContext.setInputSource(config.getInvocationContext().getInputSource());
            invocationContext.setInvocationMethod(config.getInvocationContext().getInvocationMethod());
            invocationContext.setScreenId(config.getInvocationContext().getScreenId());
            invocationContext.setSourceModule(config.getInvocationContext().getSourceModule());
            GeoPoint2 gp = new GeoPoint2();
            if(config.getInvocationContext().getPoint() != null){
            	gp.setLatitude(config.getInvocationContext().getPoint().getLatitude());
                gp.setLongitude(config.getInvocationContext().getPoint().getLongitude());
                invocationContext.setPoint(gp);
            }
            
            parms.setRouteInfo(invocationContext);
        }
        // The bounding box is applied only when both corners are present.
        if (searchRegions != null && searchRegions[0].getBoundingBox() != null
                && searchRegions[0].getBoundingBox().getPoint1() != null
                && searchRegions[0].getBoundingBox().getPoint2() != null) {
            parms.setPoints(new GpsPoint(searchRegions[0].getBoundingBox().getPoint1().getLatitude(), searchRegions[0].getBoundingBox().getPoint1()
                    .getLongitude()), new GpsPoint(searchRegions[0].getBoundingBox().getPoint2().getLatitude(), searchRegions[0].getBoundingBox()
                            .getPoint2().getLongitude()));
        }

        // Each supported value sets at most one avoid flag, e.g. 2 sets only the second. Any other
        // value matches no case and leaves the avoid options as they were.
        switch (config.getExtendedConfiguration()) {
            case 0:
                parms.setAvoidOptions(false, false, false);
                break;
            case 2:
                parms.setAvoidOptions(false, true, false);
                break;
            case 4:
                parms.setAvoidOptions(false, false, true);
                break;
        }

        parms.setWantSuggestDistance(config.isWantSuggestDistance());
        parms.setWantSearchResultId(config.isWantSearchResultId());
        parms.setWantRelatedSearch(config.isWantRelatedSearch());
        parms.setWantResultDescription(config.isWantResultDescription());
        parms.setWantStructuredHoursOfOperation(config.isWantStructuredHoursOfOperation());
        parms.setWantExtendedAddress(config.isWantExtendedAddress());
        parms.setWantCompactAddress(config.isWantCompactAddress());
        parms.setWantIconId(config.isWantIconId());
        if (config.isWantPremium()) {
            parms.setWantPremium(true);
            // Premium data also requests the "png" format with the range 200 to 400.
            parms.setFormatAndRange("png", 200, 400);
        }
        // With weather off, the default, this branch turns on formatted results, premium, enhanced
        // and non-proximity POIs and coupons, and turns paging off. It does so whatever the
        // configuration's premium and coupon flags say.
        if (config.isWantContentWeather()) {
            parms.setWantContentWeather(true);
        }
        else {
            parms.setWantFormattedResults(true);
            parms.setPaging(false);
            parms.setWantPremium(true);
            parms.setWantEnhancedPois(true);
            parms.setWantNonProximityPois(true);
            parms.setWantContentCoupon(true);
        }
        return parms;
    }
}
