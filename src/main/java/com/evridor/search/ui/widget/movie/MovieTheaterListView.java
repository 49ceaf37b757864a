/*
 * Shows a two-page panel with a movie list and a theater list, switched by tabs, plus a popup sort
 * menu that picks the movie listing mode. A MovieTheaterControl created in initialize runs the
 * searches. It calls back into showMovies, showMoviesAtIndex, showTheaters and the error methods,
 * which fill the two adapters. Movie rows come from MovieListAdapter, and every sort mode other
 * than 0 interleaves date header rows built by buildEntries. Theater rows come from an anonymous
 * DragableListView with bookmark, deal and swipe handling. init only builds views, so initialize
 * must run before anything touches control, the date formats, the location provider or the
 * distance-unit listener.
 */
package com.evridor.search.ui.widget.movie;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.CouponOffer;
import com.evridor.common.data.EventContent;
import com.evridor.common.data.EventSummary;
import com.evridor.common.data.FavoritePlace;
import com.evridor.common.data.FixedDate;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.search.place.DataSetObserver;
import com.evridor.search.place.FavoriteList;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.common.SearchException;
import com.evridor.search.ui.common.views.SUKListView;
import com.evridor.search.ui.common.views.SUKViewPager;
import com.evridor.search.ui.internal.utils.PlaceUtil;
import com.evridor.search.ui.internal.utils.StringFormatter;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.ViewUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.utils.image.ImageLoader;
import com.evridor.search.ui.internal.views.DragableListView;
import com.evridor.search.ui.model.Card;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All three constructors call init, so whichever one layout inflation picks builds the same view
 * tree and listeners.
 */
public class MovieTheaterListView extends FrameLayout implements MovieTheaterWidget  {
static final String TAG = MovieTheaterListView.class.getSimpleName();
  
 
  
  private static final int MAX_RESULT_COUNT = 100;
  
  /**
   * getMovieListType maps sort-menu positions 0, 1 and 2 to these constants in declaration order;
   * any other position yields null.
   */
  public enum MovieListType {
    // Show all movies in theaters -- NOT opening this week or ComingSoon
    InTheaters,
    
    // Show movies opening this week -- NOT in theaters and NOT ComingSoon
    OpeningThisWeek,
    
    // Show movies that will be ComingSoon -- NOT in theaters and NOT opening this week
    ComingSoon
  }

  
  
    
  /**
   * Holds ListEntry rows of two kinds. getView inflates its own layouts for both kinds instead of
   * using the resource id handed to super.
   */
  private class MovieListAdapter extends ArrayAdapter<ListEntry> {

    
    public MovieListAdapter(Context context) {
      super(context, -1);
      
    }

    @Override
    public int getViewTypeCount() {
      // Two view types let ListView recycle header rows and movie rows in separate pools, so
      // getView only receives a convertView inflated from the matching layout.
      return 2;
    }

    @Override
    public int getItemViewType(int position) {
      // Header entries map to view type 0 and all other entries to 1; these numbers must match the
      // case labels in getView.
      ListEntry entry = getItem(position);
      if (entry.type == ListEntry.TYPE_HEADER) {
        return 0;
      } else {
        return 1;
      }
    }

    /**
     * Looks up the row's child views once and stores them as the view tag, so recycled movie rows
     * reuse the holder instead of calling findViewById again.
     */
    private MovieViewHolder createHolder(View view) {
      MovieViewHolder holder = new MovieViewHolder();
      holder.nameView = (TextView)view.findViewById(R.id.ltk_suk_item_name);
      holder.mpaaAndDuration = (TextView)view.findViewById(R.id.ltk_suk_item_mpaa_and_duration);
      holder.actorsView = (TextView)view.findViewById(R.id.ltk_suk_item_actors);
      holder.posterView = (ImageView)view.findViewById(R.id.ltk_suk_item_pic);
	  holder.ratingBar = (RatingBar)view.findViewById(R.id.ltk_suk_item_reviews_rating);
      view.setTag(holder);
      return holder;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      MovieViewHolder holder = null;
      final ListEntry entry = getItem(position);
      int itemViewType = getItemViewType(position);

      switch (itemViewType) {
      // Header rows keep no holder. The text is set on every call because a recycled header may
      // still show another date.
      case 0: // opening day
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_opening_day, null);
        }
        TextView v = (TextView)convertView.findViewById(R.id.ltk_suk_opening_day_text);
        v.setText(entry.header);
        // Header taps are also ignored in the movie list's item-click listener, which returns
        // early for TYPE_HEADER entries.
        convertView.setClickable(false);
        break;
        
