/*
 * Keeps a static reference to the current RoadsideAssistanceActivity and, as the View2 for a
 * Presenter2, puts a EULA fragment (show) or a privacy fragment (hide) into that activity's
 * eula_containter. When either fragment reports it is done or closed, the helper re-enables the
 * activity's layout and passes it the current orientation. The activity registers itself in
 * onNoSession and unregisters in onDestroy. show and hide rely on one being registered.
 */
package com.jalnetec.app.nexgen.roadside;

import android.app.FragmentTransaction;
import android.content.Context;

import com.jalnetec.app.nexgen.eula.EulaFragment;
import com.jalnetec.app.nexgen.privacy.PrivacyFragment;
import com.jalnetec.app.nexgen.mvp.Presenter2;
import com.jalnetec.app.nexgen.mvp.View2;
import com.alvedor.Generic.R;

/**
 * View for the Roadside Assistance. Helps keep the fragment operations with the activity.
 *
 */
public class RoadsideAssistanceHelper implements View2 {

    private Presenter2 callback;
    private static RoadsideAssistanceHelper instance;
    /**
     * Static and shared by all callers; set by setActivity and cleared only by the matching
     * activity.
     */
    private static RoadsideAssistanceActivity activity;

    // Ensures only one of these, even when created from different threads
    public synchronized static RoadsideAssistanceHelper getInstance() {
        if (instance == null) {
            instance = new RoadsideAssistanceHelper();
        }
        return instance;
    }

    static synchronized void clearActivity(Context context) {
        // Identity comparison: a context other than the registered activity leaves the reference
        // untouched.
        if (activity != null && activity == context) {
            activity = null;
        }
    }

    static synchronized void setActivity(RoadsideAssistanceActivity activity) {
        RoadsideAssistanceHelper.activity = activity;
    }

    @Override
    public void setPresenter(Presenter2 presenter) {
        callback = presenter;
    }

    public Presenter2 getCallback() {
        return callback;
    }

    @Override
    public void show() {
        EulaFragment eula = new EulaFragment();
        eula.setListener(new EulaFragment.EulaListener() {

            @Override
            public void onDone() {
                activity.setLayoutEnabled(true);
                // After layout is re-enabled, the views are rebuilt only if the orientation
                // changed while they were frozen.
                activity.onOrientationChanged(activity.getResources().getConfiguration().orientation);
            }
        });
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.eula_containter, eula, EulaFragment.class.getSimpleName());
        // Adding to the back stack means a back press removes the fragment instead of leaving the
        // activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void hide() {
        PrivacyFragment privacy = new PrivacyFragment();
        privacy.setCloseListener(new PrivacyFragment.CloseListener() {

            @Override
            public void onClose() {
                activity.setLayoutEnabled(true);
                // Same re-enable step as the EULA path: the layout is rebuilt only if the
                // orientation changed meanwhile.
                activity.onOrientationChanged(activity.getResources().getConfiguration().orientation);
            }
        });
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        transaction.replace(R.id.eula_containter, privacy, PrivacyFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
