/*
 * A search box view that shows query suggestions in a drop-down popup anchored below itself and
 * hands taps and submits to a SuggestionBoxControl. initialize must run first: it creates the
 * control and installs the touch, focus and layout listeners, and most methods then use control
 * directly. Typing reaches control.loadSuggestions, and the control feeds results back through
 * either updateSuggestionList overload. Each overload refills the one shared popup adapter,
 * records itemCount and calls showSuggestionList. The popup height comes from itemCount and
 * spaceBelow, which the global layout listener keeps current, and a confirmed tap on a row submits
 * that row's tag.
 */
package com.evridor.search.ui.widget.suggestionbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.analytics.Analytics;
import com.evridor.common.data.ProxMatchContent;
import com.evridor.common.util.Logt;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.utils.DistanceUtils;
import com.evridor.search.ui.internal.utils.StringUtils;
import com.evridor.search.ui.internal.utils.WindowUtils;
import com.evridor.search.ui.internal.views.BaseSearchBoxView;
import com.evridor.search.ui.internal.views.ListItem;
import com.evridor.search.ui.internal.views.ListViewAdapter;
import com.evridor.search.ui.internal.views.popup.ListPopupMenu;
import com.evridor.search.ui.model.ResultDescription;
import com.evridor.search.ui.model.Suggestion;

/**
 * A view that controls SuggestionBoxView and display suggestion list under itself.
 */
public class SuggestionBoxView extends BaseSearchBoxView  implements SuggestionBoxWidget {
  /**
   * Row height in dip; updatePopupSize converts it to pixels and multiplies by itemCount, so 3
   * rows at a density of 2 ask for 3 * 192 = 576 px before clamping.
   */
  private static final int ITEM_HEIGHT_DIP = 96;
  /**
   * Set only by initialize; getControl throws until then, and other methods use the field directly
   * and so need initialize to have run.
   */
  private SuggestionBoxControl control;
  /**
   * Kept for its measurement setting, which updateSuggestionList passes to distance formatting.
   */
  private LTKContext ltkContext;
  /**
   * Set to Normal or MovieTip as soon as an update refills the list, even if the before-show
   * listener then stops the display.
   */
  private SuggestType lastSuggestType;
  private Context context;
  private boolean initialized;
  /**
   * Read by onQueryTextChange and the touch listener; a tap on a suggestion clears it while it
   * writes the row's text, so that setText does not start a new suggestion request.
   */
  private boolean requestEnabled ;
  /**
   * Checked only by the Suggestion[] overload of updateSuggestionList, which dismisses the list
   * when this is false; the movie tip overload ignores it.
   */
  private boolean displayEnabled ;
  /**
   * -1 means use the view's measured width when sizing the popup.
   */
  private int listWidth;
  /**
   * Offsets passed to showAsDropDown and to the popup update in updatePopupSize.
   */
  private int positionOffsetX;
  private int positionOffsetY;
  private OnBeforeSuggestionShowUpListener beforeShowUpListener;
  private OnSuggestionShowUpListener showUpListener;
  private ListPopupMenu mSuggestionPopup;
  private AbsListView.OnScrollListener scrollListener;
  /**
   * A fixed relay registered on the popup that reads showUpListener when it fires, so a new
   * listener takes effect without re-registering and a null one is skipped.
   */
  private OnSuggestionShowUpListener forwardingShowUpListener;
  /**
   * Row count from the last update that passed the before-show listener; read by updatePopupSize
   * from showSuggestionList and from the layout listener.
   */
  private int itemCount;
  private boolean useDefaultBackground;
  private String screenId;
  /**
   * Pixels from the view's visible bottom to the screen bottom, refreshed on every global layout;
   * it stays 0 until the first layout, so a popup sized before then gets height 0.
   */
  private int spaceBelow;
  /**
   * Set when a back key hid the keyboard, so dispatchKeyEventPreIme swallows the next pre-IME key
   * event as well.
   */
  private boolean backKeyHandled;
  
