/*
 * Shows image URLs as full pages in a swipeable ViewPager, with a header that a tap on any image
 * hides or shows. initialize must be called before the other methods; it creates the control,
 * inflates the layout and looks up the pager and header. Each loadData call builds one ImageView
 * per URL, asks the shared ImageLoader to fill it, and gives the whole list to a fresh adapter
 * before jumping to the requested page.
 */
package com.evridor.search.ui.widget.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The ImageSwitcherView implements the ImageSwitcher of UI Kit.
 */
public class ImageSwitcherView extends FrameLayout implements ImageSwitcherWidget {

  private ImageSwitcherControl        control;
  private ViewPager viewPager;
  private View header;

  public ImageSwitcherView(Context context) {
    super(context);
  }

  public ImageSwitcherView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ImageSwitcherView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public ImageSwitcherControl getControl() {
    return control;
  }

  @Override
  public void initialize(LTKContext context, LocationProvider locationProvider) {

    this.control = new ImageSwitcherControl(context, locationProvider, this);

    View root = LayoutInflater.from(getContext()).inflate(R.layout.ltk_suk_image_switcher, null);
    viewPager = (ViewPager) root.findViewById(R.id.ltk_suk_image_switcher);
    header = root.findViewById(R.id.ltk_suk_header);
    this.addView(root);
  }

  /**
   * showWhich is the page shown first. A null array returns without touching the pager, so the
   * previous images stay; an empty one leaves the pager with no images.
   */
  public void loadData(String[] urls, int showWhich) {
    if(urls == null) {
      return;
    }

    if(urls.length == 0) {
      // Clearing the adapter removes the previous images, unlike the null case above.
      viewPager.setAdapter(null);
      return;
    }
    List<View> views = new ArrayList<View>();
    for(String url : urls) {
      ImageView img = new ImageView(getContext());
      img.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Any state other than VISIBLE, including GONE, becomes VISIBLE; hiding uses INVISIBLE,
          // so the header keeps its space in the layout.
          int visibility = header.getVisibility() == View.VISIBLE ? (View.INVISIBLE) : (View.VISIBLE);
          header.setVisibility(visibility);
        }
      });
      // The loader fills the view directly, so a page can appear empty until its image arrives.
      ImageLoader.instance(getContext()).loadImage(new ImageLoader.Config(url, img));
      views.add(img);
    }
    
    // Every page view is created up front, so all images are requested at once regardless of which
    // page is shown.
    viewPager.setAdapter(new MyViewPagerAdapter(views));
    // ViewPager clamps an out-of-range index, so for example 5 with three URLs shows the third
    // page and -1 shows the first.
    viewPager.setCurrentItem(showWhich);
  }

  @Override
  public void setOnLeftArrowClickListener(OnClickListener listener) {
    View btnBack = findViewById(R.id.ltk_suk_left_arrow);
    btnBack.setOnClickListener(listener);
  }
  
  
  /**
   * Each page object is the ImageView itself, taken by position from the list given to the
   * constructor.
   */
  public class MyViewPagerAdapter extends PagerAdapter{  
    private List<View> views;  
          
    public MyViewPagerAdapter(List<View> views){  
        this.views = views;  
    }  
          
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) {           
        // The view is removed by position, which relies on the list never changing after the
        // adapter is built.
        container.removeView(views.get(position));         
    }  
          
    @Override  
    public int getCount() {           
        return views.size();  
    }  
          
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        // Inserted at child index 0; ViewPager places pages by adapter position, not by child
        // order.
        container.addView(views.get(position), 0);  
        return views.get(position);  
    }  

    @Override  
    public boolean isViewFromObject(View view, Object object) {  
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view==object;  
    }  
  }  
}
