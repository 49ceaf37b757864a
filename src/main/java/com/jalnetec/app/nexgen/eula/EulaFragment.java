/*
 * Shows the terms text in a retained fragment whose header back icon pops the back stack. The text
 * comes from stored preferences when it differs from the EMPTY constant, otherwise from the
 * layout, and is rendered as HTML with clickable links. Side margins are set in landscape and
 * cleared in portrait, both when the view is created and on configuration change. onDestroyView
 * calls the listener's onDone, which is how the owner learns the view is gone.
 */
package com.jalnetec.app.nexgen.eula;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.nexgen.constants.Constants;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.alvedor.Generic.R;

public class EulaFragment extends Fragment {

    private FragmentManager fragmentManager;
    
    /**
     * Optional; called from onDestroyView only when set.
     */
    private EulaListener listener;
    
    /**
     * Set in onCreateView; applyMargins relies on it being set.
     */
    private TextView contentView;
    
    
    public interface EulaListener {
        void onDone();
    }
    
    
    private void applyMargins(boolean isLandscape) {         
        // The cast requires the content view's parent to be a LinearLayout; the params are changed
        // in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        
        if (isLandscape) {
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.eula_content_margin),
                0,
                getResources().getDimensionPixelSize(R.dimen.eula_content_margin),
                0);
        } else {
            // Portrait clears all four margins.
            layoutParams.setMargins(0, 0, 0, 0);
        }
    } 
    
    
    public void setListener(EulaListener listener) {
        this.listener = listener;
    }    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {   
        // Margins are applied before the superclass call.
        applyMargins(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the fragment instance is retained across activity recreation, so the listener
        // survives but the view is rebuilt.
        setRetainInstance(true);
        fragmentManager = getFragmentManager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, so the root's layout params from XML are not attached to any
        // container.
        View view = localInflater.inflate(R.layout.eula_screen, null);      

        view.findViewById(R.id.header_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.IDS_TERMS_AND_CONDITIONS);
        contentView = ((TextView) view.findViewById(R.id.eula_content));
        
        // The layout's default text stays unless the stored value differs from the EMPTY constant.
        if (!Constants.Symbols.EMPTY.equals(AppControllerImpl.getInstance().getPreferences().getEulaMessage())) {
            contentView.setText(AppControllerImpl.getInstance().getPreferences().getEulaMessage());
        }
        
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Parses the current text, stored or default, as HTML, so markup in either is rendered;
        // the movement method above makes its links clickable.
        contentView.setText(Html.fromHtml(contentView.getText().toString()));
                
        applyMargins(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        if (listener != null) {
            // This also runs when a rotation destroys the retained fragment's view, so onDone can
            // fire without the screen being closed.
            listener.onDone();
        }
    }

}