  /**
   * Constructor for SuggestionBoxView.
   * 
   * @param context from where SuggestionBoxView starts
   */
  public SuggestionBoxView(Context context) {
    super(context);
    lastSuggestType = SuggestType.None;
    initialized = false;
    requestEnabled = true;
    displayEnabled = true;
    listWidth = -1;
    positionOffsetX = 0;
    positionOffsetY = 0;
    forwardingShowUpListener = new OnSuggestionShowUpListener() {
      
      @Override
      public void onShowUp() {
        if (showUpListener != null) {
          showUpListener.onShowUp();
        }
      }
    };    
    // init reads getContext, so it runs after super and after the defaults above.
    init();
  }

  /**
   * Constructor for SuggestionBoxView.
   * 
   * @param context from where SuggestionBoxView starts
   * @param attrs could be null
   */
  public SuggestionBoxView(Context context, AttributeSet attrs) {
    super(context, attrs);
    lastSuggestType = SuggestType.None;
    initialized = false;
    requestEnabled = true;
    displayEnabled = true;
    listWidth = -1;
    positionOffsetX = 0;
    positionOffsetY = 0;
    forwardingShowUpListener = new OnSuggestionShowUpListener() {
      
      @Override
      public void onShowUp() {
        if (showUpListener != null) {
          showUpListener.onShowUp();
        }
      }
    };
    // Both constructors set the same defaults before init; a new field needs setting in both.
    init();
  }
  
