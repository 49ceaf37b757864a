/*
 * Builds a footer bar from an inflated layout that holds a left image button, a right image button
 * and a center container for a custom view. initView inflates the layout and caches the three
 * views. The attribute-taking constructors then inflate an optional centerLayout resource into the
 * center container. Callers swap button icons through the change methods and reach the views
 * through the getters, while show and hide do nothing at this level.
 */
package com.evridor.navigation.widget.view.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.BaseWidget;

public class FooterWidget1 extends BaseWidget {
    private ImageView  leftButton;
    private ImageView  rightButton;
    private LinearLayout centerContainer;
    
    private View contentView;

    public FooterWidget1(Context context) {
        super(context);
    }

    public FooterWidget1(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public FooterWidget1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // getResourceId returns -1 when centerLayout is not set, so a footer without it keeps an
        // empty center container.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_evridor_navui_footerlayout);

        int layout = typedArray.getResourceId(R.styleable.com_evridor_navui_footerlayout_centerLayout, -1);
        typedArray.recycle();


        if (layout != -1) {
            // Inflated without a parent, so the view's own layout_ attributes are dropped and it
            // is given match-parent (-1, -1) params to fill the container instead.
            View centerView = LayoutInflater.from(context).inflate(layout, null);
            // centerContainer must already have been found by initView; if it is still null this
            // call throws.
            centerContainer.addView(centerView, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    /**
     * Does nothing here; ArrivalFooterWidget overrides it with a slide-down animation.
     */
    @Override
    public void hide() {
    }

    @Override
    protected void initView() {
        // This layout supplies the two buttons and the center container looked up below, and it
        // fills the widget with match-parent params.
        contentView = LayoutInflater.from(getContext()).inflate(
            R.layout.com_evridor_navui_widget_footer1, null);

        addView(contentView, new FrameLayout.LayoutParams(-1, -1));

        leftButton = (ImageView) contentView.findViewById(R.id.com_evridor_navui_widget_footer_list_button);
        rightButton = (ImageView) contentView.findViewById(R.id.com_evridor_navui_widget_footer_menu_button);
        centerContainer = (LinearLayout) contentView.findViewById(R.id.com_evridor_navui_widget_footer_center_container);

        // Clickable, so the footer consumes taps on its empty areas rather than letting them reach
        // views underneath.
        setClickable(true);
    }

    @Override
    public void show() {
    }

    /**
     * A closed list shows the list icon. An open list shows the follow-me icon in follow-me mode,
     * otherwise the map icon.
     */
    public void changLeftButtonImage(boolean listOpen, boolean isFolllowMeMode) {
        if (listOpen) {
            if (isFolllowMeMode) {
                leftButton.setImageResource(R.drawable.com_evridor_navui_follow_me_icon);
            } else {
                leftButton.setImageResource(R.drawable.com_evridor_navui_footer_left_button_map_icon_selector);
            }
        } else {
            leftButton.setImageResource(R.drawable.com_evridor_navui_footer_left_button_icon_selector);
        }
    }

    /**
     * Shows the up variant of the menu icon while pressed and the normal menu icon otherwise.
     */
    public void changeRightButtonImage(boolean isPressed) {
    	if (isPressed) {
    		rightButton.setImageResource(R.drawable.com_evridor_navui_menu_icon_up);
    	} else {
    		rightButton.setImageResource(R.drawable.com_evridor_navui_menu_icon);
    	}
    }

    /**
     * Get the center container, which is dedicated for adding custom view.
     */
    public ViewGroup getCenterContainer() {
        // Returns the LinearLayout cached by initView, so this is null until initView has run.
        return centerContainer;
    }

    public View getContentView() {
        return contentView;
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public ImageView getRightButton() {
        return rightButton;
    }

}
