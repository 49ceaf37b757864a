/*
 * Wraps one list row: it keeps a context and a layout resource id, inflates the row's view on
 * first access, and offers helpers that find child views by id and fill them with text, spans or
 * bitmaps. Each of these helpers goes through getView, so a layout id must be set, by the
 * constructor or by setContentView, before any of them runs.
 */
package com.evridor.search.ui.internal.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The base class of List items
 */
public class ListItem {

  private Context mContext;
  private Integer contentViewId;
  private View view;

  private LayoutInflater layoutInflater;

  public ListItem(Context context) {
    mContext = context;
  }

  public ListItem(Context context, int viewID) {
    this(context);
    contentViewId = viewID;
  }

  public Integer getContentViewId() {
    return contentViewId;
  }

  public Context getContext() {
    return mContext;
  }

  public LayoutInflater getLayoutInflater() {
    // The inflater is fetched from the context once and cached for later inflations.
    if (layoutInflater == null) {
      layoutInflater = (LayoutInflater) mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    return layoutInflater;
  }

  public String getText(int viewResId) {
    TextView txtView = (TextView) getView().findViewById(viewResId);
    return txtView.getText().toString();

  }

  public View getView() {
    if (view == null) {
      view = onCreateView();
    }

    return view;
  }

  /**
   * Passing true discards the cached view and inflates a fresh one, losing anything the setters
   * put on the old view.
   */
  public View getView(boolean rebuild) {
    if (rebuild) {
      view = onCreateView();
    } else {
      getView();
    }
    return view;
  }

  protected View onCreateView() {
    // The layout is inflated with no parent, so the layout params of its root are not applied.
    return getLayoutInflater().inflate(contentViewId, null);
  }

  public void setBitmap(int viewResId, int iconResId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;
    options.inDither = false;
    options.inScaled = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    // ARGB_4444 stores two bytes per pixel, half of ARGB_8888, and inScaled false keeps the
    // resource at its stored pixel size instead of scaling it to the screen density.
    options.inPreferredConfig = Bitmap.Config.ARGB_4444;

    Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
        iconResId, options);

    setBitmap(viewResId, bm);
  }

  public void setBitmap(int viewResId, Bitmap value) {
    ImageView imageView = (ImageView) getView().findViewById(viewResId);
    imageView.setImageBitmap(value);
  }

  public void setContentView(int viewResId) {
    contentViewId = viewResId;
  }

  public void setSpannableString(int viewResId, SpannableString value) {
    TextView txtView = (TextView) getView().findViewById(viewResId);
    txtView.setText(value);
  }

  /**
   * Convenient method to help set text value for TextView
   */
  public void setText(int viewResId, int strResId) {
    setText(viewResId, mContext.getResources().getString(strResId));
  }

  /**
   * Convenient method to help set text value for TextView
   */
  public void setText(int viewResId, String value) {
    TextView txtView = (TextView) getView().findViewById(viewResId);
    txtView.setText(value);
  }
  
  public void setText(int resId, String value, int visibility) {
    TextView txtView = (TextView) getView().findViewById(resId);
    // A null value, blank text and the literal word null all count as empty; the view then takes
    // the given visibility, such as View.GONE, and keeps its old text.
    if (value == null || value.trim().equals("null") || value.trim().equals("")) {
      txtView.setVisibility(visibility);
    } else {
      txtView.setVisibility(View.VISIBLE);
      txtView.setText(value);
    }
  }
}
