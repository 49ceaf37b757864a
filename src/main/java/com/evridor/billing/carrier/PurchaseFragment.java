/*
 * Shows a purchase screen that lists price options from the client-stored bundles, asks the user
 * to confirm one, then removes itself and hands the chosen bundle and price to the billing
 * controller as a subscription request. Building the view goes from populateViewForOrientation to
 * getAvailableSkus and initPurchaseScreen, then to populateBundlePriceList. Each listed price
 * becomes a row, and a trailing decline row is added. Boolean extras on the host activity's intent
 * decide how options are filtered and which texts are shown. Activity results reach the fragment
 * through a connector that is bound on attach and unbound on detach. Five thumbnails open a
 * gallery on the back stack, and the purchase view is rebuilt once that stack empties.
 */
package com.evridor.billing.carrier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.ClientStoredInfo;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.evridor.billing.R;
import com.evridor.billing.carrier.util.SkuDetails;
import com.evridor.billing.common.GalleryFragment;
import com.evridor.billing.common.OnDestroyListener;
import com.evridor.billing.util.Nimlog;
import com.evridor.common.InvocationContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.FormattedText;
import com.evridor.common.data.FormattedTextBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Content appears only through the two-argument constructor; with the no-argument one impl stays
 * null, so populateViewForOrientation and initPurchaseScreen return early and the screen stays
 * empty.
 */
public class PurchaseFragment extends Fragment {

    private static final String TAG = "PurchaseFragment";
    /**
     * String extra read in onCreate and copied into the analytics invocation context as its input
     * source, when present.
     */
    public static final String PURCHASE_INVOCATION_CONTEXT_INPUT_SOURCE_INTENT = "com.alvedor.purchaseinputsource";

    /**
     * When this extra is true, the trailing row shows the free-directions text, and tapping it
     * calls the decline listener instead of going back.
     */
    public static final String FREE_DIRECTIONS_FEATURE = "com.alvedor.freedir";
    /**
     * When this extra is true, only recurring price options are listed and the bundle descriptions
     * and empty-list message change. An analytics event is also logged in onCreate.
     */
    public static final String ENTERTAINMENT_TRANSACTION_FEATURE = "com.alvedor.entertainment";

    private BillingControllerImpl impl;
    private ListView mPriceList;
    private View mRootView;

    private int mLastOrientation;

    /**
     * Compared with PurchaseOption.Price.getType() to keep recurring options in the entertainment
     * flow.
     */
    private final String PRICEOPTION_TYPE_RECURRING = "r";

    /**
     * Shared between getDescriptionBlock and the loop in populateBundlePriceList; after that loop
     * it holds the block of the last price processed.
     */
    private FormattedTextBlock fb;
    /**
     * Scratch field holding the item that polulateFormattedText is currently converting.
     */
    private FormattedText ftext;
    public final static int STORAGE_PREFERENCE = 1;
    public final static int SCREENSHOT_SELECTION = 2;

    private OnActivityResultConnector mConnector;
    private OnActivityResultListener mListener;

    private View.OnClickListener mDeclineListener;
    private OnDestroyListener mDestroyListener;

    /**
     * True between onAttach and onDetach; it gates forwarding of activity results.
     */
    private boolean isAttached;

    private ImageView backbutton;
    private TextView title, description, description2;
    public PurchaseFragment() {
    	super();
        isAttached = false;
    }

