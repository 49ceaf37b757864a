package com.evridor.search.ui.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.common.data.SuggestMatch;
import com.evridor.common.data.SuggestionList;
import com.evridor.search.singlesearch.ShortcutsManager;
import com.evridor.search.ui.R;
import com.evridor.search.ui.internal.utils.collections.ConcurrentWeakHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holder for static helpers; it cannot be instantiated.
 */
public class DataSourceManager {

    private DataSourceManager() {
    }

    /**
     * <code>OnNewQuickSearchRemovedListener</code> is for listening to the remove action from user
     * for "new" mark in QuickSearch.
     * 
     */
    public interface OnNewQuickSearchRemovedListener {
        void onNewQuickSearchRemoved(QuickSearch removedQuickSearch);
    }

    /**
     * <code>OnQuickSearchChangedListener</code> is for listening to the change of user QuickSearch.
     * 
     */
    public interface OnQuickSearchChangedListener {

        /**
         * Called when user quick searches are added.
         * 
         * @param added
         *            The array of added quick searches.
         */
        void onUserQuickSearchsAdded(QuickSearch[] added);

        /**
         * Called when user quick searches that user want to add exist.
         * 
         * @param duplicates
         *            The array of duplicated quick searches.
         */
        void onUserQuickSearchsExist(QuickSearch[] duplicates);

        /**
         * Called when user quick searches are modified.
         * 
         * @param modified
         *            The array of modified quick searches.
         */
        void onUserQuickSearchsUpdated(QuickSearch[] modified);
    }

    /**
     * <code>OnQuickSearchChangedListenerAdapter</code> is the empty implementation for the
     * <code>OnQuickSearchChangedListener</code>.
     * 
     */
    public static class OnQuickSearchChangedListenerAdapter implements OnQuickSearchChangedListener {
        @Override
        public void onUserQuickSearchsAdded(QuickSearch[] added) {

        }

        @Override
        public void onUserQuickSearchsExist(QuickSearch[] duplicates) {

        }

        @Override
        public void onUserQuickSearchsUpdated(QuickSearch[] modified) {

        }
    }

    /**
     * <code>Interests</code> provide managements on user's quick search and their interests to quick
     * search.
     * 
     */
    public static class Interests {
        /**
         * Maximum limit the shortcuts list.
         */
        private static final int maxShortcuts = 100;

        /**
         * QuickSearch preference name, used as persistence of new quick search mark.
         */
        private static final String quickSearchPrefsName = "com.locationkit.searchuikit.quicksearch";
        /**
         * Shared by all static methods. Every public method obtains it through
         * getShortcutsManager.
         */
        private static ShortcutsManager shortcutsManager = null;

        /**
         * Listeners list which listen to the change of quick search list.
         */
        private static ConcurrentWeakHashMap<OnQuickSearchChangedListener, Integer> quickSearchChangedListeners
                                                                                                               = new ConcurrentWeakHashMap<>();
        /**
         * Listeners which listen to the remove action for the new quick search mark.
         */
        private static ConcurrentWeakHashMap<OnNewQuickSearchRemovedListener, Integer> newQuickSearchRemovedListeners
                                                                                                                     = new ConcurrentWeakHashMap<>();

        private Interests() {

        }

        /**
         * Reads the match through getSuggestion(), whereas the other helpers call
         * getSuggestMatch() on the QuickSearch itself.
         */
        private static List<SuggestMatch> toSuggestMatches(List<QuickSearch> searches) {
            List<SuggestMatch> sms = new ArrayList<SuggestMatch>();
            for (QuickSearch qs : searches) {
                sms.add(qs.getSuggestion().getSuggestMatch());
            }
            return sms;
        }

        private static Map<String, QuickSearch> toQuickSearchMap(Map<String, SuggestMatch> suggestsMatchMap) {
            Map<String, QuickSearch> quickSearchesMap = new HashMap<String, QuickSearch>();
            for (Map.Entry<String, SuggestMatch> entry : suggestsMatchMap.entrySet()) {
                quickSearchesMap.put(entry.getKey(), new QuickSearch(entry.getValue()));
            }
            return quickSearchesMap;
        }