  /* (non-Javadoc)
   * @see android.view.View#onAttachedToWindow()
   */
  @Override
  protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_USER_PRESENT);
  }
  
  private void updatePopupSize(int itemCount) {
    // Example: 96 dip at a density of 2 is 192 px, and 4 rows give 768 px; with spaceBelow at 600
    // the popup gets 600 px.
    int height = WindowUtils.dip2px(getContext(), ITEM_HEIGHT_DIP) * itemCount;
    if(height > spaceBelow){
      //Keep the popup within the space below this view
      height = spaceBelow;
    }
    int width = listWidth == -1 ? getMeasuredWidth() : listWidth;
    // An IllegalStateException from the popup update is logged and dropped, so a failed resize
    // leaves the popup at its old size.
    try{
      getSuggestionPopup().update(this, positionOffsetX, positionOffsetY, width, height);
    }catch(IllegalStateException e){
      Logt.e(getClass().getSimpleName(), "updatePopupSize failed: "+e.toString() );
    }
  }
  
  private void init() {
    context = getContext();
    // This background is the one shown until setViewBg replaces it, which the base class does only
    // when useDefaultBackground is true.
    setBackgroundResource(R.drawable.ltk_suk_ssb_bg_no_shadow);
  }
  
  private void checkInitialized() {
    if (!initialized) {
      // getControl is the one caller; methods that use control directly do not check.
      throw new RuntimeException(
          "widget is not isinitialized, please call initialize() first.");
    }
  }
  /* (non-Javadoc)
   * @see android.view.View#clearFocus()
   */
  @Override
  public void clearFocus() {
    // Only the query text view loses focus, so its focus change listener hides the keyboard and
    // switches the background.
    getQueryTextView().clearFocus();
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#dismissProgressWheel()
   */
  @Override
  public void dismissProgressWheel() {
    // Clears every compound drawable, including the wheel that showProgressWheel places on the
    // right.
    getQueryTextView().setCompoundDrawables(null, null, null, null);
  }
  
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#dismissSuggestionList()
   */
  @Override
  public void dismissSuggestionList() {
    dismissSuggestionList(true);
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#dismissSuggestionList(boolean)
   */
  @Override
  public void dismissSuggestionList(boolean animation) {
    final ListPopupMenu popupMenu = getSuggestionPopup();
    if (!animation) {
      popupMenu.dismiss();
    } else {
      // The list slides up by a full screen height over 500 ms and the popup is dismissed when
      // that ends; the listener is removed first so that no later animation on the same list view
      // dismisses it again.
      popupMenu.getListView()
              .animate()
              .setDuration(500)
              .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  super.onAnimationEnd(animation);
                  popupMenu.getListView().animate().setListener(null);
                  popupMenu.dismiss();
                }
              }).translationY(-WindowUtils.getScreenHeight(getContext()));
    }
  }
  
  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event) {
    // When the back key makes WindowUtils.hideKeyboard report true, the event is consumed and the
    // flag set.
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
        && WindowUtils.hideKeyboard(getContext(), getQueryTextView().getWindowToken())){
      backKeyHandled = true;
      return true;
    }
    // The event following a back key that hid the keyboard is consumed
    if(backKeyHandled){
      // Consumes one event of any key code after that, then clears the flag.
      backKeyHandled = false;
      return true;
    }
    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
      // A back key that hid no keyboard clears focus and is still passed to super.
      clearFocus();
    }
    return super.dispatchKeyEventPreIme(event);
  }  
  

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#getControl()
   */
  @Override
  public SuggestionBoxControl getControl() {
    checkInitialized();
    return control;
  }
  
  /**
   * @return last type of suggestion list shown
   */
  public SuggestType getLastShownSuggestType() {
    return lastSuggestType;
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.internal.views.BaseSearchBoxView#getSuggestionPopup()
   */
  @Override
  protected ListPopupMenu getSuggestionPopup() {
    // The popup and its adapter are built once on first use and cached; every method works through
    // this getter, so all updates share one adapter.
    if (mSuggestionPopup != null) {
      return mSuggestionPopup;
    }
    //with blank text resId
    ListViewAdapter suggestionListAdapter = new ListViewAdapter(getContext(),
        R.layout.ltk_suk_searchview_suggestion_item, R.id.ltk_suk_line1,
        new String[0]) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View divider = view.findViewById(R.id.ltk_suk_divider);
        if(divider!=null){
          // Only the first row hides its divider, so dividers appear between rows and not above
          // the list.
          divider.setVisibility(position== 0 ? View.GONE: View.VISIBLE);
        }
        return view;
      }
    };

    mSuggestionPopup = new ListPopupMenu(getContext(), suggestionListAdapter);
    // Not focusable, so the query text view keeps focus and keyboard input while the list is open.
    mSuggestionPopup.setFocusable(false);    
    // Style 0 turns off the window animation; the list view's own translation animations in show
    // and dismiss take its place.
    mSuggestionPopup.setAnimationStyle(0);
    final ListView listView = mSuggestionPopup.getListView();
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
          scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
      }

      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Any scroll state change hides the keyboard before it is forwarded to scrollListener,
        // which is read when the scroll happens.
        WindowUtils.hideKeyboard(getContext(), getWindowToken());
        if (scrollListener != null) {
          scrollListener.onScrollStateChanged(absListView, scrollState);
        }
      }
    });
    listView.setDuplicateParentStateEnabled(true);
    // A confirmed single tap maps the touch point to a row and acts only when the adapter returns
    // an item for it.
    final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
      public boolean onSingleTapConfirmed(MotionEvent e) {
        int position = listView.pointToPosition((int) e.getX(), (int) e.getY());
        ListItem item = mSuggestionPopup.getAdapter().getItem(position);
        if (item != null) {
          WindowUtils.hideKeyboard(getContext(), getQueryTextView().getWindowToken());
          // The text view stays disabled from the tap until the list is dismissed.
          getQueryTextView().setEnabled(false);
          Object tag = item.getView().getTag();
          if (tag instanceof Suggestion) {
            Suggestion suggestion = (Suggestion) tag;
            setSuggestionRequestEnabled(false);
            // Writes the first non-empty line: with line1 "" and line2 "Main St", "Main St" is
            // written; requests are disabled around the write so it loads no suggestions.
            if (suggestion.getLine1() != null
                && !suggestion.getLine1().equals("")) {
              getQueryTextView().setText(suggestion.getLine1());
            } else if (suggestion.getLine2() != null
                && !suggestion.getLine2().equals("")) {
              getQueryTextView().setText(suggestion.getLine2());
            } else if (suggestion.getLine3() != null
                && !suggestion.getLine3().equals("")) {
              getQueryTextView().setText(suggestion.getLine3());
            }
            setSuggestionRequestEnabled(true);
          }
          // The row's tag is submitted whether it is a Suggestion or the ProxMatchContent[] stored
          // on a movie tip row.
          control.submitQuery(tag);
          dismissSuggestionList();
          getQueryTextView().setEnabled(true);
        }
        return true;
      }
    };
    final GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
    listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
              // Every touch on the list goes to the detector, and its result decides whether the
              // list view sees the touch as handled.
              return gestureDetector.onTouchEvent(ev);
            }
          });
    return mSuggestionPopup;
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#initialize(com.evridor.common.LTKContext, com.evridor.search.ui.common.LocationProvider)
   */
  @Override
  public void initialize(LTKContext ltkContext, LocationProvider locationProvider) {
    // Nothing is stored when either argument is null.
    if (ltkContext == null || locationProvider == null) {
      throw new IllegalArgumentException(
          "LTKContext and LocationProvider cannot be null.");
    }
    // this.context was set by init in the constructor.
    control = new SuggestionBoxControl(this.context, ltkContext,
        locationProvider, this);
    this.ltkContext = ltkContext;
    initialized = true;
    // On ACTION_DOWN while no list is showing, the touch is logged; unless requests are disabled,
    // it then focuses the text view, loads suggestions for the current query and shows the
    // keyboard. It returns false every time, so the text view still handles the touch itself.
    getQueryTextView().setOnTouchListener(new OnTouchListener() {    	 
	      private void logSearchBoxSelected(){
	          InvocationContext invokationContext = new InvocationContext();
	          String screeStr = screenId;
	          if (screeStr == null) {
	            // A screen id that was never set is reported as "map".
	            screeStr = "map";
	          }
	          invokationContext.setScreenId(screeStr);
	          invokationContext.setInvocationMethod("edit-text-click");
	          invokationContext.setInputSource("n/a");
	          invokationContext.setSourceModule("search");
	          Analytics.logUserAction("search-box-selected", invokationContext); 
	      }

          @Override
          public boolean onTouch(View view, MotionEvent event) {
            if(!isSuggestionListShowing()){
              if(event.getAction() == MotionEvent.ACTION_DOWN){
                logSearchBoxSelected();
                if(!requestEnabled){
                  return false;
                }                
                getQueryTextView().requestFocus();
                control.handleQueryBoxClick(getQuery().toString());
                WindowUtils.showKeyboard(getContext(), view);                
              }
            }
            return false;
          }
      });
    WindowUtils.hideKeyboard(getContext(), getWindowToken());
    // This listener is replaced if setOnQueryTextFocusChangedListener is called later, and its
    // keyboard show and hide go with it.
    getQueryTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
          WindowUtils.showKeyboard(context, v);
        }else{
          WindowUtils.hideKeyboard(context, getWindowToken());
        }
        setViewBg(hasFocus);
      }
    });
    // Example: with a screen height of 1920 and a visible bottom of 300, spaceBelow becomes 1620;
    // an open popup is resized at once. getSuggestionPopup creates the popup here if it does not
    // exist yet.
    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int screenHeight = WindowUtils.getScreenHeight(context); 
        spaceBelow = screenHeight - rect.bottom;
        if(getSuggestionPopup().isShowing()){
          updatePopupSize(itemCount);
        }
      }
    });
    setViewBg(false);
  }

  /* (non-Javadoc)
   * @see android.view.View#onConfigurationChanged(android.content.res.Configuration)
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {    
    super.onConfigurationChanged(newConfig);
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.internal.views.BaseSearchBoxView#onQuerySubmit(java.lang.String)
   */
  @Override
  protected void onQuerySubmit(String newQuery) {
    // Uses control directly, so initialize must have run.
    control.submitQuery(newQuery);
    dismissSuggestionList();
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.internal.views.BaseSearchBoxView#onQueryTextChange(java.lang.String)
   */
  @Override
  protected void onQueryTextChange(String newText) {
    // mIsCloseInProgress comes from the base class; while it or a disabled request flag holds,
    // text changes load nothing.
    if(requestEnabled && !mIsCloseInProgress){
      control.loadSuggestions(newText);
    } 
  }
  
  /**
   * Clears and then requests focus on the query text view.
   */
  public void setFocus() {
    // Clearing first makes requestFocus start from an unfocused text view, so focus handling such
    // as the keyboard and background runs again.
    getQueryTextView().clearFocus();
    getQueryTextView().requestFocus();
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setOnBeforeSuggestionShowUpListener(com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget.OnBeforeSuggestionShowUpListener)
   */
  @Override
  public void setOnBeforeSuggestionShowUpListener(
      OnBeforeSuggestionShowUpListener listener) {
    beforeShowUpListener = listener;
  }
  
  /**
   * Sets a listener for query text focus change.
   * 
   * @param listener an {@link android.view.View.OnFocusChangeListener}.
   *          A <code>null</code> listener is ignored.
   */
  public void setOnQueryTextFocusChangedListener(final OnFocusChangeListener listener) {
    if (listener == null) {
      return;
    }
    // Replaces the focus listener set by initialize; the wrapper keeps the background switching
    // but calls neither showKeyboard nor hideKeyboard.
    getQueryTextView().setOnFocusChangeListener(new OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        listener.onFocusChange(v, hasFocus);
        setViewBg(hasFocus);
      }
    });
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setOnSuggestionDismissListener(com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget.OnSuggestionDismissListener)
   */
  @Override
  public void setOnSuggestionDismissListener(OnSuggestionDismissListener l) {
    // Set straight on the popup, which is created here if needed.
    getSuggestionPopup().setOnDismissListener(l);
    
  }

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setOnSuggestionScrollListener(android.widget.AbsListView.OnScrollListener)
   */
  @Override
  public void setOnSuggestionScrollListener(AbsListView.OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
    
  }

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setOnSuggestionShowUpListener(com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget.OnSuggestionShowUpListener)
   */
  @Override
  public void setOnSuggestionShowUpListener(OnSuggestionShowUpListener listener) {
    // Registering the relay rather than the listener lets showSuggestionList clear and restore it
    // freely.
    showUpListener = listener;
    getSuggestionPopup().setOnShowUpListener(forwardingShowUpListener);
  }

  /**
   * Sets the query text.
   * 
   * @param query the query string
   * @param submit whether to submit the query
   * @param voiceInput whether the query came from voice input
   */
  public void setQuery(String query, boolean submit, boolean voiceInput) {
    // The voice flag is set before setQuery, so a submit that setQuery starts already sees it.
    control.setVoiceInput(voiceInput); 
    setQuery(query, submit);
  }
  
  public void setScreenId(String screenId) {
    this.screenId = screenId;
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setSuggestionDisplayEnabled(boolean)
   */
  @Override
  public void setSuggestionDisplayEnabled(boolean enabled){
    // Takes effect with the next Suggestion[] update; a list already open stays open.
    displayEnabled = enabled;
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setSuggestionListPositionOffset(int, int)
   */
  @Override
  public void setSuggestionListPositionOffset(int offsetX, int offsetY) {
    // An open list moves only when it is next shown or resized.
    positionOffsetX = offsetX;
    positionOffsetY = offsetY;
  }

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setSuggestionListWidth(int)
   */
  @Override
  public void setSuggestionListWidth(int width) {
    // Applied to the popup now and also used by updatePopupSize on every resize.
    listWidth = width;
    getSuggestionPopup().setWidth(listWidth);
  }

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setSuggestionRequestEnabled(boolean)
   */
  @Override
  public void setSuggestionRequestEnabled(boolean enabled){
    requestEnabled = enabled;
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#setUseDefaultBackground(boolean)
   */
  @Override
  public void setUseDefaultBackground(boolean useDefault) {
    // Takes effect on the next setViewBg call, such as the next focus change.
    useDefaultBackground = useDefault;
  }
  
  /**
   * Override this to handle view background changes.
   * @param hasFocus
   */
  protected void setViewBg(boolean hasFocus) {
    // Does nothing unless default backgrounds are on; subclasses override it to change that.
    if (!useDefaultBackground) {
      return;
    }
    int bgResId = hasFocus ? R.drawable.ltk_suk_search_box_selected
        : R.drawable.ltk_suk_search_box;
    setBackgroundResource(bgResId);
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#showProgressWheel()
   */
  @Override
  public void showProgressWheel() {
     AnimationDrawable progress = (AnimationDrawable) context.getResources()
      .getDrawable(R.anim.ltk_suk_progress_wheel);
      // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its minimum
      // first; it replaces any other compound drawables.
      progress.setBounds(0, 0, progress.getMinimumWidth(), progress.getMinimumHeight());
      getQueryTextView().setCompoundDrawables(null, null, progress, null);
      progress.start();
  }
  
  /**
   * Requests suggestions for an empty query, which shows the recent search suggestion list.
   */
  public void showRecentsSuggestionList() {
    control.loadSuggestions("");
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#showSuggestionList()
   */
  @Override
  public void showSuggestionList() {
    ListPopupMenu mPopup = getSuggestionPopup();
    // An open list is left as is; with no rows nothing is shown.
    if (mPopup.isShowing()) {
      return;
    }
    if (mPopup.getAdapter().getCount() <= 0) {
      return;
    }
    // Only a movie tip row carries a ProxMatchContent[] tag, and its display fires no show-up
    // callback.
    if(mPopup.getAdapter().getItem(0).getView().getTag() instanceof ProxMatchContent[]){
      //movie tip list gets no show-up callback
      mPopup.setOnShowUpListener(null);
    }
    // The list starts half a screen above its place and slides down; with a screen height of 1920
    // it starts at -960. The box is disabled while it slides.
    mPopup.getListView().setTranslationY(-WindowUtils.getScreenHeight(getContext())/2);
    mPopup.getListView()
            .animate()
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationStart(Animator animation) {
                setEnabled(false);
              }

              @Override
              public void onAnimationEnd(Animator animation) {
                setEnabled(true);
              }
            }).translationY(0);
    mPopup.getListView().setSelection(0);
    mPopup.showAsDropDown(this, positionOffsetX, positionOffsetY);
    updatePopupSize(itemCount);
    // Registered again after showing, so only the movie tip display skips the callback and later
    // displays fire it.
    mPopup.setOnShowUpListener(forwardingShowUpListener);
  }
  
  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#updateSuggestionList(com.evridor.search.ui.model.ResultDescription, com.evridor.common.data.ProxMatchContent[])
   */
  @Override
  public void updateSuggestionList(ResultDescription resultDesc,
      ProxMatchContent[] tips) {
    // Null or empty input returns without dismissing an open list, unlike the Suggestion[]
    // overload.
    if (resultDesc == null || tips == null) {
      return;
    } 
    if (tips.length == 0) {
      return;
    }
    this.lastSuggestType = SuggestType.MovieTip;
    final ListPopupMenu mPopup = getSuggestionPopup();
    // Touches outside the popup go to it for movie tips but not for normal suggestions.
    mPopup.setOutsideTouchable(true);
    ListViewAdapter suggestionListAdapter = mPopup.getAdapter();
    // The adapter is left with one description row whose tag is the tips array; tap handling and
    // showSuggestionList use that tag.
    suggestionListAdapter.removeAll();
    ListItem item = new ListItem(getContext(),
        R.layout.ltk_suk_searchview_desc_item);
    suggestionListAdapter.add(item);
    item.setText(R.id.ltk_suk_item_text, resultDesc.getLine1());
    item.getView().setTag(tips);
    // A refusal leaves the new row in the adapter but shows nothing and keeps the old itemCount.
    if (beforeShowUpListener != null 
        && !beforeShowUpListener.onBeforeMovieTipShowUp(resultDesc, tips)) {
      return;
    }
    itemCount = 1;
    // Movie tips use a transparent list background and normal suggestions the bubble drawable.
    mPopup.getListView().setBackgroundResource(R.color.ltk_suk_transparent);
    showSuggestionList();
  }

  /* (non-Javadoc)
   * @see com.evridor.search.ui.widget.suggestionbox.SuggestionBoxWidget#updateSuggestionList(com.evridor.search.ui.model.Suggestion[], java.lang.String)
   */
  @Override
  public synchronized void updateSuggestionList(Suggestion[] suggestions,
      String query) {
    // Any of these conditions dismisses the list, including a view with no window token.
    if(!displayEnabled || mIsQuerySubmitted || suggestions == null 
        || suggestions.length == 0 || getWindowToken() == null){
      dismissSuggestionList();
      return;
    }
    // Results for a non-empty query are ignored when the text box is now empty; the list is
    // neither refilled nor dismissed.
    if(StringUtils.isEmpty(getQueryTextView().getText().toString()) && !StringUtils.isEmpty(query)){
      return;
    }
    lastSuggestType = SuggestType.Normal;
    final ListPopupMenu mPopup = getSuggestionPopup();
    mPopup.setOutsideTouchable(false);
    ListViewAdapter suggestionListAdapter = mPopup.getAdapter();
    suggestionListAdapter.removeAll();
    int listSize = context.getResources().getInteger(R.integer.ltk_suk_suggestion_display_size);
    // Shows at most the resource's display size of suggestions, in the order given.
    for(int i = 0; i < listSize && i < suggestions.length; i++){
      Suggestion suggestion = suggestions[i];
      ListItem item = new ListItem(getContext());
      suggestionListAdapter.add(item);
      int resId;
      String text;
      // With no line1, line2 fills the first text slot; otherwise line1 takes the first slot and
      // line2 the second.
      if (StringUtils.isEmpty(suggestion.getLine1())) {
        resId = R.id.ltk_suk_line1;
        text = suggestion.getLine2();
      } else {
        item.setText(R.id.ltk_suk_line1, suggestion.getLine1(), View.GONE);
        resId = R.id.ltk_suk_line2;
        text = suggestion.getLine2();
      }
      item.setText(resId, text, View.GONE);
      // A distance of exactly 0 leaves the third line unset.
      if (suggestion.getDistance() != 0.0f) {
        String formatDistance = DistanceUtils.getFormatDistance(context,
                suggestion.getDistance(), ltkContext.getMeasurement());
        item.setText(R.id.ltk_suk_line3, formatDistance, View.GONE);
      }
      item.setBitmap(R.id.ltk_suk_image, suggestion.getTypeImageRes());
      item.getView().setTag(suggestion);
      // Rows of type 9 show the bookmark image; other types keep the layout's own visibility for
      // it.
      if (suggestion.getType() == 9) {
        View bookMarkImage = item.getView().findViewById(R.id.ltk_suk_item_bookmark);
        bookMarkImage.setVisibility(View.VISIBLE);
      }
    }
    if (beforeShowUpListener != null 
        && !beforeShowUpListener.onBeforeSuggestionShowUp(suggestions)) {
      return;
    }
    // Example: a display size of 5 and 8 suggestions gives 5 rows; 3 suggestions give 3.
    itemCount = Math.min(listSize, suggestions.length);
    mPopup.getListView().setBackgroundResource(R.drawable.ltk_suk_list_bubble);
    showSuggestionList();
  }

  /**
   * Enum for suggestion type
   */
  public enum SuggestType{Normal, MovieTip, None}
}
