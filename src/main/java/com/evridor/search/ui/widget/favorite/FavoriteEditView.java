/*
 * Edit dialog for one favorite, built on a FrameLayout and driven by FavoriteEditControl. Views
 * exist only after initialize inflates the layout, so refresh, setTittle and the listener setters
 * need initialize to have run. The done button saves the trimmed input through the control and
 * calls the caller's listener only when the save succeeds. Configuration changes re-apply side
 * margins and resize the container.
 */
package com.evridor.search.ui.widget.favorite;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.model.Card;

public class FavoriteEditView extends FrameLayout implements FavoriteEditWidget
{
    /**
     * Context passed to the constructors; initialize uses it for the control and the inflater.
     */
    private Context mContext;
    
    private TextView titleView;
    private EditText nameInput;
    private TextView addressView;
    private View doneButton;
    
    private RelativeLayout container;
    
    private View contentView;
    
    /**
     * Null until initialize runs; getControl turns that case into an IllegalStateException.
     */
    private FavoriteEditControl control;
    
    /**
     * Kept so that the click handler installed by refresh still reaches the listener set through
     * setOnDoneBtnClickListener.
     */
    private OnClickListener doneListener;
    
    public FavoriteEditView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public FavoriteEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public FavoriteEditView(Context context)
    {
        super(context);
        init(context);
    }
    
    /**
     * The name is trimmed here and again in renameFavorite, so surrounding spaces never reach the
     * saved name.
     */
    private boolean saveFavorite()
    {
        String name = nameInput.getText().toString().trim();
        return getControl().renameFavorite(name);
    }
    
    /**
     * Side margins come from a dimension resource on each call, so they follow the resources of
     * the new configuration.
     */
    private void updateLayoutForConfiguration(Configuration config)
    {
        int sideMargin = (int)getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);
        ViewUtils.setLeftMargin(contentView, sideMargin);
        ViewUtils.setRightMargin(contentView, sideMargin);
        
        layoutDialog(WindowUtils.getScreenHeight(mContext), config.orientation);
    }
    
    private void layoutDialog(int heightPixels, int orientation)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)container.getLayoutParams();
        
        // The width is derived from the screen height less both side margins. For example, a
        // height of 1080 with leftMargin 40 gives 1000, and that value is used only in landscape.
        int width = heightPixels - 2 * layoutParams.leftMargin;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
        {
        	layoutParams.width = width;
        }
        else
        {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        container.setLayoutParams(layoutParams);
    }
    
    /**
     * Only stores the context; the views are inflated later by initialize.
     */
    private void init(Context context)
    {
        mContext = context;
    }

    public FavoriteEditControl getControl()
    {
        if (control == null)
            throw new IllegalStateException("Can't use widget before initialize it!");
        return control;
    }
    
    /**
     * The control is created before the layout is inflated. The layout is attached to this view,
     * so the lookups below search its children.
     */
    public void initialize(LTKContext ltkContext, LocationProvider locationProvider)
    {
        control = new FavoriteEditControl(ltkContext, mContext, locationProvider, this);
        
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.ltk_suk_favorite_edit, this);
        
        
        titleView = (TextView)view.findViewById(R.id.ltk_suk_favorite_title);
        nameInput = (EditText)view.findViewById(R.id.ltk_suk_favorite_name);
        addressView = (TextView)view.findViewById(R.id.ltk_suk_favorite_subname);
        doneButton = view.findViewById(R.id.ltk_suk_btn_done);
        container = (RelativeLayout)view.findViewById(R.id.ltk_suk_container);
        contentView = view.findViewById(R.id.ltk_suk_favorite_content);
    }
    
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfiguration(newConfig);
    }
    
    /**
     * Reads the card straight from the control field and returns early, leaving the fields
     * unchanged, when there is no card or it has no place.
     */
    @Override
    public void refresh()
    {
        Card card = control.getFavorite();
        if (card == null || card.getPlace() == null)
            return;
        
        // Each refresh installs a listener that saves and, on success, runs any done listener set
        // earlier.
        doneButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                if (saveFavorite() && doneListener != null)
                    doneListener.onClick(arg0);
            }
        });
        
        String favoriteName = card.getName();
        nameInput.setText(favoriteName);
        
        nameInput.requestFocus();
        // Putting the cursor after the last character lets typing continue the name; a null name
        // skips this.
        if (card.getName() != null)
            nameInput.setSelection(card.getName().length());
        addressView.setText(card.getAddress());
    }
    
    /**
     * Replaces the done click handler right away; a later refresh installs its own handler, which
     * calls the same stored listener.
     */
    public void setOnDoneBtnClickListener(final OnClickListener listener)
    {
        doneListener = listener;
        doneButton.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                if (saveFavorite())
                    listener.onClick(v);
            }
        });
    }

    /**
     * Looked up through this view, so it finds the arrow only after initialize has inflated the
     * layout.
     */
    public void setOnLeftArrowClickListener(OnClickListener onClickListener)
    {
        findViewById(R.id.ltk_suk_left_arrow).setOnClickListener(onClickListener);
    }
    
    @Override
    public void setTittle(String tittle)
    {
        titleView.setText(tittle);
    }
}
