/*
 * Keeps one process-wide list of live activities, with the most recently pushed one at index 0,
 * and maps activity classes to their ScreenType. Activities enter only through pushActivity, which
 * sets a one-shot pendingInsert flag that insertActivity consumes, so a direct add(index, object)
 * with no pending push adds nothing. peekTop and popTop read and remove index 0, bringToFront
 * finishes entries other than the given activity, and finishAll empties the list while finishing
 * each activity. pushActivity, peekTop, popTop, bringToFront and finishAll are synchronized on the
 * instance from getInstance.
 */
package com.jalnetec.app.nexgen;

import android.app.Activity;

import com.jalnetec.app.nexgen.feedback.FeedbackActivity;
import com.jalnetec.app.nexgen.placeselector.PlaceSelectorActivity;
import com.jalnetec.app.nexgen.preference.PreferenceActivity;
import com.jalnetec.app.nexgen.resources.AppContext.ScreenType;
import com.jalnetec.app.nexgen.routeoptions.RouteOptionsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityStack extends ArrayList {
    private static ActivityStack instance;

    /**
     * Lookup is by exact class, so getScreenType gives null for a subclass of MainActivity or for
     * any class not put here, such as PurchaseActivity.
     */
    private static final Map<Class<? extends Activity>, ScreenType> SCREEN_TYPES = new HashMap<Class<? extends Activity>, ScreenType>();

    /**
     * pushActivity sets this just before it calls insertActivity, and the insert clears it, so
     * each push lets one insertion through.
     */
    private boolean pendingInsert = false;

    static {
        SCREEN_TYPES.put(StartupActivity.class, ScreenType.STARTUP_SCREEN);
        SCREEN_TYPES.put(MainActivity.class, ScreenType.MAIN_SCREEN);
        SCREEN_TYPES.put(PreferenceActivity.class, ScreenType.PREFERENCE_SCREEN);
        SCREEN_TYPES.put(RouteOptionsActivity.class,
                ScreenType.ROUTE_OPTIONS_SCREEN);
        SCREEN_TYPES.put(PlaceSelectorActivity.class,
                ScreenType.PLACE_SELECTOR_SCREEN);
        SCREEN_TYPES.put(FeedbackActivity.class, ScreenType.FEED_BACK_SCREEN);
    }

    private ActivityStack() {

    }

    /**
     * Creates the instance on the first call. The method is synchronized so two threads cannot
     * each create one.
     */
    public synchronized static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public static ScreenType getScreenType(
            Class<? extends Activity> activityClass) {
        return SCREEN_TYPES.get(activityClass);
    }

    /**
     * Routes insertion through insertActivity, so only a pending push can add
     * an activity.
     */
    @Override
    public void add(int location, Object object) {
        insertActivity(location, (Activity) object);
    }

    @Override
    public boolean addAll(int location, Collection object) {
        // Bulk insertion at a position adds nothing and always reports false.
        return false;
    }

    /**
     * Inserts the activity only when a push is pending.
     */
    public void insertActivity(int location, Activity activity) {
        if (pendingInsert) {
            super.add(location, activity);
            pendingInsert = false;
        }
    }

    /**
     * return false if this activity is already existing in the stack.
     */
    public synchronized boolean pushActivity(Activity activity) {
        try {
            // contains compares with equals, so an activity already in the list is refused and
            // false is returned.
            if (!contains(activity)) {
                pendingInsert = true;
                // Index 0 is the top, so peekTop and popTop see this activity next.
                insertActivity(0, activity);
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    public synchronized Activity peekTop() {
        if (isEmpty()) {
            return null;
        }
        return (Activity) get(0);
    }

    public synchronized void bringToFront(Activity activity) {
        if (isEmpty()) {
            return;
        }
        ArrayList<Activity> acti2remove = new ArrayList<Activity>();
        int size = size();
        // Walks from the end so that removing an index does not shift the entries still to be
        // visited. Entries equal to activity are kept, and the rest are removed and collected.
        for (int index = size - 1; index >= 0; index--) {
            Activity oldActivity = (Activity) get(index);
            if (oldActivity.equals(activity)) {
                continue;
            }
            remove(index);
            acti2remove.add(oldActivity);
        }

        // Only entries equal to activity remain here, so more than one means duplicates. Those
        // past index 0 are also taken off and queued to finish.
        if (size() > 1) {
            for (int index = 1; index < size(); index++) {
                acti2remove.add((Activity) get(index));
                remove(index);
            }
        }
        // finish is called only after the list has changed, so the activities are already off the
        // stack when they close.
        for (int index = 0; index < acti2remove.size(); index++) {
            acti2remove.get(index).finish();
        }
    }

    public synchronized Activity popTop() {
        if (isEmpty()) {
            return null;
        }
        Activity actv = (Activity) get(0);
        // remove(Object) drops the first equal entry, which is the one just read at index 0.
        remove(actv);
        return actv;
    }

    public synchronized void finishAll() {
        while (!isEmpty()) {
            // Each activity is taken off the list before finish is called on it.
            Activity actv = (Activity) remove(0);
            actv.finish();
        }
        clear();
    }

    /**
     * Not synchronized. Returns the first MainActivity found from the top, or null when none is on
     * the stack.
     */
    public MainActivity findMainActivity() {
        Iterator<Activity> it = iterator();
        while (it.hasNext()) {
            Activity act = it.next();
            if (act instanceof MainActivity) return (MainActivity) act;
        }
        return null;
    }

}
