/*
 * Shows a subscription price list and carries the user through buying one of the offered plans.
 * When BillingConfig turns Google billing on, an IabHelper is set up and the inventory is queried.
 * If the inventory holds a paid purchase, that purchase goes straight to the controller; otherwise
 * the store's SKUs are shown as price rows. Without Google billing, the locally stored bundles are
 * listed as they are. Picking a row opens a confirm dialog that either launches the store purchase
 * flow or goes directly to updateLicense. Activity results reach the helper through the connector
 * listener, and every error dialog ends in finishOnError, which removes the fragment and reports
 * EVENT_ERROR.
 */
package com.evridor.billing.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.BillingConfig;
import com.evridor.billing.ClientStoredInfo;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.OnActivityResultListener;
import com.evridor.billing.R;
import com.evridor.billing.common.GalleryFragment;
import com.evridor.billing.common.OnDestroyListener;
import com.evridor.billing.google.internal.BillingControllerImpl;
import com.evridor.billing.google.util.IabHelper;
import com.evridor.billing.google.util.IabResult;
import com.evridor.billing.google.util.Inventory;
import com.evridor.billing.google.util.Purchase;
import com.evridor.billing.google.util.SkuDetails;
import com.evridor.billing.util.Nimlog;
import com.evridor.common.data.FormattedText;
import com.evridor.common.data.FormattedTextBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class GooglePurchaseFragment extends Fragment
{
  private static final String TAG = "GooglePurchaseFragment";

  /**
   * Zero-based indexes handed to GalleryFragment, one per thumbnail view: image1 maps to 0 and
   * image5 maps to 4.
   */
  private static final int GALLERY_THUMB1 = 0;
  private static final int GALLERY_THUMB2 = 1;
  private static final int GALLERY_THUMB3 = 2;
  private static final int GALLERY_THUMB4 = 3;
  private static final int GALLERY_THUMB5 = 4;
  
  public static final int STORAGE_PREFERENCE = 1;
  public static final int SCREENSHOT_SELECTION = 2;
  
  /**
   * Passed to launchPurchaseFlow so the helper can recognise its own result when onActivityResult
   * hands it the request code.
   */
  private static final int PURCHASE_REQUEST_CODE = 10002; 
  
  /**
   * Set in onAttach and cleared in onDetach; the forwarding listener drops activity results while
   * this is false.
   */
  private boolean isAttached = false;
  
  /**
   * Orientation recorded by onOrientationChanged; onConfigurationChanged compares the new
   * orientation against it.
   */
  private int mLastOrientation;
  
  private View mRootView;
  private ListView mPriceList;
  /**
   * Created on the UI thread by showProgressDialog while the inventory query runs, and dismissed
   * when that query finishes.
   */
  private ProgressDialog mWaitProgress;
  private BillingControllerImpl impl;
  
  /**
   * Assigned only in startGooglePlayBilling, so it stays null on the path where BillingConfig
   * turns Google billing off.
   */
  IabHelper billingHelper;  
  private TextView title;
  private TextView description;
  private OnDestroyListener mDestroyListener;
  /**
   * Scratch field shared by getDescriptionBlock and populateBundlePriceList; the loop overwrites
   * it for each price option.
   */
  private FormattedTextBlock fb;
  private FormattedText ftext;
  
  /**
   * Both listeners are built by createIabListeners before startSetup runs, so they already exist
   * when queryInventoryAsync and launchPurchaseFlow receive them.
   */
  IabHelper.QueryInventoryFinishedListener inventoryFinishedListener;
  IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

  private OnActivityResultListener mListener;

  private OnActivityResultConnector mConnector;
  
  /**
   * The listener created here forwards connector results to this fragment's onActivityResult, and
   * only while isAttached is true; it is registered in onAttach and unregistered in onDetach.
   */
  public GooglePurchaseFragment(BillingControllerImpl impl, OnActivityResultConnector connector)
  {
    this.impl = impl;
    mConnector = connector;
    
    mListener = new OnActivityResultListener() {
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        Nimlog.d(TAG, "OnActivityResultListener.onActivityResult() isAttached="+isAttached);
        if (isAttached) {
          GooglePurchaseFragment.this.onActivityResult(requestCode, resultCode, intentData);
        }
      }
    };
  }
  
  /**
   * One row of the price list. A null skuBundle marks the trailing decline row, which the click
   * handler treats as a back press.
   */
  private class PriceItemData
  {
    public String price;
    public boolean checked;
    public SkuBundle skuBundle;

    PriceItemData(String price, boolean checked, SkuBundle skuBundle)
    {
      this.price = price;
      this.checked = checked;
      this.skuBundle = skuBundle;
    }
  }

  private class ViewHolder
  {
    TextView text;
  }

  /**
   * Pairs a bundle with one of its price options and the store's SkuDetails for that option. The
   * sku is null when the bundles come from getBogusSkus.
   */
  public class SkuBundle
  {
    PurchaseOption.Bundle bundle;
    PurchaseOption.Price price;
    SkuDetails sku;
    
    SkuBundle (PurchaseOption.Bundle bundle, PurchaseOption.Price price, SkuDetails sku)
    {
      this.bundle = bundle;
      this.price = price;
      this.sku = sku;
    }
    public PurchaseOption.Bundle getBundle()
    {
      return this.bundle;
    }
    public PurchaseOption.Price getPrice()
    {
      return this.price;
    }
    public SkuDetails getSku()
    {
      return this.sku;
    }
  }

  /**
   * The resource id passed to the superclass is 0 because getView inflates the row layout itself.
   */
  private class PriceAdapter extends ArrayAdapter<PriceItemData>
  {
    ViewHolder holder;
    private int checkedPosition = -1;

    public PriceAdapter(Context context, List<PriceItemData> items)
    {
      super(context, 0, items);
    }

    @Override
    public PriceItemData getItem(int position)
    {
      return super.getItem(position);
    }

    /**
     * Only a newly inflated row gets its text set and its holder attached as a tag. A recycled
     * view is returned with the text it already shows, after its holder is read back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      if (convertView == null)
      {
        convertView = View.inflate(getActivity(), R.layout.com_evridor_billing_price_list_item, null);
                
        holder = new ViewHolder();
        PriceItemData item = getItem(position);
        holder.text = (TextView)convertView.findViewById(R.id.com_evridor_billing_price_text);
        holder.text.setText(item.price);
        
        if (item.checked)
        {
          checkedPosition = position;
        }
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }

      return convertView;
    }
  }
  
  private String clipTextView(TextView textView, String text, int requiredWidth, int width, String headPhrase)
  {
    TextPaint textPaint = textView.getPaint();
    Rect rect = new Rect();

    textPaint.getTextBounds(text, 0, text.length(), rect);
    
    textView.measure(0, 0);  //must call measure!
    int height = textView.getLineHeight();  //get height of one line  
    int availableHeight = width - textView.getMeasuredHeight();

    String[] split = text.split(" "); // splits the text (per spaces)
    
    StringBuffer buffer = new StringBuffer();
    String headerPhrase = headPhrase;
    int count = 0;
    int allowedWidth = availableHeight <= 0 ? Integer.MAX_VALUE : requiredWidth;
    int end = 0;
    while (end < split.length) // loop through the words
    {
      if (availableHeight - height*count <= 0)
      {
        allowedWidth = Integer.MAX_VALUE;
      }
      
      StringBuffer line = new StringBuffer();
      for (; end < split.length; end++)
      {
        // evaluates if text + word is larger than required width
        // if no, append word to text
        String bufferString = line.toString() + split[end] + " " + headerPhrase;
        textPaint.getTextBounds(bufferString, 0, bufferString.length(), rect);
        textView.measure(0, 0);  
        
        if(rect.width() >= allowedWidth)
        {
          break;
        }
        line.append(split[end] + " ");
      }
      
      buffer.append(line.append("<br/>").toString()); // next line

      headerPhrase = "";
      count++;
    }
    
    //clip last <br/>
    int cliplocation = buffer.lastIndexOf("<br/>");
    if(cliplocation >= 0)
      buffer.delete(buffer.lastIndexOf("<br/>"), buffer.length());

    return buffer.toString();
  }
  
  /**
   * The root view is inflated with no parent and kept hidden until initPurchaseScreen shows it.
   * The title and description views looked up here must exist before populateBundlePriceList
   * writes to them.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = getActivity();
        
    LayoutInflater li = LayoutInflater.from(context);
    mRootView = li.inflate(R.layout.com_evridor_billing_price_list_view, null);
    mRootView.setVisibility(View.GONE);  // hide until price list populated
    mPriceList = (ListView) mRootView.findViewById(R.id.com_evridor_billing_price_list);
    initImagePage();
    title = (TextView) mRootView.findViewById(R.id.msg_title);
    description = (TextView) mRootView.findViewById(R.id.msg);
    
    onOrientationChanged();

    return mRootView;
  }

  /**
   * Each of the five thumbnails swaps a GalleryFragment for its index into the gallery container.
   * The transaction is added to the back stack, so Back returns to the price list.
   */
  private void initImagePage() 
  {
    mRootView.findViewById(R.id.image1).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.com_evridor_billing_gallery_container,
                         new GalleryFragment(GALLERY_THUMB1))
                .addToBackStack(null)
                .commit();
          }
        });
    mRootView.findViewById(R.id.image2).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.com_evridor_billing_gallery_container,
                         new GalleryFragment(GALLERY_THUMB2))
                .addToBackStack(null)
                .commit();
          }
        });
    mRootView.findViewById(R.id.image3).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.com_evridor_billing_gallery_container,
                         new GalleryFragment(GALLERY_THUMB3))
                .addToBackStack(null)
                .commit();
          }
        });
    mRootView.findViewById(R.id.image4).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.com_evridor_billing_gallery_container,
                         new GalleryFragment(GALLERY_THUMB4))
                .addToBackStack(null)
                .commit();
          }
        });
    mRootView.findViewById(R.id.image5).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .replace(R.id.com_evridor_billing_gallery_container,
                         new GalleryFragment(GALLERY_THUMB5))
                .addToBackStack(null)
                .commit();
          }
        });
  }
  
  /**
   * Billing starts here rather than in onCreateView because both paths need the attached activity.
   * The non-Google path builds its rows from the stored bundles with no SkuDetails and shows them
   * at once.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (BillingConfig.isUseGoogleBilling()) {
      startGooglePlayBilling();
    } else {
      initPurchaseScreen(getBogusSkus(ClientStoredInfo.getPurchasingBundles()));
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  
  /**
   * Binding mListener to the activity through the connector is what delivers purchase results to
   * this fragment.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    isAttached = true;
    mConnector.bindOnActivityResult(activity, mListener);
  }
  
  /**
   * Passing null to the connector unbinds the listener, so no further results are routed here.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    isAttached = false;
    mConnector.bindOnActivityResult(getActivity(), null);
  }

  /**
   * The orientation is recomputed only when it differs from the last recorded value, so other
   * configuration changes skip that work.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (mLastOrientation != newConfig.orientation) {
      onOrientationChanged();
    }
    super.onConfigurationChanged(newConfig);
  }
  
  /**
   * Stores the current orientation so that later configuration changes can be compared against it.
   */
  private void onOrientationChanged() {
    mLastOrientation =
        getActivity().getResources().getConfiguration().orientation;
    int orientation =
        getActivity().getResources().getConfiguration().orientation;
  }
  
  /**
   * The view references are cleared before the destroy listener runs, so the listener sees the
   * fragment with no view.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mPriceList = null;
    mRootView = null;
    
    if (mDestroyListener != null) {
      mDestroyListener.onDestroyView();
    }
  }

  /**
   * The helper consumes only results that match its pending purchase request; any other result
   * falls through to the default handling.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Nimlog.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
    // Pass on the activity result to the helper for handling
    if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
      // not handled by the helper
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

    
  /**
   * Each FormattedText entry is turned into HTML, passed through Html.fromHtml, and appended to
   * the builder; a new-line entry contributes a break instead. Appending a Spanned to a
   * StringBuilder keeps only its characters, so the returned String holds the text without the
   * styling. The method also leaves the ftext field pointing at the last entry. A null block gives
   * an empty string.
   */
  private String polulateFormattedText(FormattedTextBlock fb)
  {    
    StringBuilder longStr = new StringBuilder(100);
    
    if (fb != null)
    {
      Spanned allText = null;
      for (int i = 0; i < fb.getFormattedTextCount(); i++)
      {
        ftext = fb.getFormattedText(i);
  
        if (ftext.isNewLine())  // for two line description
        {
          allText = Html.fromHtml("<br/>");
        }
        else
        {
          allText = Html.fromHtml(parseFormattedTextToHtml(ftext, ftext.getText()));
        }
        longStr.append(allText);
      }
    }
    return longStr.toString();  // use string builder to handle new line and line wrap
  }
  
  private String parseFormattedTextToHtml(FormattedText ftext, String text)
  {
    String href = ftext.getHref();
    //to make sure the URL starts with right scheme
    if (href != null && !href.startsWith("http")) {
      href = "http://" + href;
    }
    StringBuffer fbString = new StringBuffer();
    
    fbString.append(
        (ftext.getColor()==0) ? "<font size='"+ftext.getFontSize()+"'>" : 
        "<font color='" + ftext.getColor() + "' size='"+ftext.getFontSize()+"'>");
    // font style 1 is bold, 3 is italic
    if(ftext.getFontStyle() == 1)
    {
      fbString.append("<b>");
    }
    else if(ftext.getFontStyle() == 3)
    {
      fbString.append("<i>");
    }
    
    String hrefText = "<a href=" + href + ">" + text + "</a>";
    fbString.append((href != null) ? hrefText : text);
    
    if(ftext.getFontStyle() == 1)
    {
      fbString.append("</b>");
    }
    else if(ftext.getFontStyle() == 3)
    {
      fbString.append("</i>");
    }

    fbString.append("</font>");
    return fbString.toString();
  }

  /**
   * Sets the list height to the fixed row height times the row count, plus one divider between
   * each pair of rows. For example, 3 rows of 48 px with 2 px dividers give 144 + 2×2 = 148 px.
   * This lets the list show every row without scrolling inside its parent. The method does nothing
   * when no adapter is set.
   */
  private void setListViewHeightBasedOnChildren(ListView listView)
  {
    ListAdapter listAdapter = listView.getAdapter(); 
    if (listAdapter == null)
    {
      // pre-condition
      return;
    }
    int totalHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.com_evridor_Billing_price_item_height)*listAdapter.getCount();
    
    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    listView.setLayoutParams(params);
  }
  
  /**
   * Loads the product description block into fb when a client store message exists; otherwise fb
   * keeps whatever value it already had.
   */
  private void getDescriptionBlock()
  {
    if(ClientStoredInfo.getClientStoreMessage() != null)
    {
      fb = ClientStoredInfo.getClientStoreMessage().getProductDescFormattedText();
      Nimlog.d(TAG, "getDescriptionBlock: " + fb);
    }
  }
  
  /**
   * Expects a non-empty list, because it reads element 0 before the loop. The first option is the
   * checked row and supplies the final title and description. Each row is labelled with the
   * price's formatted text when that block has entries, and with its trimmed raw data otherwise. A
   * decline row with a null bundle is appended last. Clicking a priced row opens the confirm
   * dialog, and clicking the decline row acts as Back.
   */
  private void populateBundlePriceList(List<SkuBundle> bundleSkus)
  {
    getDescriptionBlock();
    
    List<PriceItemData> priceList = new ArrayList<PriceItemData>();
    
    title.setText(bundleSkus.get(0).getBundle().getTitle());  // initialize placeholder, will update when set default
    description.setText(bundleSkus.get(0).getBundle().getDescription());

    SkuBundle skuBundle;
    String msgTitle = "";
    String msg = "";
    
    for (int i = 0; i < bundleSkus.size(); i++)
    {
      skuBundle = bundleSkus.get(i);
      boolean isChecked = false;
      
      fb = null;
      fb = skuBundle.getPrice().getFormattedTextBlock();
      
      if (i == 0)
      {
        isChecked = true;
        msgTitle = skuBundle.getBundle().getTitle();
        msg = skuBundle.getBundle().getDescription();
      }
      
      PriceItemData priceData = fb != null && fb.getFormattedTextCount() > 0 ? new PriceItemData(polulateFormattedText(fb), isChecked, skuBundle) : new PriceItemData(skuBundle.getPrice().getData().trim(), isChecked, skuBundle) ;  

      priceList.add(priceData);
    } 
    PriceItemData priceData = new PriceItemData(getResources().getString(R.string.com_evridor_billing_no_thanks), false, null);
    
    priceList.add(priceData);
    
    PriceAdapter profileItemsAdapter = new PriceAdapter(getActivity(), priceList);
    mPriceList.setAdapter(profileItemsAdapter);
    mPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PriceItemData item = (PriceItemData) parent.getItemAtPosition(position);
        if (item.skuBundle != null)
        {
          showPurchaseConfirmDialog(item.skuBundle);
        }
        else
        {
          getActivity().onBackPressed();
        }
      }
    });
    setListViewHeightBasedOnChildren(mPriceList);
    
    title.setText(msgTitle);
    description.setText(msg);
  }

  
  /**
   * The root view becomes visible only after the list and its height are filled in, so the user
   * never sees a half-built screen.
   */
  private void initPurchaseScreen(List<SkuBundle> bundleSkus)
  {
    populateBundlePriceList(bundleSkus);
    mRootView.setVisibility(View.VISIBLE);
  }

  /**
   * Returns one type string per price option across all bundles, in bundle order and with
   * duplicates kept. This is the list of SKUs sent to the inventory query. A null bundle list
   * gives null.
   */
  private List<String> getBillingTypes(Vector<PurchaseOption.Bundle>bundles) 
  {
    if (bundles == null) return null;
    List<String>types = new Vector<String>();
    for (PurchaseOption.Bundle b:bundles) {
      for (PurchaseOption.Price p:b.getPriceOptions()) {
        String type = p.getType();
        types.add(type);
      }
    }
    return types;
  }
  
  private PurchaseOption.Bundle getMatchingBundle(String sku, Vector<PurchaseOption.Bundle>bundles) 
  {
    if (bundles != null) {
      for (PurchaseOption.Bundle b:bundles) {
        for (PurchaseOption.Price p:b.getPriceOptions()) {
          String type = p.getType();
          if (type.equals(sku)) {
            return b;
          }
        }
      }
    }
    return null;
  }

  /**
   * Keeps only those price options whose type has SkuDetails in the inventory, preserving bundle
   * order. The result is empty when none match and null when either argument is null.
   */
  private Vector<SkuBundle> getAvailableSkus(Inventory inv, Vector<PurchaseOption.Bundle>bundles)
  {
    if (bundles == null || inv == null)  return null;
    Vector<SkuBundle> ret = new Vector<SkuBundle>();
    for (PurchaseOption.Bundle b:bundles) {
      for (PurchaseOption.Price p:b.getPriceOptions()) {
        if (inv.hasDetails(p.getType())) {
          SkuDetails sd = inv.getSkuDetails(p.getType());
          SkuBundle sb = new SkuBundle(b, p, sd);
          ret.add(sb);
        }
      }
    }
    return ret;
  }
  
  /**
   * Builds one SkuBundle for every price option with null SkuDetails; this serves the path without
   * Google billing.
   */
  private Vector<SkuBundle> getBogusSkus(Vector<PurchaseOption.Bundle>bundles)
  {
    if (bundles == null)  return null;
    Vector<SkuBundle> ret = new Vector<SkuBundle>();
    for (PurchaseOption.Bundle b:bundles) {
      for (PurchaseOption.Price p:b.getPriceOptions()) {
        SkuBundle sb = new SkuBundle(b, p, null);
        ret.add(sb);
      }
    }
    return ret;
  }
  
  /**
   * Returns the first price option, in bundle order, whose type has a purchase in the inventory
   * with purchase state 0. Later matches are ignored, and null is returned when nothing qualifies.
   */
  private PurchaseBundle getSubscribedPurchase(Inventory inv, Vector<PurchaseOption.Bundle>bundles)
  {
    if (bundles == null || inv == null)  return null;
    PurchaseBundle ret = null;
    for (PurchaseOption.Bundle b:bundles) {
      for (PurchaseOption.Price p:b.getPriceOptions()) {
        if (inv.hasPurchase(p.getType())
            && inv.getPurchase(p.getType()).getPurchaseState() == 0/*paid*/) {
          ret = new PurchaseBundle(b, p, inv.getPurchase(p.getType()));
          return ret;
        }
      }
    }
    return null;
  }
  
  /**
   * Maps a completed purchase back to the bundle and price whose type equals its SKU. The first
   * match wins, and null is returned when none match.
   */
  private PurchaseBundle getSubscribedPurchase(Purchase purchase, Vector<PurchaseOption.Bundle>bundles)
  {
    if (bundles == null || purchase == null)  return null;
    PurchaseBundle ret = null;
    for (PurchaseOption.Bundle b:bundles) {
      for (PurchaseOption.Price p:b.getPriceOptions()) {
        if (purchase.getSku().equals(p.getType())) {
          ret = new PurchaseBundle(b, p, purchase);
          return ret;
        }
      }
    }
    return null;
  }
  
  /**
   * The dialog is built through runOnUiThread so the billing callbacks can call this method. Both
   * the OK button and cancelling the dialog end in finishOnError, so every error shown here
   * removes the fragment.
   */
  private void showErrorDialog(final String errorMessage)
  {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new AlertDialog.Builder(getActivity()).setMessage(errorMessage)
            .setPositiveButton(getString(R.string.com_evridor_billing_ok),
                               new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                   finishOnError();
                                 }
                               })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public void onCancel(DialogInterface dialog) {
                finishOnError();
              }
            })
            .create().show();
      }
    });
  }
  
  /**
   * The dialog cannot be cancelled by touch or Back, so the user waits until the inventory
   * callback dismisses it.
   */
  private void showProgressDialog() 
  {
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        mWaitProgress = new ProgressDialog(getActivity());
        mWaitProgress.setCanceledOnTouchOutside(false);
        mWaitProgress.setCancelable(false);
        mWaitProgress.show();
      }
    });
  }
  
  /**
   * Does nothing when no dialog was ever created or the dialog is already gone.
   */
  private void dismissProgressDialog() 
  {
    if (mWaitProgress != null && mWaitProgress.isShowing()) mWaitProgress.dismiss();
  }
  
  /**
   * Order matters here: the helper is built with the decoded key, and the listeners exist before
   * setup starts. Only a successful setup shows the progress dialog and queries the inventory,
   * with details, for every billing type. A failed setup shows the setup error dialog instead.
   */
  private void startGooglePlayBilling() 
  {
    Nimlog.d(TAG, "startGooglePlayBilling");
    billingHelper = new IabHelper(getActivity(), getBase64IabToken());
    billingHelper.enableDebugLogging(BillingConfig.isDebugMode());
    createIabListeners();
    billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
    {
      @Override
      public void onIabSetupFinished(IabResult result) {
        Nimlog.d(TAG, "onIabSetupFinished "+result.getResponse());
        if (!result.isSuccess()) {
          Nimlog.d(TAG, "in app billing setup failed "+result.getMessage());
          showErrorDialog(getResources().getString(R.string.com_evridor_billing_google_billing_setup_error));
          return;
        }
        Nimlog.d(TAG, "in app billing setup success, request inventory");
        showProgressDialog();
        billingHelper.queryInventoryAsync(true, getBillingTypes(ClientStoredInfo.getPurchasingBundles()), inventoryFinishedListener);
      }
    });
  }

  private void createIabListeners()
  {
    Nimlog.d(TAG, "createIabListeners");
    // On success, an existing paid subscription skips the list and goes straight to updateLicense.
    // Otherwise the matching SKUs become the price list, and an empty or null result shows the
    // error dialog. The progress dialog is dismissed first in every case.
    inventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() 
    {
      @Override
      public void onQueryInventoryFinished(IabResult result,
          Inventory inventory) {
        Nimlog.d(TAG, "onQueryInventoryFinished "+result.getResponse());
        dismissProgressDialog();
        if (result.isFailure()) {
          // handle error here
          Nimlog.d(TAG, "inventory retrieval failed "+result.getMessage());
          
          showErrorDialog(getResources().getString(R.string.com_evridor_billing_error_expired_subscription));
          return;
        }
        Nimlog.d(TAG, result.getMessage() +" " + inventory.toString());
        PurchaseBundle purchasedBundle = getSubscribedPurchase(inventory, ClientStoredInfo.getPurchasingBundles());
        if (purchasedBundle != null && purchasedBundle.getPurchase().getPurchaseState() == 0/*paid*/) {
          Nimlog.d(TAG, purchasedBundle.getPurchase().getOriginalJson());
          updateLicense(purchasedBundle);
        } else {
          List<SkuBundle> skus = getAvailableSkus(inventory, ClientStoredInfo.getPurchasingBundles());
          if (skus == null || skus.isEmpty())
          {
            showErrorDialog(getResources().getString(R.string.com_evridor_billing_error_expired_subscription));
          }
          else
          {
            initPurchaseScreen(skus);
          }
        }
      }
    };
    
    // A failed purchase, or a purchase whose state is not 0, shows the error dialog. A paid
    // purchase is matched back to its bundle and price and handed to updateLicense.
    purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
      @Override
      public void onIabPurchaseFinished(IabResult result, 
                                        Purchase purchase) 
      {
        Nimlog.d(TAG, "onIabPurchaseFinished "+result.getResponse());
        if (result.isFailure()) {
          // handle error here
          Nimlog.d(TAG, "in app purchase failed "+result.getMessage());
          
          showErrorDialog(getResources().getString(R.string.com_evridor_billing_error_expired_subscription));
          return;
        }
        Nimlog.d(TAG, result.getMessage() +" " + purchase.getOriginalJson());
        if (purchase.getPurchaseState() == 0) {
          updateLicense(getSubscribedPurchase(purchase, ClientStoredInfo.getPurchasingBundles()));
        } else {
          showErrorDialog(getResources().getString(R.string.com_evridor_billing_error_expired_subscription));
        }
      }
    };
  }
  
  /**
   * Base64-decodes the license key from BillingConfig into the string the IabHelper is built with.
   */
  private String getBase64IabToken() 
  {
    String errSafeKey = new String(Base64.decode(BillingConfig.getAppLicenseKey(), Base64.DEFAULT));

    return errSafeKey;
  }
  
  private String getPayload() 
  {
    return "blah";
  }

  /**
   * Starts the store purchase as a "subs" item with PURCHASE_REQUEST_CODE and the purchase
   * listener. The SkuDetails must be non-null, which holds only on the Google billing path.
   */
  private void launchGooglePurchaseFlow(SkuDetails skuToPurchase) 
  {
    billingHelper.launchPurchaseFlow(getActivity(), skuToPurchase.getSku(), "subs", 
        PURCHASE_REQUEST_CODE, purchaseFinishedListener, getPayload());
  }
  
  public class LinearLayoutDivider extends ImageView {

    public LinearLayoutDivider(Context context) {
      super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
      Rect rect = canvas.getClipBounds();
      rect.left = 0;
      rect.right = super.getRight();
      Drawable divider = getDrawable();
      divider.setBounds(rect);

      divider.draw(canvas);
    }
  }
  
  private ImageView createDivider() 
  {
    LinearLayoutDivider spacer = new LinearLayoutDivider(getActivity());
    spacer.setImageResource(android.R.drawable.divider_horizontal_dim_dark);

    return spacer;
  }
  
  /**
   * The message shows the bundle title and the raw price data. Accept either launches the store
   * purchase flow or, without Google billing, calls updateLicense at once with a null Purchase.
   * Decline only closes the dialog and leaves the list in place.
   */
  private void showPurchaseConfirmDialog(final SkuBundle skuBundle) 
  {
    new AlertDialog.Builder(getActivity())
    .setTitle(R.string.com_evridor_billing_please_confirm_your_selection)
    .setMessage(skuBundle.getBundle().getTitle()+" \n" + skuBundle.getPrice().getData())
    .setPositiveButton(R.string.com_evridor_billing_accept,
                      new DialogInterface.OnClickListener()
                      {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                          if (BillingConfig.isUseGoogleBilling()) 
                          {
                            launchGooglePurchaseFlow(skuBundle.getSku());
                          } 
                          else 
                          {
                            updateLicense(new PurchaseBundle(skuBundle.getBundle(), skuBundle.getPrice(), null));
                          }
                        }
                      })
     .setNegativeButton(R.string.com_evridor_billing_decline,
                       new DialogInterface.OnClickListener()
                       {
                          @Override
                          public void onClick(DialogInterface dialog, int which)
                          {
                             dialog.dismiss();
                          }
                       }).create().show();
  }
  
  /**
   * Removes this fragment before handing the purchase to the controller, which takes over the
   * subscription request from here.
   */
  private void updateLicense(PurchaseBundle purchase) 
  {
    Nimlog.d(TAG, "updateLicense with previously purchased subscription");
    
    getFragmentManager().beginTransaction().remove(this).commit();
    
    impl.startSubscriptionRequest(purchase);
  }

  /**
   * Removes this fragment and then reports EVENT_ERROR to the controller; all of the error dialogs
   * end here.
   */
  public void finishOnError()
  {
    getFragmentManager().beginTransaction().remove(this).commit();
    impl.dispatchBillingEvent(BillingControllerImpl.EventType.EVENT_ERROR);
  }

  /**
   * The listener registered here is called from onDestroyView after the view references are
   * cleared.
   */
  public void setOnDestroyListener(OnDestroyListener listener) 
  {
    mDestroyListener = listener;
  }
}
