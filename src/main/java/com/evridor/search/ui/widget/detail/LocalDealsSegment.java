/*
 * Builds the local deals panel of a detail view from the coupon offers in the card's vendor
 * entertainment data. commit checks that the segment is enabled and that the entertainment feature
 * is supported. It then stores the root view and detail info for later refreshes and rebuilds the
 * container. Redeemable offers come first, as clickable items that forward to the detail listener,
 * followed by the rest, shown greyed and marked as redeemed. destroy empties and hides the
 * container, and refresh also redraws the header category icon.
 */
package com.evridor.search.ui.widget.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.common.FeatureManager;
import com.evridor.common.LTKContext;
import com.evridor.common.data.CouponOffer;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DetailSegment LocalDeal segment.
 */
public class LocalDealsSegment extends DetailSegment {


    /**
     * A constructor for the LocalDealsSegment.
     * @param ltkContext LTKContext to access LTK resources.
     * @param locationProvider Location provider for user(device) location.
     * @param context A context to get android resources to color local deal segment.
     */
    public LocalDealsSegment(LTKContext ltkContext, LocationProvider locationProvider,
            Context context) {
        super(ltkContext, locationProvider, context);
    }

    
    /**
     * Redraws the header's category icon from the stored card. It does nothing until commit has
     * stored both the detail info and the root, which happens only after the enabled and feature
     * checks pass.
     */
    private void refreshCategoryIcon() {

        if ((detailInfo == null) || (root == null)) {
            return;
        }
        
        ViewGroup headerModule = (ViewGroup) root.findViewById(R.id.ltk_suk_header_module);
        ImageView categoryIcons = (ImageView) headerModule.findViewById(R.id.ltk_suk_header_category);
        ViewUtils.setCategoryIcon(root.getContext(), categoryIcons,
                false, detailInfo.getCard(), ltkContext);
 
    }

    /**
     * {@inheritDoc}
     */
    public void commit(final DetailInfo detailInfo, ViewGroup root) {
        
        if (!isEnabled()) {
            return;
        }
        
        FeatureManager fmanager = FeatureManager.getFeatureManager(ltkContext);

        if (!fmanager.isSupported(FeatureManager.FeatureCode.FEATURE_CODE_ENT_DISPLAY)) {
            return;
        }

        // Root and detail info are stored before the entertainment check, so refresh can still
        // redraw the header icon for a card that has no deals.
        setRoot(root);
        setDetailInfo(detailInfo);

        boolean hasVendorEntertainment = detailInfo.getCard().hasVendorEntertainment(ltkContext);

        if (!hasVendorEntertainment) {
            return;
        }

        List<CouponOffer> couponOffers =
                detailInfo.getCard().getVendorEntertainment()
                .getCouponOffers();

        // Clearing first means a repeated commit replaces the module instead of stacking a second
        // copy. The container is made visible even if no offer ends up in the list.
        ViewGroup localDealsContainer = 
            (ViewGroup) root.findViewById(R.id.ltk_suk_local_deals_module_container);
        
        //Clear previous container's content if exists
        localDealsContainer.removeAllViews();

        LayoutInflater.from(context).inflate(R.layout.ltk_suk_local_deals_module,
                localDealsContainer);
        localDealsContainer.setVisibility(View.VISIBLE);
        ViewGroup localDealsModule = (ViewGroup)
                localDealsContainer.findViewById(R.id.ltk_suk_local_deals_module);

        // Items are collected first and added afterwards, so the order can be fixed in two passes.
        // For offers with redeemable values 0, 1, 1, the shown order is the second, the third,
        // then the first.
        List<View> items = new ArrayList<View>();
        int itemsCount = couponOffers.size();
        for (int i = 0; i < itemsCount; i++) {
        	
        	final CouponOffer couponOffer = couponOffers.get(i);
        	
        	// A redeemable value of exactly 1 puts the offer in this first, clickable group. Every
        	// other value is left for the second pass.
        	if (couponOffer.getRedeemable().longValue() == 1) {
        		
                // Inflated with no parent, so the item stays detached until the final loop adds it
                // in order.
                View localDealItem = LayoutInflater.from(context).inflate(R.layout.ltk_suk_local_deal_item, null);

                TextView localDealtxt = (TextView) localDealItem.findViewById(R.id.ltk_suk_txt);
                localDealtxt.setText(couponOffers.get(i).getLongText());
                localDealItem.setOnClickListener(new View.OnClickListener() {
                    
                    // The listener is read from the detail info at click time, and the captured
                    // offer is the one this item was built for.
                    public void onClick(View v) {
                        detailInfo.getDetailViewlEventsListener().onLocalDealClick(detailInfo.getCard(), couponOffer);
                    }
                });
                
                localDealtxt.setTextColor
                    (localDealItem.getContext().getResources().getColor(R.color.ltk_suk_solid_black));
                
                localDealItem.findViewById(R.id.ltk_suk_txt_see_detail).setVisibility(View.VISIBLE);
                
        		items.add(localDealItem);
        	} 
        	
        }

        itemsCount = couponOffers.size();
        for (int i = 0; i < itemsCount; i++) {

        	// Offers that are not redeemable get no click listener. They show the redeemed label
        	// in the unredeemable text colour on a white background.
        	if (couponOffers.get(i).getRedeemable().longValue() != 1) {
                View localDealItem = 
                    LayoutInflater.from(context).inflate(R.layout.ltk_suk_local_deal_item, null);

                TextView localDealtxt = (TextView) localDealItem.findViewById(R.id.ltk_suk_txt);
                localDealtxt.setText(couponOffers.get(i).getLongText());
                localDealtxt.setTextColor
                    (localDealItem.getContext().getResources()
                     .getColor(R.color.ltk_suk_unredeemable_coupon_text));
                
                localDealItem.findViewById(R.id.ltk_suk_txt_redeemed).setVisibility(View.VISIBLE);
                localDealItem.setBackgroundColor(context.getResources().getColor(R.color.ltk_suk_white));
                items.add(localDealItem);
        	}
        	
        }
        
        localDealsModule.removeAllViews();
        itemsCount = items.size();

		for (int i = 0; i < itemsCount; i++) {
			View localDealItem = items.get(i);
			localDealsModule.addView(localDealItem);

        	// A divider is shown under every item except the last; with three items, only the
        	// first two get one.
        	if (i < (itemsCount - 1)) {
                View divider = localDealItem.findViewById(R.id.ltk_suk_divider);
                divider.setVisibility(View.VISIBLE);
        	}
        }
        
       
    }

    /**
     * {@inheritDoc}
     */
    public void destroy() {
        // Expects root to have been stored by an earlier commit. The container is set to GONE, so
        // the detail view no longer reserves space for it.
        ViewGroup localDealsContainer =
                (ViewGroup) root.findViewById(R.id.ltk_suk_local_deals_module_container);
        localDealsContainer.removeAllViews();
        localDealsContainer.setVisibility(View.GONE);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        // The base refresh runs first, then the category icon is redrawn from the stored card.
        super.refresh();
        refreshCategoryIcon();
    }
}
