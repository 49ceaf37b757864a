/*
 * A full-width popup that is as tall as its content and offers three actions: share destination,
 * show points of interest and add favorite. Each action is passed as an ArrivalItem to a single
 * ItemListener. The constructor inflates the layout, applies the optional deals icon and the
 * disabled-favorite state, and wires the click handlers. Each handler checks for a null listener,
 * so clicks before setListener is called are dropped. measureHeight lets a caller get the panel's
 * height before showing or positioning it.
 */
package com.jalnetec.app.nexgen.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvedor.Generic.R;

/**
 * The popup panel shows action items when a destination will be arrived
 * 
 */
public class ArrivalPanel extends PopupWindow {

    public enum ArrivalItem {
        ITEM_SHARE_DESTINATION, ITEM_SHOW_POI, ITEM_ADD_FAVORITE
    }

    public interface ItemListener {
        public void onItemSelected(ArrivalItem itemId);
    }

    private View panelView;
    Context context;
    private ItemListener listener;

    public ArrivalPanel(Context context, boolean showDeals, boolean addFavoriteDisabled) {
        // The empty View is only there to satisfy the superclass constructor; setContentView below
        // replaces it with the inflated layout. MATCH_PARENT width and WRAP_CONTENT height make
        // the popup span the width and fit its content.
        super(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.context = context;

        panelView = LayoutInflater.from(context).inflate(R.layout.arrival_panel,
                null);
        setContentView(panelView);
        // Not focusable, so key focus stays with the window underneath; outside touches are still
        // delivered to this popup.
        setFocusable(false);
        setOutsideTouchable(true);

        // This must run after setContentView, because disableAddFavorite looks up its view in
        // panelView and uses context, both assigned above.
        if (addFavoriteDisabled) {
            disableAddFavorite();
        }

        // set listeners
        panelView.findViewById(R.id.share_dest).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(ArrivalItem.ITEM_SHARE_DESTINATION);
                }
            }
        });

        TextView tvView = (TextView) panelView.findViewById(R.id.view_poi);
        // With deals, the top icon of the POI item is replaced by the deals drawable; otherwise
        // the layout's own icon stays.
        if (showDeals) {
            tvView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    context.getResources().getDrawable(R.drawable.nav_menu_arrival_deals),
                    null,
                    null);
        }
        tvView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(ArrivalItem.ITEM_SHOW_POI);
                }
            }
        });

        panelView.findViewById(R.id.add_fav).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(ArrivalItem.ITEM_ADD_FAVORITE);
                }
            }
        });
    }

    /**
     * Gets the height of this panel
     */
    public int measureHeight() {

        if (panelView != null) {
            // UNSPECIFIED in both directions measures the content at its natural size, so the
            // height is not limited by any parent or screen size.
            panelView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            return panelView.getMeasuredHeight();
        }

        // Returned only if panelView is null.
        return 0;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the disabled top icon and disables the view, so its click handler can no longer
     * emit ITEM_ADD_FAVORITE. Nothing in this class enables it again.
     */
    public void disableAddFavorite() {
        TextView addFav = (TextView) panelView.findViewById(R.id.add_fav);
        addFav.setCompoundDrawablesWithIntrinsicBounds(
                null,
                context.getResources().getDrawable(R.drawable.icon_arrival_addfav_disable),
                null,
                null);
        addFav.setEnabled(false);
    }

    public int getScreenWidth() {
        // Reads the system resources' display metrics rather than those of the context passed to
        // the constructor.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
