/*
 * Saves two lists of interests, a user list and an attached list, as JSON strings in private
 * shared preferences, and reads them back as list-item views. It also passes selections on to a
 * listener, and add and select-all requests on to a host. Saves run on one background thread that
 * all instances share. Loads run on the caller's thread. Loading the attached list falls back to
 * the user list when none is stored. The user list in turn falls back to a bundled asset, which is
 * then stored so later loads come from preferences.
 */
package com.evridor.search.ui.widget.interestselector;

import android.content.Context;
import android.content.SharedPreferences;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.search.SearchCallback;
import com.evridor.search.ui.internal.utils.FileUtils;
import com.evridor.search.ui.internal.views.InterestListItem;
import com.evridor.search.ui.model.Interest;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestSelectorControl {
    public interface OnInterestChangedListener {
        void onInterestSelected(Interest[] interests);
    }

    interface Host {
        void addInterests(Interest[] interests);

        void selectAll();
    }

    /**
     * When null, notifySelected does nothing.
     */
    private OnInterestChangedListener listener;
    private Host host;
    private Context mContext;
    private SharedPreferences preferences;
    /**
     * Static, so every instance queues onto the same single thread, and saves from any instance
     * run one at a time in the order they were submitted.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * parseInterests compares each interest name against these without regard to case, and marks
     * any match as not removable.
     */
    private String[] nonRemovableNames;

    /**
     * The names come from string resources here, so they follow the locale that is in effect when
     * the control is built.
     */
    InterestSelectorControl(Context context, LTKContext ltkContext, LocationProvider locationProvider) {
        mContext = context;
        nonRemovableNames = new String[]{
            mContext.getString(R.string.ltk_suk_bookmarks),
            mContext.getString(R.string.ltk_suk_things_todo),
        };
    }

    void bindSearchCallback(SearchCallback searchCallback) {

    }

    void saveUserInterests(Interest[] interests) {
        saveInterests("user_categories", interests);
    }

    /**
     * Each call serializes on a shared background thread, in call order. The JSON layout written here must match what
     * parseInterests reads.
     */
    private void saveInterests(final String key, final Interest[] interests) {
        SAVE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONArray resultJsonArray = new JSONArray();
                try {
                    for (Interest interest: interests) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name", interest.getName());
                        jsonObject.put("code", interest.getCode());
                        jsonObject.put("icon", interest.getIcon());
                        jsonObject.put("type", interest.getType());
                        resultJsonArray.put(jsonObject);
                    }
                    SharedPreferences.Editor editor = getPreferences().edit();
                    JSONObject arrayObj = new JSONObject();
                    // The stored text has the shape
                    // {"interests":[{"name":…,"code":…,"icon":…,"type":…}, …]}, one object per
                    // interest, in array order.
                    arrayObj.putOpt("interests", resultJsonArray);
                    editor.putString(key, arrayObj.toString());
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // a load that follows sees the new value.
                    editor.apply();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * The preferences object is opened on first use and cached in a field; both the save thread
     * and the caller's thread reach it through here.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = mContext.getSharedPreferences("com.hurricane.preference.category", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    void saveAttachedInterests(Interest[] interests) {
        saveInterests("user_attached_categories", interests);
    }

    void setHost(Host host) {
        this.host = host;
    }

    /**
     * Null or empty arrays are dropped, as are calls made while no listener is set.
     */
    void notifySelected(Interest[] interests) {
        if (!canNotifySelection(interests)) {
            return;
        }
        listener.onInterestSelected(interests);
    }

    public void setOnInterestChangedListener(OnInterestChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored when no host has been set.
     */
    public void addInterest(Interest[] interests) {
        if (host != null) {
            host.addInterests(interests);
        }
    }

    private boolean canNotifySelection(Interest[] interests) {
        return listener != null && interests != null && interests.length != 0;
    }

    /**
     * The null default tells "never saved" apart from a stored value, so a missing attached list
     * yields the user list instead.
     */
    InterestListItem[] loadAttachedInterests() {
        String listInterest = getPreferences().getString("user_attached_categories", null);
        if (listInterest == null) {
            return loadUserInterests();
        } else {
            return parseInterests(listInterest);
        }
    }

    InterestListItem[] loadUserInterests() {
        SharedPreferences preferences = getPreferences();
        // An empty string marks a missing user list. The asset text is copied into preferences
        // unchanged, so it must already follow the layout that parseInterests reads.
        String jsonString = preferences.getString("user_categories", "");
        if (jsonString.equals("")) {
            jsonString = readAsset("default_categories_brands.json");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user_categories", jsonString);
            editor.apply();
        }

        return parseInterests(jsonString);
    }

    /**
     * Reads the whole asset as text using the platform default charset. Any failure, including a
     * missing asset, is rethrown unchecked, and both streams are closed in finally.
     */
    String readAsset(String assetName) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = mContext.getAssets().open(assetName);
            inputStreamReader = new InputStreamReader(inputStream);
            StringBuilder builder = new StringBuilder();
            char[] characters = new char[1024];
            int count;
            // read returns -1 at the end and may fill fewer than 1024 chars, so only the first
            // count chars are appended.
            while ((count = inputStreamReader.read(characters)) != -1) {
                builder.append(characters, 0, count);
            }
            return builder.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            FileUtils.close(inputStream);
            FileUtils.close(inputStreamReader);
        }
    }

    /**
     * Creates a new InterestListItem view for each array entry, in order. The top level needs an
     * "interests" array, and every entry needs "type" and "name"; a missing key throws a
     * JSONException, which is rethrown unchecked.
     */
    InterestListItem[] parseInterests(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray interestsJsonArray = jsonObject.getJSONArray("interests");
            List<InterestListItem> interestList = new ArrayList<InterestListItem>();
            for (int i = 0; i < interestsJsonArray.length(); i++) {

                JSONObject tmpJsonObject = interestsJsonArray.getJSONObject(i);
                InterestListItem interestListItem = new InterestListItem(mContext);
                interestListItem.setInterest(new Interest());
                String type = tmpJsonObject.getString("type");
                interestListItem.getInterest().setName(tmpJsonObject.getString("name"));
                // Only the "categorie" type also reads code and icon, and it requires both.
                // "bookmark" keeps its type. Any other type string becomes "brand"; for example
                // {"name":"X","type":"shop"} yields a brand with no code or icon.
                if (type.equals("categorie")) {
                    interestListItem.getInterest().setType("categorie");
                    interestListItem.getInterest().setCode(tmpJsonObject.getString("code"));
                    interestListItem.getInterest().setIcon(tmpJsonObject.getString("icon"));
                } else if (type.equals("bookmark")) {
                    interestListItem.getInterest().setType("bookmark");
                } else {
                    interestListItem.getInterest().setType("brand");
                }
                // Only a match sets removable to false; otherwise the value keeps the default from
                // Interest.
                if (nonRemovableNames != null) {
                    for(String name: nonRemovableNames) {
                        if (interestListItem.getInterest().getName().equalsIgnoreCase(name)) {
                            interestListItem.getInterest().setRemovable(false);
                        }
                    }
                }

                interestList.add(interestListItem);
            }
            return interestList.toArray(new InterestListItem[interestList.size()]);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Re-reads preferences on every call, including the fallbacks, and builds list items only to
     * take their interests out; the result keeps the stored order.
     */
    public Interest[] getAllSelectedInterests() {
        InterestListItem[] listItems = loadAttachedInterests();
        List<Interest> interestList = new ArrayList<Interest>();
        for(InterestListItem item: listItems) {
            interestList.add(item.getInterest());
        }
        return interestList.toArray(new Interest[interestList.size()]);
    }

    /**
     * Calls the host directly, so setHost must have been called first.
     */
    public void selectAllInterests() {
        host.selectAll();
    }
}
