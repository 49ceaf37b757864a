/*
 * Holds process-wide state for a single place-selector screen. A search host registers its
 * SearchSession, and validate stores a title and hint, then starts PlaceSelectorActivity from the
 * main activity. That activity registers itself, reads the title, hint and session back, and
 * clears them when destroyed. reset finishes the live selector.
 */
package com.jalnetec.app.nexgen.placeselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.nexgen.ActivityStack;
import com.jalnetec.app.nexgen.core.search.SearchHost;
import com.jalnetec.app.nexgen.core.search.SearchSession;

public class PlaceSelectorManager implements SearchHost{
    private static PlaceSelectorManager instance = null;
    private SearchSession callback;
    private PlaceSelectorActivity activity;
    private String title;
    private String hint;

    private PlaceSelectorManager() {
        // singleton
    }

    public synchronized static PlaceSelectorManager getInstance() {
        if (instance == null)
            instance = new PlaceSelectorManager();
        return instance;
    }

    /**
     * Ignored unless context is the registered activity, so an older instance's onDestroy cannot
     * wipe a newer one's title and hint.
     */
    synchronized void clearActivity(Context context) {
        if (activity == null)
            return;

        if (activity != context)
            return;

        activity = null;
        title = null;
        hint = null;
    }

    @Override
    public void register(SearchSession searchSession) {
        this.callback = searchSession;
    }

    synchronized void setActivity(PlaceSelectorActivity placeSelectorActivity) {
        activity = placeSelectorActivity;
    }

    @Override
    public boolean validate(String title, String hint) {
        // Refuses to open a second selector while one is live, and also returns false when there
        // is no main activity to launch from.
        if (activity != null && !activity.isFinishing()){
            return false;
        }

        Activity mainActivity = ActivityStack.getInstance().findMainActivity();
        if (mainActivity == null) {
            return false;
        }

        this.title = title;
        this.hint = hint;
        mainActivity.startActivity(new Intent(mainActivity, PlaceSelectorActivity.class));

        return true;
    }

    SearchSession getCallback() {
        return callback;
    }

    String getTitle() {
        return title;
    }
    String getHint(){
       return hint;
    }

    @Override
    public void reset() {
        // A selector that is already finishing is left alone.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