    public PurchaseFragment(BillingControllerImpl impl, OnActivityResultConnector connector) {
        this.impl = impl;
        mConnector = connector;
        isAttached = false;
        // Wraps this fragment's onActivityResult so the connector can deliver results to it.
        mListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Nimlog.d(TAG, "OnActivityResultListener.onActivityResult() isAttached="+isAttached);
                // Results that arrive while detached are dropped, so the fragment never handles
                // them without an activity.
                if (isAttached)
                    PurchaseFragment.this.onActivityResult(requestCode, resultCode, data);
            }
        };
    }

    /**
     * Flattens bundles into one SkuBundle per price, in bundle order, each with a null sku.
     * Example: bundle A with prices of type "r" and "m", and bundle B with "r", gives A/r, A/m,
     * B/r; in the entertainment flow it gives A/r, B/r. A null input returns an empty vector,
     * which initPurchaseScreen turns into the not-available dialog.
     */
    private Vector<SkuBundle> getAvailableSkus(Vector<PurchaseOption.Bundle> bundles) {
        Vector<SkuBundle> sb = new Vector<SkuBundle>();
        if (bundles == null) return sb;

        boolean entertainment = impl.getHost().getIntent().getBooleanExtra(ENTERTAINMENT_TRANSACTION_FEATURE, false);
        for (PurchaseOption.Bundle b : bundles) {
            for (PurchaseOption.Price p : b.getPriceOptions()) {
                if (entertainment && !p.getType().equals(PRICEOPTION_TYPE_RECURRING))
                    continue;
                SkuBundle skub = new SkuBundle(b, p, null);
                sb.add(skub);
            }
        }
        return sb;
    }

    /**
     * Pairs a bundle with one of its prices; the constructions in this class always pass a null
     * SkuDetails.
     */
    public class SkuBundle {
        PurchaseOption.Bundle bundle;
        PurchaseOption.Price price;
        SkuDetails sku;

        SkuBundle(PurchaseOption.Bundle b, PurchaseOption.Price p, SkuDetails sd) {
            bundle = b;
            price = p;
            sku = sd;
        }

        public PurchaseOption.Bundle getBundle() {
            return bundle;
        }

        public PurchaseOption.Price getPrice() {
            return price;
        }

        public SkuDetails getSku() {
            return sku;
        }
    }

    /**
     * Sets fb only when a client store message exists; otherwise fb keeps whatever value it had.
     */
    private void getDescriptionBlock(){
    	if(ClientStoredInfo.getClientStoreMessage() != null){
	    	fb = ClientStoredInfo.getClientStoreMessage().getProductDescFormattedText();
	    	Nimlog.d(TAG, "getDescriptionBlock: "+fb);
    	}
    }
    /**
     * Each of the five images replaces the gallery container with a GalleryFragment for its index
     * and adds the change to the back stack. Back then closes the gallery, and the back stack
     * listener in onCreateView rebuilds this view. The "GALLERY" tag is what
     * onConfigurationChanged looks up.
     */
    private void initImagePage(){
    	View im1 = mRootView.findViewById(R.id.image1);
    	im1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
				 replace(R.id.com_evridor_billing_gallery_container, new GalleryFragment(GALLERY_THUMB1),"GALLERY").
				 addToBackStack(null).commit();
			}
		});

    	View im2 = mRootView.findViewById(R.id.image2);
    	im2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
				 replace(R.id.com_evridor_billing_gallery_container, new GalleryFragment(GALLERY_THUMB2),"GALLERY").
				 addToBackStack(null).commit();
			}
		});

    	View im3 = mRootView.findViewById(R.id.image3);
    	im3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
				 replace(R.id.com_evridor_billing_gallery_container, new GalleryFragment(GALLERY_THUMB3),"GALLERY").
				 addToBackStack(null).commit();
			}
		});

    	View im4 = mRootView.findViewById(R.id.image4);
    	im4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
				 replace(R.id.com_evridor_billing_gallery_container, new GalleryFragment(GALLERY_THUMB4),"GALLERY").
				 addToBackStack(null).commit();
			}
		});

    	View im5 = mRootView.findViewById(R.id.image5);
    	im5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).
				 replace(R.id.com_evridor_billing_gallery_container, new GalleryFragment(GALLERY_THUMB5),"GALLERY").
				 addToBackStack(null).commit();
			}
		});
    }


    /**
     * Gallery indexes passed to GalleryFragment: image1 maps to 0 through image5 to 4.
     */
    private static final int GALLERY_THUMB1 = 0;
    private static final int GALLERY_THUMB2 = 1;
    private static final int GALLERY_THUMB3 = 2;
    private static final int GALLERY_THUMB4 = 3;
    private static final int GALLERY_THUMB5 = 4;

    /**
     * An empty list shows a dialog whose OK button dismisses it and triggers a back press to leave
     * the screen. Otherwise the list is filled and the root view, hidden by
     * populateViewForOrientation, is shown.
     */
    private void initPurchaseScreen(List<SkuBundle> skus) {
        if (impl == null) return;

        boolean entertainment = impl.getHost().getIntent().getBooleanExtra(ENTERTAINMENT_TRANSACTION_FEATURE, false);

        // The message depends on the flow: entertainment shows the local-deals text, others the
        // feature-not-available text.
        if (skus.isEmpty()) {
        	String msg;
        	if(entertainment)
        		msg = getResources().getString(R.string.com_evridor_billing_local_deals_are);
        	else
        		msg = getResources().getString(R.string.com_evridor_billing_feature_not_available);

            new AlertDialog.Builder(getActivity()).setMessage(msg)
                .setPositiveButton(R.string.com_evridor_billing_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                })
                .create()
                .show();
        } else {
            populateBundlePriceList(skus);
            if (mRootView != null)
                mRootView.setVisibility(View.VISIBLE);
        }
    }

    private void onOrientationChanged() {
    	// Records the current orientation in mLastOrientation before switching on it.
    	mLastOrientation = getActivity().getResources().getConfiguration().orientation;
        switch(getActivity().getResources().getConfiguration().orientation)
        {
        case Configuration.ORIENTATION_LANDSCAPE:{

        }
        break;
        case Configuration.ORIENTATION_PORTRAIT:{

        }
        default:
            break;
        }
    }



	private String parseFormattedTextToHtml(FormattedText ft, String str){
		String href = ft.getHref();
		//concatenend http to href if href's value not starts with http.
		if(href != null && !href.startsWith("http")){
			href = "http://" + href;
		}
		StringBuffer sbuff = new StringBuffer();
		sbuff.append((ft.getColor() != 0 ? "<font color='"+ft.getColor()+"' size='"+ft.getFontSize()+"'>" :"<font size='"+ft.getFontSize()+"'>"));
		// font style 1 is bold, 3 is italic
		if(ft.getFontStyle() == 1){
			sbuff.append("<b>");
		}else if(ft.getFontStyle() == 3){
			sbuff.append("<i>");
		}
		sbuff.append((href != null ? "<a href="+href+">"+str+"</a>" : str));
		if(ft.getFontStyle() == 1){
			sbuff.append("</b>");
		}else if(ft.getFontStyle() == 3){
			sbuff.append("</i>");
		}
		sbuff.append("</font>");
		return sbuff.toString();

	}

	/**
	 * Converts each item of the block with Html.fromHtml and appends the result; new-line items
	 * become a line break. A null block gives an empty string.
	 */
	private String polulateFormattedText(FormattedTextBlock ftBlock){

		int size;
		StringBuilder builder = new StringBuilder(100);
		if(ftBlock != null){
			size = ftBlock.getFormattedTextCount();
			for (int i = 0; i < size; i++) {
				ftext = ftBlock.getFormattedText(i);
				builder.append(Html.fromHtml(ftext.isNewLine() ? "<br/>" :parseFormattedTextToHtml(ftext, ftext.getText())));
			}
		}
		return builder.toString();
	}

    /**
     * One row of the price list; a null skuBundle marks the trailing decline row.
     */
    private class PriceItemData {
        public String price;
        public SkuBundle skuBundle;

        PriceItemData(String p, SkuBundle sb) {
            price = p;
            skuBundle = sb;
        }
    }

    /**
     * Sets the title from the first bundle and builds one row per price plus a decline row. It
     * then installs the adapter and click handling and sizes the list to fit all rows.
     */
    private void populateBundlePriceList(List<SkuBundle> skus) {
        String title = "";
        // Runs before the empty check, so fb may change even when the method returns without
        // building rows.
        getDescriptionBlock();

        List<PriceItemData> pricelist = new ArrayList<PriceItemData>();
        if (skus == null || skus.size() == 0) {
            Nimlog.i(TAG, "populateBundlePriceList no skus for purchase.");
            return;
        }

        SkuBundle purchaseBundle = skus.get(0);
    	this.title.setText(purchaseBundle.getBundle().getTitle());

    	// In the entertainment flow both description texts are replaced with fixed strings.
    	if(impl.getHost().getIntent().getBooleanExtra(ENTERTAINMENT_TRANSACTION_FEATURE, false)){
            description.setText(getResources().getString(R.string.com_evridor_billing_bundleDescription2));
            description2.setText(getResources().getString(R.string.com_evridor_billing_bundleDescription3));
    	}
        for (int i = 0; i < skus.size(); i++) {
            SkuBundle sb = skus.get(i);

            fb = null;
            fb = sb.getPrice().getFormattedTextBlock();
            if (i == 0)
            {

            	title = sb.getBundle().getTitle();
            }

            String desc;
            // A price with no block, or an empty one, shows its trimmed raw data; otherwise its
            // formatted text is used.
            if(fb == null || fb.getFormattedTextCount() <= 0 ){
	            desc = sb.getPrice().getData();
	            desc = desc.trim();
	            PriceItemData p = new PriceItemData(desc, sb);
	            pricelist.add(p);
            }else{
            	desc = polulateFormattedText(fb);
                PriceItemData p = new PriceItemData(desc, sb);
                pricelist.add(p);
            }
        }

        final boolean free = impl.getHost().getIntent().getBooleanExtra(FREE_DIRECTIONS_FEATURE, false);
        String noThanks = free ?
            getResources().getString(R.string.com_evridor_billing_free_directions) :
            getResources().getString(R.string.com_evridor_billing_no_thanks);

        // Always appended last, so the list has skus.size() + 1 rows; its label depends on the
        // free-directions extra.
        PriceItemData p = new PriceItemData(noThanks, null);
        pricelist.add(p);

        Activity activity = getActivity();
        PriceAdapter pa = new PriceAdapter(activity, pricelist);
        mPriceList.setAdapter(pa);
        mPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A bundle row opens the confirm dialog. The decline row calls the decline
                // listener only in the free-directions flow with a listener set; otherwise it
                // presses back.
                PriceItemData pid = (PriceItemData)parent.getItemAtPosition(position);
                if (pid.skuBundle != null) {
                    showPurchaseConfirmDialog(pid.skuBundle);
                } else if (mDeclineListener != null && free) {
                    mDeclineListener.onClick(view);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        // Runs after setAdapter, because the height is computed from the adapter's row count.
        setListViewHeightBasedOnChildren(mPriceList);
        this.title.setText(title);
    }

    private class ViewHolder {
        TextView text;
    }

    /**
     * Passes 0 as the resource because getView inflates its own row layout.
     */
    private class PriceAdapter extends ArrayAdapter<PriceItemData> {
        ViewHolder holder;

        public PriceAdapter(Context context, List<PriceItemData> objects) {
            super(context, 0, objects);
        }

        @Override
        public PriceItemData getItem(int position) {
            return super.getItem(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // The row is inflated and its text set only when there is no recycled view; the holder
            // is stored as the view's tag.
            if (v == null) {
                v = View.inflate(getActivity(),
                                 R.layout.com_evridor_billing_price_list_item, null);
                holder = new ViewHolder();
                PriceItemData p = getItem(position);

                holder.text = (TextView)v.findViewById(R.id.com_evridor_billing_price_text);
                holder.text.setText(p.price);

                v.setTag(holder);
            } else {
                holder = (ViewHolder)v.getTag();
            }
            return v;
        }
    }

    /**
     * The height is the fixed item height times the row count, plus one divider between each pair
     * of rows. Example: 3 rows at 48 px with 2 px dividers gives 144 + 2 × 2 = 148 px. With no
     * adapter, the layout is left unchanged.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.com_evridor_Billing_price_item_height) * listAdapter.getCount();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
            + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void showPurchaseConfirmDialog(final SkuBundle skuBundle) {
        // The message is the bundle title, a space, and the raw price data. Accept builds a
        // PurchaseBundle with a null third argument and calls updateLicense, while Decline only
        // dismisses the dialog and leaves the list in place.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.com_evridor_billing_please_confirm_your_selection)
            .setMessage(skuBundle.getBundle().getTitle() +
                        " " + skuBundle.getPrice().getData())
            .setPositiveButton(R.string.com_evridor_billing_accept,
                               new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       PurchaseBundle purchase =
                                           new PurchaseBundle(skuBundle.getBundle(),
                                                              skuBundle.getPrice(),
                                                              null);
                                       updateLicense(purchase);
                                   }
                               })
            .setNegativeButton(R.string.com_evridor_billing_decline,
                               new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       dialog.dismiss();
                                   }
                               })
            .create().show();
    }

    /**
     * The fragment removes itself before the request starts, so the purchase screen is gone while
     * the controller handles the subscription.
     */
    private void updateLicense(PurchaseBundle purchase) {
        Nimlog.d(TAG, "updateLicense with previously purchased subscription");

        //Remove ourselves
        getFragmentManager()
            .beginTransaction()
            .remove(this)
            .commit();

        impl.startSubscriptionRequest(purchase);
    }

    /**
     * Removes the fragment and then reports EVENT_ERROR through the controller.
     */
    public void finishOnError() {
        getFragmentManager().beginTransaction().remove(this).commit();
        impl.dispatchBillingEvent(BillingControllerImpl.EventType.EVENT_ERROR);
    }

    /**
     * Used only when the free-directions extra is true and the decline row is tapped.
     */
    public void setOnDeclineListener(View.OnClickListener declineListener) {
        mDeclineListener = declineListener;
    }

    /**
     * Called from onDestroyView after the view references have been cleared.
     */
    public void setOnDestroyListener(OnDestroyListener l) {
        mDestroyListener = l;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAttached = true;
        // Binds this fragment's listener to the new activity so results are forwarded to it.
        if (mConnector != null)
            mConnector.bindOnActivityResult(activity, mListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so impl and the connector, which only
        // the two-argument constructor sets, survive rotation.
        setRetainInstance(true);
        // Each link is checked for null before the extra is read; the analytics event is logged
        // only in the entertainment flow.
        if (impl != null && impl.getHost() != null &&
            impl.getHost().getIntent() != null &&
            impl.getHost().getIntent().getBooleanExtra(ENTERTAINMENT_TRANSACTION_FEATURE, false)) {
            String inputSource = impl.getHost().getIntent().getStringExtra(PURCHASE_INVOCATION_CONTEXT_INPUT_SOURCE_INTENT);
            InvocationContext context = new InvocationContext();
            if (inputSource != null) {
                context.setInputSource(inputSource);
            }
            context.setInvocationMethod("button");
            context.setScreenId("details-card");
            context.setSourceModule("search");
            Analytics.logUserAction("coupon-redeem-upsell-shown", context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container,
                             Bundle savedInstanceState) {

        // An empty FrameLayout wrapper lets populateViewForOrientation clear and refill the
        // content in place on each rebuild.
        FrameLayout view = new FrameLayout(getActivity());
        populateViewForOrientation(inf, view);
        // When the back stack becomes empty, for example after the gallery closes, the purchase
        // view is rebuilt inside the current root view.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				if (getFragmentManager().getBackStackEntryCount() == 0) {
					LayoutInflater inf = LayoutInflater.from(getActivity());
					populateViewForOrientation(inf, (ViewGroup) getView());
			      }
			}
		});
        return view;
    }

    /**
     * Clears the wrapper and inflates the price layout into it. It then wires the thumbnails, the
     * text views and the back icon, and fills the list from the stored bundles.
     */
    private void populateViewForOrientation(LayoutInflater inf, ViewGroup wrapper) {
    	if (impl == null) return;


        boolean freeDirections = impl.getHost().getIntent().getBooleanExtra(FREE_DIRECTIONS_FEATURE, false);
        // Clearing first keeps repeated rebuilds from stacking copies of the layout.
        wrapper.removeAllViewsInLayout();

        // Inflating with a root attaches the layout and returns that root, so mRootView is the
        // wrapper itself.
        mRootView = inf.inflate(R.layout.com_evridor_billing_price_list_view,
                                                 wrapper);
        // Kept hidden until initPurchaseScreen finds options to show.
        mRootView.setVisibility(View.GONE);
        mPriceList = (ListView)mRootView.findViewById(R.id.com_evridor_billing_price_list);
        initImagePage();
        title = (TextView) mRootView.findViewById(R.id.msg_title);
        description = (TextView ) mRootView.findViewById(R.id.msg);
        description2 = (TextView) mRootView.findViewById(R.id.msg2);

          backbutton = (ImageView)mRootView.findViewById(R.id.com_evridor_billing_header_back_icon);
          backbutton.setVisibility(View.VISIBLE);
          backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

        // On first creation this runs from onCreateView and again from onActivityCreated, both
        // times with the same stored bundles.
        initPurchaseScreen(getAvailableSkus(ClientStoredInfo.getPurchasingBundles()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPurchaseScreen(getAvailableSkus(ClientStoredInfo.getPurchasingBundles()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so this retained instance does not keep them after its view is
        // destroyed.
        mPriceList = null;
        mRootView = null;
        if (mDestroyListener != null)
            mDestroyListener.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
        // Passing a null listener unbinds this fragment from the connector for that activity.
        if (mConnector != null)
            mConnector.bindOnActivityResult(getActivity(), null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view is rebuilt only when no gallery is visible; otherwise the back stack listener
        // rebuilds it once the gallery closes.
        Fragment gallery = getFragmentManager().findFragmentByTag("GALLERY");
        if (null == gallery || !gallery.isVisible())
            populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup)getView());
    }

    /**
     * Simple implements dispatchDraw method to customize the line items in LinearLayout view.
     */
    public class LinearLayoutDivider extends ImageView{


    	public LinearLayoutDivider(Context context){
    		super(context);
    	}

    	@Override
    	protected void dispatchDraw (Canvas canvas){
    		// Stretches the drawable horizontally from 0 to getRight() over the canvas clip
    		// bounds, then draws only the drawable.
    		Rect r = canvas.getClipBounds();
    		r.left = 0;
    		r.right = super.getRight();
    		Drawable dr = this.getDrawable();
    		dr.setBounds(r);
    		dr.draw(canvas);
    	}

    }


}
