/*
 * A lazily created singleton that holds the Presenter2 passed to setPresenter and a static
 * reference to the current AboutActivity. show() puts a EULA fragment and hide() puts a privacy
 * fragment into the activity's eula_containter, each added to the back stack. When that fragment
 * reports done or closed, the activity's content is re-enabled and it is asked to recheck its
 * orientation. setActivity must run before show or hide, because both read the static activity.
 */
package com.jalnetec.app.nexgen.about;

import android.app.FragmentTransaction;
import android.content.Context;

import com.jalnetec.app.nexgen.mvp.Presenter2;
import com.jalnetec.app.nexgen.mvp.View2;
import com.jalnetec.app.nexgen.eula.EulaFragment;
import com.jalnetec.app.nexgen.privacy.PrivacyFragment;
import com.alvedor.Generic.R;

public class AboutController implements View2 {

    
    private static AboutController instance;
    
    private Presenter2 navigator;
    
    /**
     * Static and shared by all callers; set by setActivity and cleared only by the same instance
     * in clearActivity.
     */
    private static AboutActivity activity;
    
    
    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized AboutController getInstance() {
        if (null == instance) {
            instance = new AboutController();
        }

        return instance;
    }
    
    
    static synchronized void clearActivity(Context context) {
        // Identity check, so an older activity being destroyed cannot clear a newer one's
        // registration.
        if (activity != null && activity == context) {
            activity = null;
        }
    }
    
    
    static synchronized void setActivity(AboutActivity activity) {
        AboutController.activity = activity;
    }    
    
    
    @Override
    public void setPresenter(Presenter2 presenter) {
        this.navigator = presenter;

    }


    public Presenter2 getNavigator() {
        return navigator;
    }


    @Override
    public void show() {
        EulaFragment eulaFragment = new EulaFragment();
        eulaFragment.setListener(new EulaFragment.EulaListener() {
            @Override
            public void onDone() {
                // Reads the static field when the callback fires, so it acts on whichever activity
                // is registered at that moment.
                AboutController.activity.setShowContent(true);
                AboutController.activity.onOrientationChange(AboutController.activity.getResources().getConfiguration().orientation);
            }
        });

        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();          
        fragmentTransaction.replace(R.id.eula_containter, 
            eulaFragment, 
            EulaFragment.class.getSimpleName());
        // The back-stack entry lets a pop remove the fragment and return to the about screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();                
    }


    @Override
    public void hide() {
        PrivacyFragment privacyFragment = new PrivacyFragment();
        privacyFragment.setCloseListener(new PrivacyFragment.CloseListener() {
            @Override
            public void onClose() {
                AboutController.activity.setShowContent(true);
                AboutController.activity.onOrientationChange(AboutController.activity.getResources().getConfiguration().orientation);
            }
        });

        // Same container as show, so a privacy fragment replaces a EULA fragment there and the
        // reverse.
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();          
        fragmentTransaction.replace(R.id.eula_containter, 
            privacyFragment, 
            PrivacyFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
