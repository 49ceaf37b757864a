/*
 * Loads the interest catalog from a bundled JSON asset and handles interest search and selection
 * for the add interest view. The constructor and createInterestListItems each parse the asset
 * through readAsset and loadInterests. createInterestListItems wraps every parsed interest in a
 * list item for display. searchSuggestions sends a keyword search through SearchHelper and hands
 * the mapped results to the SuggestionListener. onInterestSelected forwards chosen interests to
 * the OnInterestSelectedListener when one is set, and both listeners are set after construction.
 */
package com.evridor.search.ui.widget.addinterest;

import android.content.Context;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.OnInterestSelectedListener;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.search.SearchHelper;
import com.evridor.search.ui.internal.search.SearchResult;
import com.evridor.search.ui.internal.search.params.KeywordSearchParams;
import com.evridor.search.ui.internal.utils.FileUtils;
import com.evridor.search.ui.internal.views.InterestListItem;
import com.evridor.search.ui.model.Interest;
import com.evridor.search.ui.model.Suggestion;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides behavior for the add interest view.
 */
public class AddInterestControl {
    private LTKContext ltkContext;
    private SuggestionListener suggestionListener;
    private Context mContext;

    /**
     * Initializes a new instance.
     */
    AddInterestControl(Context context, LTKContext ltkContext, LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
        this.ltkContext = ltkContext;
        this.mContext = context;
        // The field initializer has already made interests a 20-slot array, so this keeps the
        // first 20 loaded interests and pads with nulls when the asset holds fewer; for example,
        // 12 loaded gives 12 interests followed by 8 nulls.
        this.interests = Arrays.copyOfRange(loadInterests(), 0, interests.length);
    }

    /**
     * Parses the asset's top-level "interests" array in order; every entry needs "name" and
     * "type", and any missing key or malformed JSON ends the whole load with a RuntimeException.
     */
    private Interest[] loadInterests() {
        String json = this.readAsset("all_categories_brands.json");
        JSONObject interestsObject = null;
        try {
            interestsObject = new JSONObject(json);
            JSONArray interests = interestsObject.getJSONArray("interests");
            List<Interest> interestList = new ArrayList<Interest>();

            for (int i = 0; i < interests.length(); i ++){
                JSONObject interestObj = interests.getJSONObject(i);
                Interest interest = new Interest();
                String itemType = interestObj.getString("type");

                interest.setName(interestObj.getString("name"));
                // Only "categorie" entries carry a code and an icon; any type other than
                // "bookmark" is stored as "brand", so an entry typed "shop" becomes a brand.
                if (itemType.equals("categorie")) {
                    interest.setType("categorie");
                    interest.setCode(interestObj.getString("code"));
                    interest.setIcon(interestObj.getString("icon"));
                }
                else {
                    interest.setType(itemType.equals("bookmark") ? "bookmark" : "brand");
                }
                interestList.add(interest);
            }
            return interestList.toArray(new Interest[0]);
        }
        catch (JSONException e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole asset in 4096-character chunks using the platform default charset; an open
     * or read failure is rethrown unchecked, and both streams are closed either way.
     */
    private String readAsset(String filePath) {
        InputStream inputStream = null;
        InputStreamReader inputReader = null;
        try {
            inputStream = mContext.getAssets().open(filePath);
            inputReader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            char[] buff = new char[4096];
            int count;
            while ((count = inputReader.read(buff)) != -1) {
                builder.append(buff, 0, count);
            }

            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            FileUtils.close(inputStream);
            FileUtils.close(inputReader);
        }
    }

    /**
     * Parses the asset again on each call and builds every item with the application context.
     */
    InterestListItem[] createInterestListItems(){
        Interest[] interests = loadInterests();
        List<InterestListItem> interestItems = new ArrayList<InterestListItem>();

        for (Interest interest: interests){
            InterestListItem interestItem = new InterestListItem(mContext.getApplicationContext());
            interestItem.setInterest(interest);
            interestItems.add(interestItem);
        }

        return (InterestListItem[])interestItems.toArray(new InterestListItem[interests.length]);
    }

    void setSuggestionListener(SuggestionListener suggestionListener){
        this.suggestionListener = suggestionListener;
    }

    private LocationProvider locationProvider;
    private Interest[] interests = new Interest[20];

    void searchSuggestions(final String pattern) {
    	// The callback turns each suggestion's first line into a brand interest; it calls
    	// suggestionListener without a null check, so setSuggestionListener must run before a
    	// result arrives.
    	SearchCallback searchCallback = new SearchCallback() {    		
        @Override
        public void onSearchResult(SearchResult searchResult) {
            super.onSearchResult(searchResult);
            Suggestion[] suggestionFound = searchResult.getSuggestions();
            List<Interest> interestList = new ArrayList<Interest>();
              for (Suggestion suggestion : suggestionFound) {
                  Interest interest = new Interest();
                  interest.setName(suggestion.getLine1());
                  interest.setType("brand");
                  interestList.add(interest);
              }
              suggestionListener.onSuggestionsFound(interestList.toArray(new Interest[0]));
        }     	
        };
        KeywordSearchParams params = new KeywordSearchParams(searchCallback);
        params.setKeyword(pattern);
        SearchHelper.searchInterestSuggestions(ltkContext, locationProvider, params);
    }

    void onInterestSelected(Interest... interests){
        // Selections are dropped when no OnInterestSelectedListener has been set.
        if (interestListener != null) {
            interestListener.onInterestSelected(interests);
        }
    }

    private OnInterestSelectedListener interestListener;

    interface SuggestionListener {
        void onSuggestionsFound(Interest[] interests);
    }

    public void setOnInterestSelectedListener(OnInterestSelectedListener listener){
        this.interestListener = listener;
    }
}