      case 1: // movie item
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_movie_list_item, null);
          holder = createHolder(convertView);
        } else {
          holder = (MovieViewHolder)convertView.getTag();
          // Clears the recycled row's previous poster so another movie's image does not show while
          // the new one loads.
          holder.posterView.setImageDrawable(null);
        }
        final EventContent movie = entry.movie.getEventContent();
        holder.nameView.setText(movie.getName());
		// A star rating of zero or less hides the bar instead of showing empty stars; a recycled
		// row gets its visibility reset either way.
		if (movie.getRatingStar() > 0.0f) {
          holder.ratingBar.setVisibility(View.VISIBLE);
          holder.ratingBar.setRating(movie.getRatingStar());
	    }else{
		  holder.ratingBar.setVisibility(View.GONE);
		}
        final TextView actorsView = holder.actorsView;
        holder.mpaaAndDuration.setText(StringFormatter.formatMPAARatingAndDuration(movie, getContext()));
        actorsView.setEllipsize(TextUtils.TruncateAt.END);
        ViewUtils.setActors(actorsView, movie);
        // The poster URL comes from the content's key/value pairs. An empty or missing value takes
        // the branch that hides the image view.
        String posterUrl = movie.getPairValue(EventContent.EVENT_CONTENT_PAIR_KEY_POSTER_URL);
        if (!StringUtils.isEmpty(posterUrl)) {
          ImageLoader.OnImageDownloadedListener listener = new ImageLoader.OnImageDownloadedListener() {
            
            @Override
            public void onImageDownloaded(ImageView view, Bitmap bitmap) {
              // A null bitmap hides the poster. The actors text is then bound again once the
              // poster's visibility has settled.
              view.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
              view.setImageBitmap(bitmap);
              ViewUtils.setActors(actorsView, movie);
            }
          };
          imageLoader.loadImage(new ImageLoader.Config(posterUrl, holder.posterView), listener);
        } else {
          // The poster view is made visible again only inside the download callback, so a recycled
          // row stays hidden until a poster finishes loading.
          holder.posterView.setVisibility(View.GONE);
        }
        break;
      }
      return convertView;
    }
 

  class MovieViewHolder {
    ImageView posterView;
    TextView nameView;
    TextView actorsView;
    TextView mpaaAndDuration;
    RatingBar ratingBar;
  }
  }
  
  
  


  /**
   * Serves a fixed array of pre-built views. instantiateItem adds the same instance each time and
   * destroyItem removes it, so the same list views and their adapters are reused rather than
   * recreated.
   */
  private class PageAdapter extends PagerAdapter {

    private View[] pages;

    public PageAdapter(View[] pages) {
      this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(pages[position]);
    }

    @Override
    public int getCount() {
      return pages.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      container.addView(pages[position]);
      return pages[position];
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
      // The comparison holds because instantiateItem returns the page view itself as the key
      // object.
      return arg0 == arg1;
    }
  }

  /**
   * One movie-list row holds either a movie, the default type, or a date header string. ListEntry
   * does not override equals, so a LinkedHashSet keeps every entry even when two wrap the same
   * movie.
   */
  private class ListEntry {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_MOVIE = 2;
    
    int type = TYPE_MOVIE;
    // if type == TYPE_MOVIE
    ProxMatchContent movie;
    // if type == TYPE_HEADER
    String header;

    ListEntry(ProxMatchContent movie) {
      this.movie = movie;
    }

    ListEntry(int type, String header) {
      this.type = type;
      this.header = header;
    }
  }

  /* sort menu for the main list. */
  private class SortMenu extends PopupWindow {
    /**
     * Starts at 0, so until selectIndex runs, buildEntries, getDates and getMovieListType all
     * treat the list as the position-0 mode.
     */
    private int selectedIndex;
    /**
     * Reads the outer sortOptions array, so a SortMenu can only be built after init has loaded it;
     * an empty array would throw here.
     */
    private String selectedText = sortOptions[0];
    private ListAdapter optionAdapter;

    public SortMenu() {
      super(context);
      // Each option row is inflated from the sort-item layout, and its text is taken from
      // sortOptions by position.
      optionAdapter = new ArrayAdapter<String>(context, -1, sortOptions) {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                R.layout.ltk_suk_movie_theater_sort_item, null);
          }
          ViewUtils.setText(R.id.ltk_suk_text, convertView, sortOptions[position]);
          return convertView;
        }
      };
      View menu = LayoutInflater.from(context)
          .inflate(R.layout.ltk_suk_movie_dropdown_menu, null);
      setContentView(menu);
      final ListView listView = (ListView)menu.findViewById(R.id.ltk_suk_menu_list);
      listView.setAdapter(optionAdapter);
      listView.setDivider(context.getResources().getDrawable(
          R.drawable.ltk_suk_divider_horizontal_dim_gray));

      setOutsideTouchable(true);
      // PopupWindow dismisses on outside touches and the back key only when it has a background,
      // so an empty BitmapDrawable is set alongside setOutsideTouchable.
      setBackgroundDrawable(new BitmapDrawable());
      setHeight(LayoutParams.WRAP_CONTENT);
      Paint paint = new Paint();
      // The label at index 1 is measured with 18 sp text and 40 dp is added for padding; a label
      // measuring 200 px gives a width of 200 px plus the pixel value of 40 dp.
      paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
      setWidth((int)paint.measureText(sortOptions[1]) + WindowUtils.dip2px(context, 40.0F));
      setFocusable(true);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View view, int position, long id) {
          // The tapped position goes straight to the control as the search mode. selectIndex is
          // not called here; in this class it is only called from showMoviesAtIndex when results
          // arrive.
          control.searchMovies(position);
          dismiss();
        }
      });
    }

    /**
     * Keeps the stored index, the cached text and the visible drop-down label in step. The index
     * must be a valid position in sortOptions.
     */
    public void selectIndex(int index) {
      this.selectedIndex = index;
      selectedText = sortOptions[index];
      dropDownText.setText(sortOptions[index]);
    }

    String getSelectedText() {
      return selectedText;
    }

    int getSelectedIndex() {
      return selectedIndex;
    }
  }


  /**
   * Null until initialize runs; getControl throws IllegalStateException until then.
   */
  private MovieTheaterControl control;
  private View containerView;
  private SUKViewPager listPager;
  private SUKListView movieListView;
  private DragableListView<Card> theaterListView;
  private View progressView;
  private SortMenu sortMenu;
  private MovieListAdapter movieAdapter;
  /**
   * Taken from theaterListView after initAdapter, so adding to or clearing it changes the rows
   * that list shows.
   */
  private ArrayAdapter<Card> theaterAdapter;

  private View movieIndicator;
  private View theaterIndicator;
  private View movieTab;
  private View theaterTab;
  private TextView movieTabText;
  private TextView theaterTabText;
  private int defaultTextColor;
  private int highlightTextColor;
  private TextView dropDownText;

  private Context context;
  private String[] sortOptions;
  private ImageLoader imageLoader;
  private OnClickListener movieTabClickListener;
  private OnClickListener theaterTabClickListener;
  /**
   * Both formats are created in initialize from the context's language and country. buildEntries
   * needs them for every sort mode except 0.
   */
  private SimpleDateFormat monthDayFormat;
  private SimpleDateFormat dayFormat;

  private LTKContext ltkContext;
  private DataSetObserver<FavoritePlace> favoriteObserver;
  private LTKContext.OnDistanceUnitChangeListener distanceUnitListener;
  private LocationProvider locationProvider;
  private FavoriteList<FavoritePlace> favoriteList;
  /**
   * Holds one date per movie entry in list order for the dated sort modes. A non-append showMovies
   * sets it to null, and buildEntries creates it again lazily.
   */
  private List<Date> dates;

  public MovieTheaterListView(Context context) {
    super(context);
    init();
  }

  public MovieTheaterListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public MovieTheaterListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Orders dates by epoch milliseconds, earliest first, so header groups appear in chronological
   * order.
   */
  private Comparator<Date> dateComparator = new Comparator<Date>() {
    
    @Override
    public int compare(Date object1, Date object2) {
      return compareDates(object1, object2);
    }
    
    public int compareDates(Date d1, Date d2) {
      if (d1.getTime() == d2.getTime()) {
        return 0;
      } else if (d1.getTime() > d2.getTime()) {
        return 1;
      } else {
        return -1;
      }
    }
  };
  
  /**
   * 
   * @param items - result from server
   * @return list entry for movie list view
   * if sort = in theater, just add all the results to the list without opening day.
   * if sort = opening this week, returns the list with OPENING_DAY entries.
   * if sort = coming soon, returns the list with OPENING_DAY entries.
   * result is sorted based on the date.
   *
   */
  private List<ListEntry> buildEntries(ProxMatchContent[] items) {
    
    List<ListEntry> list = new ArrayList<ListEntry>();
    
    // A null or empty result yields an empty list, so appending it adds nothing and dates is left
    // untouched.
    if(items == null){
      return list;
    }
    
    if(items.length <= 0){
      return list;
    }
    // Mode 0 keeps the server order and adds no headers or dates.
    if (sortMenu.getSelectedIndex() == 0) {
      for (ProxMatchContent item : items) {
        list.add(new ListEntry(item));
      }
      return list;
    }

    // Groups entries by calendar day. HashMap keys have no order, so they are sorted afterwards,
    // while each LinkedHashSet keeps the server order within a day.
    Map<Date, Set<ListEntry>> groupBy = new HashMap<Date, Set<ListEntry>>();

    for (int i = 0; i < items.length; i++) {
      Calendar calendar = Calendar.getInstance();
      ProxMatchContent item =   items[i];
      ListEntry entry = new ListEntry(item);
      
      FixedDate event = item.getEventContent().getFixedDate();
      
      // clear wipes the time fields, so every item on the same day maps to one midnight Date key.
      // FixedDate months are 1-based and Calendar's are 0-based, so month 3 becomes
      // Calendar.MARCH, which is 2.
      calendar.clear();
      calendar.set(event.getYear(), event.getMonth() - 1, event.getDay());
      Date date = calendar.getTime();
      Set<ListEntry> entries = groupBy.get(date);
      if (entries == null) {
        entries = new LinkedHashSet<ListEntry>();
        groupBy.put(date, entries);
      }
      entries.add(entry);
    }
    List<Date> sortedList = new ArrayList<Date>(groupBy.keySet());
    Collections.sort(sortedList, dateComparator);
    
    // dates is not reset here, so on append the new dates follow the earlier ones, just as the new
    // entries follow the existing rows.
    if (dates == null) {
      dates = new ArrayList<Date>();
    }
    
    for (Date date : sortedList) {
      String dateStr = null;
      // Mode 1 headers show only the weekday; other modes show month-day then weekday. Both
      // patterns begin with a space that separates them from the ltk_suk_opens text.
      if (sortMenu.getSelectedIndex() == 1) {
        dateStr = dayFormat.format(date).toUpperCase();
      } else {
        dateStr = monthDayFormat.format(date).toUpperCase();
      }
      list.add(new ListEntry(ListEntry.TYPE_HEADER, context.getString(R.string.ltk_suk_opens) + dateStr));
      for (ListEntry entry : groupBy.get(date)) {
        // A date is added per movie, not per header, so dates lines up index-for-index with the
        // array getMovies returns.
        dates.add(date);
        list.add(entry);
      }
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  private void init() {
    context = getContext();
    // sortOptions must exist before SortMenu is built below, because the menu's field initializer
    // and constructor read it.
    sortOptions = context.getResources().getStringArray(R.array.ltk_suk_movie_list_filters);
    imageLoader = ImageLoader.instance(context);
    LayoutInflater.from(context).inflate(R.layout.ltk_suk_movie_theatre, this);
    movieIndicator = findViewById(R.id.ltk_suk_movie_btn_indicator);
    theaterIndicator = findViewById(R.id.ltk_suk_theater_btn_indicator);
    dropDownText = (TextView)findViewById(R.id.ltk_suk_drop_down);
    // tabClickListener is already set: field initializers run before the constructor body that
    // calls init.
    dropDownText.setOnClickListener(tabClickListener);

    sortMenu = new SortMenu();
    // Shows the first option as the initial label, matching the menu's starting index of 0.
    dropDownText.setText(sortMenu.getSelectedText());

    movieTab = findViewById(R.id.ltk_suk_btn_movie);
    theaterTab = findViewById(R.id.ltk_suk_btn_theater);

    movieTabText = (TextView)findViewById(R.id.ltk_suk_btn_movie_text);
    theaterTabText = (TextView)findViewById(R.id.ltk_suk_btn_theater_text);

    defaultTextColor = getResources().getColor(R.color.ltk_suk_mainpanel_text_default);
    highlightTextColor = getResources().getColor(R.color.ltk_suk_mainpanel_text_highlite);

    movieTab.setOnClickListener(tabClickListener);
    theaterTab.setOnClickListener(tabClickListener);

    // Pulling past the bottom requests another page only while the adapter holds fewer than 100
    // rows, the control reports more results and the list is not empty. Header rows count toward
    // the 100. Otherwise the loading indicator is switched off.
    movieListView = new SUKListView(context) {
      @Override
      protected void onOverScrollDown() {
        super.onOverScrollDown();
        if (control != null && getAdapter().getCount() < 100 && control.hasMoreMovieResults()
            && !isMovieListEmpty()) {
          control.searchMoreMovies(sortMenu.getSelectedIndex());
        } else {
          movieListView.setLoadingMoreIndicatorEnabled(false);
        }
      }
    };
    
    movieAdapter = new MovieListAdapter(context);
    movieListView.setAdapter(movieAdapter);
    movieListView.setVerticalScrollBarEnabled(false);
    movieListView.setSelector(getContext().getResources().getDrawable(R.drawable.ltk_suk_transparent));
    movieListView.setDividerHeight(0);
    movieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListEntry entry = movieAdapter.getItem(position);
        if(entry.type == ListEntry.TYPE_HEADER){
          return;
        }
        // The tapped entry is found by reference among getMovies, which skips headers, so
        // matchIndex is its position among movies only; it stays 0 if no match is found.
        ProxMatchContent[] movies = getMovies();
        int matchIndex = 0;
        for(int i = 0; i < movies.length; i++){
          if(entry.movie == movies[i]){
            matchIndex = i;
            break;
          }
        }
        // getDates returns null in mode 0, so the control receives no dates for the position-0
        // list.
        control.onMovieClick(getMovies(), getDates(), matchIndex);
      }
    });
    
    // Must run before theaterAdapter is read, since the adapter comes from the list it creates.
    createTheaterList();
    
    theaterAdapter = theaterListView.getListAdapter();
    
    theaterListView.setVerticalScrollBarEnabled(false);
    theaterListView.setDividerHeight(0);

    listPager = (SUKViewPager)findViewById(R.id.ltk_suk_list_container); 
    // Swiping between pages is disabled, so page changes come from the tab handlers through
    // setCurrentItem.
    listPager.setPagingEnabled(false);
    listPager.setAdapter(new PageAdapter(new View[] {
        movieListView, theaterListView
    }));
    listPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      
      @Override
      public void onPageSelected(int position) {
        // Routes page changes through the same tab handler, which returns early when that tab's
        // indicator is already visible.
        tabClickListener.onClick(position == 0 ? movieTab : theaterTab);
      }
      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {}
      
      @Override
      public void onPageScrollStateChanged(int arg0) {}
    });


   
    // Any favorite change refreshes the theater rows so their bookmark icons match the favorites
    // list.
    favoriteList = PlaceUtil.getFavoriteList(ltkContext);
    favoriteObserver = new DataSetObserver<FavoritePlace>() {
      
      @Override
      public void onNotify(FavoritePlace t, DataSetObserver.State state) {

        theaterAdapter.notifyDataSetChanged();
      }
    };
    favoriteList.setDataSetObserver(favoriteObserver);
    
    // Registered with the LTKContext only in initialize. It redraws theater rows so their
    // formatted distances use the new unit.
    distanceUnitListener = new LTKContext.OnDistanceUnitChangeListener() {
      
      @Override
      public void onDistanceUnitChange() {
        if (theaterAdapter != null) {
          theaterAdapter.notifyDataSetChanged();
        }
      }
    };
    
    
  }
  
  /**
   * The config argument is not read; the margin dimension is looked up again, which lets resource
   * qualifiers give a different value after a configuration change. containerView is set in
   * initialize.
   */
  private void applyMargins(Configuration config) {
    int margin = (int)getContext().getResources().getDimension(R.dimen.ltk_suk_list_side_margin);
    ViewUtils.setLeftMargin(containerView, margin);
    ViewUtils.setRightMargin(containerView, margin);
  }

  private OnClickListener tabClickListener = new OnClickListener() {
    @Override
    public void onClick(View v) {
      // Clicks are ignored while the pager has no visible area on screen.
      if (!listPager.getGlobalVisibleRect(new Rect())) {
        return;
      }
      int id = v.getId();
      if (id == R.id.ltk_suk_drop_down) {
        // The drop-down only toggles the menu and returns before the indicator update at the end
        // of this method.
        toggleSortMenu();
        return;
      } else if (id == R.id.ltk_suk_btn_movie) {
        // Tapping the tab that is already active does nothing.
        if (movieIndicator.getVisibility() != View.VISIBLE) {
          selectMovieTab();
          if (movieTabClickListener != null) {
            movieTabClickListener.onClick(v);
          }
          // Switching to an empty movie list starts a search in the current sort mode.
          if (isMovieListEmpty()) {
            control.searchMovies(sortMenu.getSelectedIndex());
          }
        }
      } else if (id == R.id.ltk_suk_btn_theater) {
        if (theaterIndicator.getVisibility() != View.VISIBLE) {
          selectTheaterTab();
          if (theaterTabClickListener != null) {
            theaterTabClickListener.onClick(v);
          }
          if (isTheaterListEmpty()) {
        	  // A progress header sized to the list's measured height fills the empty list while
        	  // the first theater search runs; showTheaters removes it.
        	  theaterListView.addHeaderView(progressView);
        	  progressView.getLayoutParams().height = theaterListView.getMeasuredHeight();
            control.searchTheaters();
          }
        }
      }
      // Repeats the indicator update that selectMovieTab or selectTheaterTab already made when the
      // tab changed.
      updateTabIndicators(v.getId() == R.id.ltk_suk_btn_movie);
    }
  };

  private void createTheaterList() {
    // Theater rows are Cards. This subclass binds each row and routes taps, overscroll and
    // swipe-to-go events to the control.
    theaterListView = new DragableListView<Card>(context) {

      private CardViewHolder createViewHolder(View view) {
        CardViewHolder holder = new CardViewHolder();
        holder.nameView = (TextView)view.findViewById(R.id.ltk_suk_item_name);
        holder.addressView = (TextView)view.findViewById(R.id.ltk_suk_item_address);
        holder.distanceView = (TextView)view.findViewById(R.id.ltk_suk_item_distance);
        holder.picView = (ImageView)view.findViewById(R.id.ltk_suk_item_pic);
        holder.categoryView = (ImageView)view.findViewById(R.id.ltk_suk_item_category);
        holder.bookmarkView = (ImageView)view.findViewById(R.id.ltk_suk_item_bookmark);
        holder.dealContainer = view.findViewById(R.id.ltk_suk_ent_container);
        holder.dealText = (TextView)view.findViewById(R.id.ltk_suk_ent_text);
        holder.dealIcon = (ImageView)view.findViewById(R.id.ltk_suk_ent_icon);
        view.setTag(holder);
        return holder;
      }

      @Override
      protected View onGetItemView(int position, final Card item, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_theater_list_item, null);
          holder = createViewHolder(convertView);
        } else {
          holder = (CardViewHolder)convertView.getTag();
          // Clears the recycled picture so another theater's image does not show while the new one
          // loads.
          holder.picView.setImageDrawable(null);
        }
        final Card card = item;
        holder.nameView.setText(card.getName());
        holder.addressView.setText(card.getAddress());
      

        // The distance text depends on ltkContext and locationProvider, both of which are null
        // until initialize runs.
        holder.distanceView.setText(card.getFormattedDistance(ltkContext, locationProvider, context));
        OnClickListener onClickListener = new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Toggles the bookmark. Only additions are logged, and the icon is redrawn when the
            // favorites observer refreshes the adapter.
            final FavoritePlace fp = PlaceUtil.getFavoritePlace(card.getPlace());
            if (card.isBookmarked()) {
              favoriteList.remove(fp);
            } else {
              favoriteList.add(fp);
              logAddFavorite(card);
            }
          }
        };
        holder.bookmarkView.setOnClickListener(onClickListener);
        if (card.isBookmarked()) {
          holder.bookmarkView.setImageDrawable(getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_on));
        } else {
          holder.bookmarkView.setImageDrawable(getResources().getDrawable(R.drawable.ltk_suk_favorite_banner_off));
        }

        final ImageView categoryIcon = holder.categoryView;
        ViewUtils.setCategoryIcon(context, holder.categoryView, false, card, ltkContext);
        // The picture stays hidden unless a download callback arrives. The callback then shows it
        // and redraws the category icon according to whether an image came back.
        holder.picView.setVisibility(View.GONE);
        if (card.getImageUrl() != null) {          
          ImageLoader.Config config = new ImageLoader.Config(card.getImageUrl(), holder.picView);
          ImageLoader.OnImageDownloadedListener listener = new ImageLoader.OnImageDownloadedListener() {
            @Override
            public void onImageDownloaded(ImageView imageView, Bitmap image) {
              imageView.setVisibility(View.VISIBLE);
              imageView.setImageBitmap(image);
              ViewUtils.setCategoryIcon(context, categoryIcon, image != null, card, ltkContext);
            }
          };
          imageLoader.loadImage(config, listener);
        }
        // The ad container is shown only for premium points of interest.
        convertView.findViewById(R.id.ltk_suk_xad_container).setVisibility(card.getPoi().isPremiumPOI() ? View.VISIBLE : View.GONE);
        
        bindDeals(card, holder);
        return convertView;
      }

      private void bindDeals(Card card, CardViewHolder holder) {
        // Only the first coupon offer's long text is shown. The icon is red when the entertainment
        // offer can be redeemed and light gray otherwise.
        if (card.hasVendorEntertainment(ltkContext)) {
          List<CouponOffer> deals = card.getPoi().getVendorEntertainment().getCouponOffers();
          holder.dealText.setText(deals.get(0).getLongText());
          holder.dealIcon.setImageResource(card.hasRedeembleEntertainment(ltkContext) ? R.drawable.ltk_suk_icon_deals_red : R.drawable.ltk_suk_icon_deals_lightgray);
          holder.dealContainer.setVisibility(View.VISIBLE);
        } else {
          holder.dealContainer.setVisibility(View.GONE);
        }
      }

      class CardViewHolder {
        TextView addressView;
        TextView nameView;
        TextView distanceView;
        ImageView bookmarkView;
        ImageView picView;
        ImageView categoryView;
        View dealContainer;
        TextView dealText;
        ImageView dealIcon;
      }

      @Override
      protected void onSingleTapUp(Card card) {
        // Passes a snapshot of all theaters together with the tapped card's position in the
        // adapter.
        control.onTheaterClick(getTheaters(), getListAdapter().getPosition(card));        
      }

      @Override
      protected void onOverScrollDown() {
        // When the list is empty, pulling down starts a fresh theater search instead of paging.
        if (isTheaterListEmpty()) {
          control.searchTheaters();
        } else {
          super.onOverScrollDown();
          // Uses the same 100-row limit and more-results check as the movie list before requesting
          // the next page.
          if (control != null && getAdapter().getCount() < 100 && control.hasMoreTheaterResults()
              && !isTheaterListEmpty()) {
            control.searchMoreTheaters();
          } else {
            theaterListView.setLoadingMoreIndicatorEnabled(false);
          }
        }
      }

      @Override
      protected void onSwipeTogo(Card card) {
        control.onSwipeTogo(card);
      }

      @Override
      protected void onDraggingRight(View itemView) {
    	// Shows the swipe-to-go hint while a row is dragged right; onDraggingEnd hides it again.
    	View toGoView = itemView.findViewById(R.id.ltk_suk_swipe_togo);
    	toGoView.setVisibility(View.VISIBLE);
      }

      @Override
      protected void onDraggingEnd(View itemView) {
    	View toGoView = itemView.findViewById(R.id.ltk_suk_swipe_togo);
    	toGoView.setVisibility(View.GONE);
      }
    };
    theaterListView.setLoadingMoreIndicatorEnabled(true);
    theaterListView.initAdapter();
    
    // Swipe-to-delete is off; right swipes lead to onSwipeTogo instead.
    theaterListView.setSwipToDeleteEnabled(false);
    
    theaterListView.setTouchableViewId(R.id.ltk_suk_main_container);
    
    // Built once and reused as a list header. Its layout params are replaced when the theater tab
    // sizes it to the list.
    progressView = LayoutInflater.from(context).inflate(R.layout.ltk_suk_progress_bar, null);
	progressView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  

  private void logAddFavorite(Card card) {
    // The local variable named context shadows the outer field within this method.
    InvocationContext context = new InvocationContext();
    context.setScreenId("theaters-list");
    context.setSourceModule("search");
    context.setInvocationMethod("button-toggle");
    context.setInputSource(card.getInputSource());
    Analytics.log(Analytics.EventType.ADD_FAVORITES, card.getPoi(), true, context);
  }

  

  private void toggleSortMenu() {
    if (sortMenu.isShowing()) {
      sortMenu.dismiss();
    } else {
      // Drops the menu below the sort label, moved up by 10 pixels.
      sortMenu.showAsDropDown(dropDownText, 0, -10);
    }
  }

  private void selectMovieTab() {
    movieTabText.setTextColor(highlightTextColor);
    theaterTabText.setTextColor(defaultTextColor);
    updateTabIndicators(true);
    listPager.setCurrentItem(0);
  }

  private void selectTheaterTab() {
    movieTabText.setTextColor(defaultTextColor);
    theaterTabText.setTextColor(highlightTextColor);
    updateTabIndicators(false);
    listPager.setCurrentItem(1);
  }

  /**
   * The sort drop-down is shown only with the movie tab, because sorting applies only to movies.
   */
  private void updateTabIndicators(boolean selectMovieTab) {
    movieIndicator.setVisibility(selectMovieTab ? View.VISIBLE : View.INVISIBLE);
    theaterIndicator.setVisibility(selectMovieTab ? View.INVISIBLE : View.VISIBLE);
    findViewById(R.id.ltk_suk_drop_down).setVisibility(selectMovieTab ? View.VISIBLE : View.GONE);
  }

  /**
   * display error message
   */
  
  void showTheaterError(Object errorMsgOrException) {
    // Callers must pass either a SearchException or a String; any other type fails the cast.
    if (errorMsgOrException instanceof SearchException) {
    	theaterListView.setLoadingMoreError((SearchException)errorMsgOrException);
    }else {
    	theaterListView.setLoadingMoreError((String)errorMsgOrException);
    }
  }
  /**
   * update the movie list with the given sort index, if (sort index==0), new entries are related to
   * in theaters method. for other sort index, header is added to the list.
   * 
   * @param items
   * @param index
   */
  
  void showMoviesAtIndex(EventSummary[] summary, ProxMatchContent[] items, int index, boolean append) {
    // Updates the sort label and index first, so buildEntries groups these items under the new
    // mode.
    sortMenu.selectIndex(index);
    showMovies(summary, items, append);
  }

  /**
   * update the movie list with movie entries.
   * 
   * @param items
   */
  
  void showMovies(EventSummary[] summary, ProxMatchContent[] items, boolean append) {
	// Loading-more is switched back on because an earlier overscroll may have turned it off.
	movieListView.setLoadingMoreIndicatorEnabled(true); 
    selectMovieTab();
    if (!append) {
      movieAdapter.clear();
      // Resetting dates makes buildEntries start a fresh date list that matches the cleared rows.
      dates = null;
    }
    movieAdapter.addAll(buildEntries(items));
    if (!append) {
      movieListView.setSelection(0);
    }
    applyMargins(getResources().getConfiguration());
    movieAdapter.notifyDataSetChanged();
    
    // Showing movies always clears the theater list, so switching to the theater tab later finds
    // it empty and searches again.
    clearTheaters();
  }

  /**
   * update the theater list with the items; if append is false, the existing theater results are
   * cleared first. If selectTab is true, the theater tab will be selected.
   * 
   * @param items
   * @param append
   * @param selectTab
   */
  void showTheaters(EventSummary[] summary, Card[] items, boolean append, boolean selectTab) {
	// Removes the placeholder header that the theater tab adds while the first search runs.
	theaterListView.removeHeaderView(progressView);  
	theaterListView.setLoadingMoreIndicatorEnabled(true);  
    if (selectTab) {
      selectTheaterTab();
    }
    if (!append) {
      theaterAdapter.clear();
    }
    theaterAdapter.addAll(items);
    if (!append) {
      theaterListView.setSelection(0);
    }
    applyMargins(getResources().getConfiguration());
  }
  
  /**
   * display error message
   */
  
  void showMovieError(Object errorMsgOrException) {
    if (errorMsgOrException instanceof SearchException) {
    	movieListView.setLoadingMoreError((SearchException)errorMsgOrException);
    }else {
    	movieListView.setLoadingMoreError((String)errorMsgOrException);
    }
  }

  /**
   * whether the theater list is empty.
   * 
   * @return
   */
  
  boolean isTheaterListEmpty() {
    return theaterAdapter.isEmpty();
  }

  /**
   * whether the movie list is empty.
   * 
   * @return
   */
  
  boolean isMovieListEmpty() {
    return movieAdapter.isEmpty();
  }

  /**
   * clear all the movies from the list.
   * 
   */
  
  void clearMovies() {
    movieAdapter.clear();
  }

  /**
   * clear all the theaters from the theater list view.
   * 
   */
  
  void clearTheaters() {
    // Also turns off loading-more, so overscroll on the empty list starts a fresh search instead
    // of paging.
    theaterAdapter.clear();
    theaterListView.setLoadingMoreIndicatorEnabled(false);
  }

  @Override
  public MovieTheaterControl getControl() {
    if (control == null) {
      throw new IllegalStateException("You must call initialize() first!");
    }
    return control;
  }

  
  Date[] getDates() {
    // Returns null when no dates have been collected or when mode 0 is selected, since mode 0
    // entries carry no dates.
    if (dates == null || sortMenu.getSelectedIndex() == 0) {
      return null;
    }
    return dates.toArray(new Date[] {});
  }

  
  public MovieListType getMovieListType() {
    switch (sortMenu.getSelectedIndex()) {
    case 0:
      return MovieListType.InTheaters;
    case 1:
      return MovieListType.OpeningThisWeek;
    case 2:
      return MovieListType.ComingSoon;
    default:
      return null;
    }
  }

  
  public ListView getMovieListView() {
    return movieListView;
  }

  ProxMatchContent[] getMovies() {
    // Rebuilt from the adapter on every call, skipping headers, so positions here differ from list
    // positions whenever headers are present.
    List<ProxMatchContent> movies = new ArrayList<ProxMatchContent>();
    for (int i = 0; i < movieAdapter.getCount(); i++) {
      if (movieAdapter.getItem(i).type == ListEntry.TYPE_MOVIE) {
        movies.add(movieAdapter.getItem(i).movie);
      }
    }
    return movies.toArray(new ProxMatchContent[] {});
  }

  
  public ListView getTheaterListView() {
    return theaterListView;
  }

  
  Card[] getTheaters() {
    List<Card> theaters = new ArrayList<Card>();
    for (int i = 0; i < theaterAdapter.getCount(); i++) {
      theaters.add(theaterAdapter.getItem(i));
    }
    return theaters.toArray(new Card[] {});
  }


  @Override
  public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
    // The control gets this view back, which lets it call showMovies, showTheaters and the error
    // methods.
    this.control = new MovieTheaterControl(context, ltkContext, locationProvider, this);
    this.ltkContext = ltkContext;
    this.locationProvider = locationProvider;

    this.ltkContext.addOnDistanceUnitChangeListener(distanceUnitListener);
    containerView = findViewById(R.id.ltk_suk_movie_theater_container);
    applyMargins(getResources().getConfiguration());
    
    // The date formats follow the context's language and country, so weekday names in headers are
    // localized.
    Locale locale = new Locale(ltkContext.getLanguage(), ltkContext.getCountryCode());
    monthDayFormat = new SimpleDateFormat(" MM-dd EEEE", locale);
    dayFormat = new SimpleDateFormat(" EEEE", locale);
  }


  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyMargins(newConfig);
  }


  /**
   * set OnScrollListener for the movie list view
   * 
   * @param listener
   */
  
  public void setOnMovieListScrollListener(AbsListView.OnScrollListener listener) {
    movieListView.setOnScrollListener(listener);
  }

  /**
   * set OnClickListener for the movie tab
   * 
   * @param listener
   */
  
  public void setOnMovieTabClickListener(OnClickListener listener) {
    movieTabClickListener = listener;
  }


  /**
   * set OnScrollListener for the theater list view
   * 
   * @param listener
   */
  
  public void setOnTheaterListScrollListener(AbsListView.OnScrollListener listener) {
    theaterListView.setOnScrollListener(listener);
  }


  /**
   * set OnClickListener for the theater tab
   * 
   * @param listener
   */
  
  public void setOnTheaterTabClickListener(OnClickListener listener) {
    theaterTabClickListener = listener;
  }


  /**
   * set selection for either the theater list or movie list, decided by the selected tab.
   * 
   * @param position
   */
  public void setSelection(int position) {

    // Page 0 is the movie list and page 1 the theater list; any other page index is ignored.
    switch (listPager.getCurrentItem()) {
    case 0:
      movieListView.setSelection(position);
      break;
    case 1:
      theaterListView.setSelection(position);
      break;
    }
  }
  



}