        /**
         * Duplicates are matched on line1, ignoring case. This reads the shortcutsManager field
         * directly, so it must run after getShortcutsManager has created it.
         */
        private static boolean isInShortcuts(QuickSearch qs) {
            if (qs == null) {
                return false;
            }

            SuggestMatch sm = qs.getSuggestMatch();
            if (sm == null) {
                return false;
            }

            List<SuggestMatch> suggestMatches = shortcutsManager.getShortcutList();
            for (SuggestMatch suggestMatch : suggestMatches) {
                if (suggestMatch.getLine1().equalsIgnoreCase(sm.getLine1())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Mark the given quick searches as new entries.
         * 
         * @param qsarray
         *            The given quick search array.
         * @param overwrite
         *            if we want to overwrite the existing value.
         */
        public static void addNewQuickSearchs(Context context, boolean overwrite, QuickSearch... qsarray) {
            // Does nothing for a null context or a null or empty array.
            if (context == null || qsarray == null || qsarray.length == 0) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(quickSearchPrefsName,
                    Context.MODE_PRIVATE);

            for (QuickSearch qs : qsarray) {
                // Without overwrite, any existing key is left alone, including one set to false by
                // removeNewQuickSearch. A mark the user removed therefore is not restored.
                if (overwrite || !prefs.contains(qs.getCategoryCodeString())) {
                    // commit() writes synchronously, once for each marked entry.
                    prefs.edit().putBoolean(qs.getCategoryCodeString(), true).commit();
                }
            }
        }

        /**
         * Mark the given quick searches as new entries without overwriting existing values.
         * 
         * @param qsarray
         *            The given quick search array.
         */
        public static void addNewQuickSearchs(Context context, QuickSearch... qsarray) {
            addNewQuickSearchs(context, false, qsarray);
        }

        /**
         * Adds the listener for the removal of new quick search marks.
         * 
         * @param listener
         *            The removed action listener for the new quick search.
         */
        public static void addOnNewQuickSearchRemovedListener(OnNewQuickSearchRemovedListener listener) {
            if(listener == null) {
                return;
            }
            // Adding the same listener again overwrites its entry rather than registering it
            // twice.
            newQuickSearchRemovedListeners.put(listener, listener.hashCode());
        }

        /**
         * Adds the listener to the user quick search collection.
         * 
         * @param listener
         *            The listener that responsible for handling quick search item change.
         */
        public static void addOnQuickSearchChangedListener(OnQuickSearchChangedListener listener) {
            if(listener != null) {
                quickSearchChangedListeners.put(listener, listener.hashCode());
            }
        }

        /**
         * Adds the quick search collection to user's quick search.
         * 
         * @param qsarray
         *            The array of quick search needed to add.
         */
        public static void addUserQuickSearchs(LTKContext ltkContext, Context context, QuickSearch[] qsarray) {
            List<SuggestMatch> oldshortcuts = getShortcutsManager(ltkContext).getShortcutList();
            List<QuickSearch> duplicates = new ArrayList<QuickSearch>();
            List<QuickSearch> added = new ArrayList<QuickSearch>();
            for (QuickSearch qs : qsarray) {
                if (!isInShortcuts(qs)) {
                    oldshortcuts.add(qs.getSuggestMatch());
                    added.add(qs);
                } else {
                    duplicates.add(qs);
                }
            }

            // The limit is checked after the new entries are appended. For example, 98 existing
            // plus 3 new gives 101, and the whole batch is rejected. In that case only a toast is
            // shown: nothing is saved and no listener is called.
            if (oldshortcuts.size() > maxShortcuts) {
                Toast.makeText(
                        context,
                        context.getResources().getString(R.string.ltk_suk_explore_quick_add_error_full),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // The list is saved before listeners run. If any entry was a duplicate,
            // onUserQuickSearchsExist fires with just the duplicates, and onUserQuickSearchsAdded
            // fires with the non-duplicate entries if there are any.
            getShortcutsManager(ltkContext).updateShortcutList(oldshortcuts);
            if (!duplicates.isEmpty()) {
                for (OnQuickSearchChangedListener listener : quickSearchChangedListeners.keySet()) {
                    listener.onUserQuickSearchsExist(duplicates.toArray(new QuickSearch[0]));
                }
                if (added.isEmpty()) {
                    return;
                }
            }
            for (OnQuickSearchChangedListener listener : quickSearchChangedListeners.keySet()) {
                listener.onUserQuickSearchsAdded(added.toArray(new QuickSearch[0]));
            }
        }

        /**
         * Created from the first LTKContext passed and reused afterwards. Later contexts are
         * ignored, and creation is not synchronized.
         */
        private static ShortcutsManager getShortcutsManager(LTKContext ltkContext) {
            if (shortcutsManager == null) {
                shortcutsManager = new ShortcutsManager(ltkContext);
            }
            return shortcutsManager;
        }

        private static List<QuickSearch> toQuickSearches(List<SuggestMatch> suggestMatches) {
            List<QuickSearch> quickSearches = new ArrayList<QuickSearch>();
            for (SuggestMatch suggestMatch : suggestMatches) {
                quickSearches.add(new QuickSearch(suggestMatch));
            }
            return quickSearches;
        }

        /**
         * Gets the map of user's category quick search.
         * 
         * @return The map of user's category quick search.
         */
        public static Map<String, QuickSearch> getCategoryQuickSearchs(LTKContext ltkContext) {
            return toQuickSearchMap(getShortcutsManager(ltkContext).getCategoryMap());
        }

        /**
         * Returns the current listeners list which listen to the change of quick search list
         * 
         * @return The current listeners list which listen to the change of quick search list
         */
        public static Set<OnQuickSearchChangedListener> getOnQuickSearchChangedListeners() {
            return quickSearchChangedListeners.keySet();
        }

        /**
         * Gets the quick search groups.
         * 
         * @return The array of quick search groups.
         */
        public static QuickSearchGroup[] getQuickSearchGroups(LTKContext ltkContext) {
            List<SuggestionList> suggestionLists = getShortcutsManager(ltkContext).getSuggestionLists();
            List<QuickSearchGroup> quickSearchGroups = new ArrayList<QuickSearchGroup>(suggestionLists.size());
            for (SuggestionList suggestionList : suggestionLists) {
                quickSearchGroups.add(new QuickSearchGroup(suggestionList));
            }
            return quickSearchGroups.toArray(new QuickSearchGroup[0]);
        }

        /**
         * Gets the list of user's quick search items.
         * 
         * @return The list of user's quick search items.
         */
        public static List<QuickSearch> getUserQuickSearchs(LTKContext ltkContext) {

            List<SuggestMatch> suggestMatches = getShortcutsManager(ltkContext).getShortcutList();
            return toQuickSearches(suggestMatches);
        }

        /**
         * Check if the given quick search is a new entry.
         * 
         * @param qs
         *            The given quick search.
         * @return <code>true</code> if the given quick search is a new entry;
         *         <code>false</code> otherwise;
         */
        public static boolean isNewQuickSearch(Context context, QuickSearch qs) {
            // A null quick search is never new, and an entry without a stored mark reads as not
            // new. The context must not be null.
            if (qs == null) {
                return false;
            }

            SharedPreferences prefs = context.getSharedPreferences(quickSearchPrefsName,
                    Context.MODE_PRIVATE);

            return prefs.getBoolean(qs.getCategoryCodeString(), false);
        }

        /**
         * Check if the quick search already exists in user's quick search collection.
         * 
         * @param qs
         *            The quick search needed to be compared.
         * @return <code>true</code> if the quick search already exists in user's quick search
         *         collection; <code>false</code> otherwise.
         */
        public static boolean isUserQuickSearch(LTKContext ltkContext, QuickSearch qs) {

            List<SuggestMatch> suggestMatches = getShortcutsManager(ltkContext).getShortcutList();
            for (SuggestMatch suggestMatch : suggestMatches) {
                // Uses QuickSearch.equals, unlike isInShortcuts, which compares line1 ignoring
                // case. The two checks can disagree.
                if (qs.equals(new QuickSearch(suggestMatch))) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Removes the new mark of the given quick search and notifies the listeners.
         * 
         * @param qs
         *            The given new quick search.
         */
        public static void removeNewQuickSearch(Context context, QuickSearch qs) {
            if (qs == null) {
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences(quickSearchPrefsName,
                    Context.MODE_PRIVATE);
            // Only an existing mark is flipped to false, and the key is kept so later
            // non-overwriting adds skip it. Listeners are notified even when no mark existed.
            if (prefs.contains(qs.getCategoryCodeString())) {
                prefs.edit().putBoolean(qs.getCategoryCodeString(), false).commit();
            }

            for (OnNewQuickSearchRemovedListener listener : newQuickSearchRemovedListeners.keySet()) {
                listener.onNewQuickSearchRemoved(qs);
            }
        }

        /**
         * Removes the listener that listen to the change of user quick search collection.
         * 
         * @param listener
         *            The listener that listen to the change of user quick search collection.
         */
        public static void removeOnQuickSearchChangedListener(OnQuickSearchChangedListener listener) {
            // No null check is made here, unlike in the add methods.
            quickSearchChangedListeners.remove(listener);
        }

        /**
         * Saves the quick search groups.
         */
        public static void saveQuickSearchGroups(LTKContext ltkContext, List<QuickSearchGroup> groups) {
            // A null or empty list is ignored, so this cannot be used to clear the saved groups.
            if (groups == null || groups.size() <= 0) {
                return;
            }
            List<SuggestionList> list = new ArrayList<SuggestionList>(groups.size());
            for (QuickSearchGroup group : groups) {
                list.add(group.getSuggestionList());
            }

            getShortcutsManager(ltkContext).saveSuggestionLists(list);
        }

        /**
         * Updates the user's quick search collection with the given quick searches list.
         * 
         * @param qslist
         *            The given quick search list.
         */
        public static void updateUserQuickSearchs(LTKContext ltkContext, List<QuickSearch> qslist) {
            // Replaces the whole shortcut list. The 100-entry limit applied by addUserQuickSearchs
            // is not checked here.
            getShortcutsManager(ltkContext).updateShortcutList(toSuggestMatches(qslist));
            for (OnQuickSearchChangedListener listener : quickSearchChangedListeners.keySet()) {
                listener.onUserQuickSearchsUpdated(qslist.toArray(new QuickSearch[0]));
            }
        }
    }
}
