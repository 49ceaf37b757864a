/*
 * The callbacks return nothing, so every result arrives as arguments. Seven callbacks carry a
 * success flag with the place involved. The six callbacks without arguments carry no data, so the
 * call itself is the whole message. Failures can be passed as an exception to onException.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Category2;
import com.jalnetec.nb.data.Place2;

/**
 * Receives the commands that App2AppHandler parses from an app-to-app URL, one callback per
 * command or navigation sub type.
 */
public interface SearchResultListener
{
	void onAnnouncementResult(int announcementID);

	void onDestinationTurnMapResult();

	void onDetourResult();

	void onException(Exception e);

	void onFacebookResult(boolean isSuccess, Place2 place, String message);

	void onFavoriteResult(boolean isSuccess, Place2 place, Category2 category);

	void onLocalSearchResult(boolean isSuccess, Place2 place, String listTitle, String searchCriteria);

	void onMapResult(boolean isSuccess, Place2 place);

	void onNavigationResult(boolean isSuccess, Place2 origin, Place2 destination,
			int distance, int time, int routeOptions, int avoid, short mode);

	void onNextTurnMapResult();

	void onPlaceMessageResult(boolean isSuccess, Place2 place, String message);

	void onRecentResult(boolean isSuccess, Place2 place, Category2 category);

	void onSingleSearchPOIInNav(String poiName);

	void onTrafficListResult();

	void onTripMapResult();

	void onTripSummaryResult();
}
