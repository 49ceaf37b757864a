/*
 * Base view for the mini-map variants: it inflates a content layout, either from the content XML
 * attribute at construction or through setContentLayout, and fills itself with it. Clicks are
 * forwarded to whichever MiniMapPresenter has been attached, and the listener checks for null, so
 * taps before binding are ignored. show and hide fade the whole widget through AnimatorHelper.
 */
package com.evridor.navigation.widget.view.minimap;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;

public abstract class MiniMapWidget extends BaseWidget {

    protected MiniMapPresenter presenter;

    public MiniMapWidget(Context context) {
        super(context);
    }

    public MiniMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MiniMapWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to do with default orientation handling.
    }

    public void setContentLayout(int resource) {
        // Non-positive ids are ignored, since zero means no layout was given; otherwise any
        // earlier content is replaced.
        if (resource <= 0) {
            return;
        }

        if (getChildCount() > 0) {
            removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the layout root's own layout parameters are dropped and the
        // view is sized by the MATCH_PARENT values below.
        View view = inflater.inflate(resource, null);

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Goes through setOnClickListener, which a subclass may override to move the tap target to
        // a child view; this also runs during construction when the content attribute is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.handleTap();
                }
            }
        });
    }

    public void setMiniMapPresenter(MiniMapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void show() {
        AnimatorHelper.show(this, R.animator.com_evridor_navui_widget_fade_in);
    }

    @Override
    public void hide() {
        // Add fade out by default.
        AnimatorHelper.hide(this, R.animator.com_evridor_navui_widget_fade_out);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                                                               R.styleable.com_evridor_navui_minimapview);

        // A missing content attribute yields 0, which leaves the widget empty.
        int contentId = array.getResourceId(R.styleable.com_evridor_navui_minimapview_content, 0);
        array.recycle();

        if (contentId > 0) {
            setContentLayout(contentId);
        }
    }

}
