/*
 * Shows a POI's web images as a grid of downloaded bitmaps, two columns in portrait and four in
 * landscape. initialize must run before any other method, since it creates the control, inflates
 * the layout, sizes the grid and creates the adapter and URL list that the other methods use. Each
 * loadData call clears the grid and the URL list, bumps a generation counter and starts one
 * asynchronous download per URL. A finished download adds its bitmap and URL only if no newer load
 * has started since, so getImageUrls lists only the images that arrived, in arrival order.
 */
package com.evridor.search.ui.widget.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.model.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The GalleryView implements the Gallery of UI Kit. This the container of images related to a POI
 * and which the images come from Web.
 */
public class GalleryView extends FrameLayout implements GalleryWidget {

  private GalleryControl              control;
  private GridView                    gridView;
  private GalleryAdapter              adapter;
  /**
   * Also read by the adapter to size each cell, so it must match the grid's column count.
   */
  private int                         columnCount = 2;
  private int                         sideMargin;
  private List<String>                imageUrls;
  private Context                     context;
  /**
   * Bumped by every loadData call; each download remembers the value from when it started and is
   * dropped if the value has changed.
   */
  private int                         loadGeneration;

  public GalleryView(Context context) {
    super(context);
    this.context = context;
  }

  public GalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public GalleryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  private void applyConfiguration(Configuration newConfig) {
    // Any other orientation value keeps the previous column count.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      columnCount = 4;
      gridView.setNumColumns(columnCount);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      columnCount = 2;
      gridView.setNumColumns(columnCount);
    }

    // Read again on every configuration change so an orientation-specific dimension resource takes
    // effect.
    sideMargin = (int) getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);

    ViewUtils.setLeftMargin(gridView, sideMargin);
    ViewUtils.setRightMargin(gridView, sideMargin);
  }

  private void addImage(final String url) {
    final ImageLoader imageLoader = ImageLoader.instance(getContext());
    // Example: a load starts with generation 1, then a second load raises it to 2; an image from
    // the first load that arrives afterwards sees 1 != 2 and is discarded.
    final int generation = loadGeneration;
    imageLoader.loadImage(new ImageLoader.Config(url, null),
        new ImageLoader.OnImageDownloadedListener() {
          @Override
          public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
            if (bitmap != null && generation == loadGeneration) {
              adapter.add(bitmap);
              adapter.notifyDataSetChanged();
              // The URL is recorded only when its bitmap arrives, so failed downloads leave no
              // entry and the list stays aligned with the adapter's bitmaps.
              imageUrls.add(url);
            }
          }
        });
  }

  @Override
  public GalleryControl getControl() {
    return control;
  }

  @Override
  public String[] getImageUrls() {
    // Returns a new array, so later loads do not change an array already handed out.
    return imageUrls.toArray(new String[imageUrls.size()]);
  }

  @Override
  public void initialize(LTKContext context, LocationProvider locationProvider) {

    this.control = new GalleryControl(context, locationProvider, this);

    View root = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_gallery, null);
    root.setVisibility(View.VISIBLE);
    this.addView(root);

    this.gridView = (GridView) root.findViewById(R.id.ltk_suk_img_container);
    
    // Some additional parsing of configuration before initialization.
    applyConfiguration(this.context.getResources().getConfiguration());

    adapter = new GalleryAdapter(getContext());
    gridView.setAdapter(adapter);



    imageUrls = new ArrayList<String>();
  }

  @Override
  public void loadData(Card card) {

    adapter.clear();
    imageUrls.clear();
    // Incremented before the early returns, so even a card without photos makes downloads still
    // pending from an earlier load get discarded.
    loadGeneration++;

    if (card.getPoi() == null) {
      return;
    }

    List<String> urls = card.getPoi().getPhotoUrls();
    if(urls == null) {
      return;
    }

    if(urls.size() == 0) {
      return;
    }

    for (String url : urls) {
      addImage(url);
    }
  }

  @Override
  public void loadData(String[] urls) {
    adapter.clear();
    imageUrls.clear();
    loadGeneration++;
    if(urls == null) {
      return;
    }

    if(urls.length == 0) {
      return;
    }

    for (String url : urls) {
      addImage(url);
    }    
  }
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    applyConfiguration(newConfig);
    super.onConfigurationChanged(newConfig);
  }

  public void setOnItemClickListener(
      AdapterView.OnItemClickListener listener) {
    gridView.setOnItemClickListener(listener);
  }

  @Override
  public void setOnLeftArrowClickListener(OnClickListener listener) {
    View btnBack = findViewById(R.id.ltk_suk_left_arrow);
    btnBack.setOnClickListener(listener);
  }

  private class GalleryAdapter extends ArrayAdapter<Bitmap> {

    public GalleryAdapter(Context context) {
      // Resource id 0 is unused because getView inflates its own item layout.
      super(context, 0, new ArrayList<Bitmap>());
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      if (convertView == null) {
        convertView = LayoutInflater.from(getContext()).inflate(
            R.layout.ltk_suk_gallery_item, null);
      }

      View itemRoot = convertView.findViewById(R.id.ltk_suk_root);
      ViewGroup.LayoutParams lp = itemRoot.getLayoutParams();
      // Makes cells roughly square; for example a 1080-pixel-wide screen with 2 columns and a
      // 30-pixel margin gives 1080 / 2 - 30 = 510, using integer division.
      lp.height = WindowUtils.getScreenWidth(getContext())
          / columnCount - sideMargin;

      ImageView img = (ImageView) convertView
          .findViewById(R.id.ltk_suk_image);
      img.setImageBitmap(getItem(position));

      return convertView;
    }
  }


}
