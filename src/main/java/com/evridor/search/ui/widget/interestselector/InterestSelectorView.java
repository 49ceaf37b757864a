/*
 * Shows the user's interests as a list in which selected rows are shifted right by a shared
 * offset, and keeps that selection stored through an InterestSelectorControl. initialize must run
 * first: it creates the control and reads the offset, then inflates the layout, which builds the
 * list and restores the stored selection. A row click selects only that row, the all-category
 * button selects every row, and a long click toggles delete mode, where removable rows can be
 * deleted after confirmation with a slide-out. After each change the full list and the selection
 * are saved to the control. Animations use ViewPropertyAnimator when the SDK level reaches a
 * configured resource value, and SlideAnimation otherwise.
 */
package com.evridor.search.ui.widget.interestselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.R;
import com.evridor.search.ui.common.LocationProvider;
import com.evridor.search.ui.internal.views.InterestListItem;
import com.evridor.search.ui.internal.views.ListItem;
import com.evridor.search.ui.internal.views.ListViewAdapter;
import com.evridor.search.ui.model.Interest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InterestSelectorView
  extends FrameLayout
{
  /**
   * Animation type codes, each a distinct bit value, used by animateView and SlideAnimation;
   * ViewPropertyAnimator handles only SLIDE_IN and SLIDE_OUT_RIGHT.
   */
  private static final int ANIM_SLIDE_DOWN = 4;
  private static final int ANIM_SLIDE_IN = 1;
  private static final int ANIM_SLIDE_OUT_LEFT = 8;
  private static final int ANIM_SLIDE_OUT_RIGHT = 2;
  /**
   * A resource ID, not a duration in milliseconds; getAnimationDuration resolves it against the
   * current resources.
   */
  private static final int ANIMATION_DURATION = R.integer.ltk_suk_interest_selector_animation_duration;
  public static final String TAG = InterestSelectorView.class.toString();
  /**
   * Static, so it is shared by every instance and overwritten by each initialize call; it is the X
   * translation that marks a row as selected.
   */
  private static float translationOffset;
  /**
   * Drives both the scale of the all-category button and which branch a row click takes; it is set
   * by selectAll, restoreSelection and updateAllButtonState.
   */
  private boolean allSelected = false;
  private boolean deleteMode = false;
  private View footerView;
  private InterestSelectorControl interestControl;
  private ListViewAdapter listAdapter;
  private ListView listView;
  private AnimatorListenerAdapter noOpAnimatorListener = new NoOpAnimatorListener();
  /**
   * The rows currently shifted right; syncSelectionToControl copies them to the control, and
   * notifySelected reports them.
   */
  private Set<InterestListItem> selectedItems = new HashSet<InterestListItem>();
  private ViewGroup rootView;
  
  public InterestSelectorView(Context context)
  {
    super(context);
  }
  
  public InterestSelectorView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public InterestSelectorView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Wraps one view in a list so it goes through the same pre-draw scheduling as batch animations.
   */
  private void animateSingleView(int animationType, View view)
  {
    ArrayList views = new ArrayList();
    views.add(view);
    animateViews(animationType, views);
  }
  
  /**
   * Pivots are set to the top-left corner. In the ViewPropertyAnimator path, any type other than
   * SLIDE_IN or SLIDE_OUT_RIGHT gets a duration and listener but requests no property change. The
   * fallback adapts SlideAnimation's end callback to the AnimatorListenerAdapter, passing null as
   * the Animator.
   */
  private void animateView(int animationType, View view, final AnimatorListenerAdapter listener)
  {
    view.setPivotX(0.0F);
    view.setPivotY(0.0F);
    if (supportsViewPropertyAnimation())
    {
      ViewPropertyAnimator animator = view.animate();
      animator.setDuration(getAnimationDuration());
      animator.setListener(listener);
      switch (animationType)
      {
      case ANIM_SLIDE_IN: 
        animator.translationX(translationOffset);
        return;
      case ANIM_SLIDE_OUT_RIGHT: 
        animator.translationX(0.0F);
        return;
      default: 
        return;
      }
    }
    SlideAnimation slideAnimation = new SlideAnimation(animationType, view);
    slideAnimation.setAnimationListener(new NoOpAnimationListener()
    {
      public void onAnimationEnd(Animation animation)
      {
        listener.onAnimationEnd(null);
      }
    });
    slideAnimation.start();
  }
  
  private void animateViews(int animationType, List<View> views)
  {
    animateViewsWithListener(animationType, views, this.noOpAnimatorListener);
  }
  
  /**
   * Views are marked transient so the ListView keeps them while invalidateViews forces a redraw.
   * The animations start only on the next pre-draw, after layout has run, and the listener removes
   * itself first so it fires just once. Returning true lets that frame draw.
   */
  private void animateViewsWithListener(final int animationType, final List<View> views, final AnimatorListenerAdapter listener)
  {
    this.listView.invalidateViews();
    final ViewTreeObserver observer = this.listView.getViewTreeObserver();
    Iterator<View> iterator = views.iterator();
    while (iterator.hasNext()) {
      setHasTransientState(iterator.next(), true);
    }
    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      public boolean onPreDraw()
      {
        observer.removeOnPreDrawListener(this);
        Iterator<View> iterator = views.iterator();
        while (iterator.hasNext())
        {
          View view = iterator.next();
          InterestSelectorView.this.animateView(animationType, view, listener);
          InterestSelectorView.this.setHasTransientState(view, false);
        }
        return true;
      }
    });
  }
  
  /**
   * Yes dismisses the dialog and then starts the animated removal of the row at position; Cancel
   * only dismisses.
   */
  private void confirmDelete(final int position, final InterestListItem item)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage("Do you want to delete the selected category?");
    builder.setTitle("Delete");
    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
        InterestSelectorView.this.removeItemAnimated(position, item);
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }
  
  private int getAnimationDuration()
  {
    return getContext().getResources().getInteger(ANIMATION_DURATION);
  }
  
  /**
   * Linear scan over the adapter that trims the row's displayed text but not the name passed in. A
   * row showing " Food " matches "Food", but the name "Food " matches nothing.
   */
  private boolean hasItemNamed(String name)
  {
    for (int i = 0; i < this.listAdapter.getCount(); i++) {
      if (this.listAdapter.getItem(i).getText(R.id.ltk_suk_item_text).trim().equals(name)) {
        return true;
      }
    }
    return false;
  }
  
  private void inflateLayout()
  {
    // Inflated without a parent, so setupListView can wire the list before the tree is attached to
    // this view.
    this.rootView = ((ViewGroup)((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.ltk_suk_interest_selector, null));
    setupListView();
    addView(this.rootView);
  }
  
  /**
   * Each stored interest is compared with each adapter row, trimming only the stored name, and
   * every matching row is selected and shifted at once, without animation. Duplicate stored names
   * add the same row only once because selectedItems is a set. Afterwards allSelected is set to
   * true whatever matched, and the button is scaled to match.
   */
  private void restoreSelection()
  {
    InterestListItem[] storedItems = this.interestControl.loadUserInterests();
    for (int i = 0; i < this.listAdapter.getCount(); i++)
    {
      InterestListItem listItem = (InterestListItem)this.listAdapter.getItem(i);
      for (InterestListItem storedItem : storedItems) {
        if (storedItem.getInterest().getName().trim().equals(listItem.getInterest().getName()))
        {
          this.selectedItems.add(listItem);
          this.listAdapter.getView(i, null, null).setTranslationX(translationOffset);
        }
      }
    }
    syncSelectionToControl();
    this.interestControl.notifySelected(toInterestArray(this.selectedItems));
    this.allSelected = true;
    updateAllCategoryButton();
    this.listView.invalidateViews();
  }
  
  /**
   * Works on each adapter item's own view rather than on the ListView's children. Disabling hides
   * the delete button on every row.
   */
  private void setDeleteMode(boolean enabled)
  {
    this.deleteMode = enabled;
    if (!enabled)
    {
      for (int i = 0; i < this.listAdapter.getCount(); i++) {
        ((ViewGroup)this.listAdapter.getItem(i).getView()).findViewById(R.id.ltk_suk_btn_delete_item).setVisibility(View.GONE);
      }
    }
    else
    {
      // Only removable interests show a delete button
      for (int i = 0; i < this.listAdapter.getCount(); i++) {
        if (((InterestListItem)this.listAdapter.getItem(i)).getInterest().isRemovable()) {
          ((ViewGroup)this.listAdapter.getItem(i).getView()).findViewById(R.id.ltk_suk_btn_delete_item).setVisibility(View.VISIBLE);
        }
      }
    }
  }
  
  /**
   * Ignores null views. ViewCompat lets the call run on the API levels the support library covers.
   */
  private void setHasTransientState(View view, boolean hasTransientState)
  {
    if (view == null) {
      return;
    }
    ViewCompat.setHasTransientState(view, hasTransientState);
  }
  
  /**
   * Needs rootView and interestControl, so it can run only after initialize. The footer is added
   * before setAdapter, the order older ListView versions require. Each call builds a new adapter
   * from the stored interests and restores the selection again.
   */
  private void setupListView()
  {
    this.listView = ((ListView)this.rootView.findViewById(R.id.ltk_suk_menu_list));
    this.listAdapter = new ListViewAdapter(getContext(), R.layout.ltk_suk_interest_selector_item, R.id.ltk_suk_item_text, Arrays.asList(this.interestControl.loadUserInterests()));
    if (this.footerView != null) {
      this.listView.addFooterView(this.footerView);
    }
    this.listView.setAdapter(this.listAdapter);
    this.listView.setDivider(null);
    this.listView.setOnItemClickListener(new ItemClickListener());
    this.listView.setOnItemLongClickListener(new ItemLongClickListener());
    this.listView.setSelector(R.color.ltk_suk_light_gray);
    View allCategoryButton = this.rootView.findViewById(R.id.ltk_suk_btn_all_category);
    allCategoryButton.setOnClickListener(new AllCategoryClickListener());
    allCategoryButton.setOnLongClickListener(new AllCategoryLongClickListener());
    restoreSelection();
  }
  
  private boolean supportsViewPropertyAnimation()
  {
    // The threshold SDK level comes from an integer resource, not a constant.
    return Build.VERSION.SDK_INT >= getContext().getResources().getInteger(R.integer.ltk_suk_android_os_Build_version);
  }
  
  /**
   * Non-InterestListItem entries are skipped, so the array can be shorter than the input; an empty
   * input gives an empty array.
   */
  private Interest[] toInterestArray(Collection<? extends ListItem> items)
  {
    ArrayList<Interest> interests = new ArrayList<Interest>();
    Iterator<? extends ListItem> iterator = items.iterator();
    while (iterator.hasNext())
    {
      ListItem item = iterator.next();
      if ((item instanceof InterestListItem)) {
        interests.add(((InterestListItem)item).getInterest());
      }
    }
    return interests.toArray(new Interest[interests.size()]);
  }
  
  /**
   * allSelected becomes true only when every adapter row is selected, for example 3 of 3. An empty
   * list with an empty selection also counts as all selected (0 == 0).
   */
  private void updateAllButtonState()
  {
    boolean bool = false;
    if (this.selectedItems.size() == this.listAdapter.getCount()) {
      bool = true;
    }
    this.allSelected = bool;
    updateAllCategoryButton();
  }
  
  /**
   * The scale resource is a percentage: a value of 80 gives scaleX 0.8 while all rows are
   * selected, and 1.0 restores the button otherwise. Transient state is cleared right after the
   * animator is configured, not when the animation ends.
   */
  private void updateAllCategoryButton()
  {
    View allCategoryButton = this.rootView.findViewById(R.id.ltk_suk_btn_all_category);
    allCategoryButton.setPivotX(0.0F);
    allCategoryButton.setPivotY(0.0F);
    setHasTransientState(allCategoryButton, true);
    ViewPropertyAnimator animator = allCategoryButton.animate();
    animator.setDuration(getAnimationDuration());
    float scaleX = this.allSelected ? getContext().getResources().getInteger(R.integer.ltk_suk_interest_selector_btn_scalex) / 100.0F : 1.0F;
    animator.scaleX(scaleX);
    setHasTransientState(allCategoryButton, false);
  }
  
  /**
   * A null item is ignored. A duplicate name, compared through hasItemNamed, leaves delete mode
   * and shows a toast without adding anything.
   */
  void addItem(InterestListItem newItem)
  {
    if (newItem == null) {
      return;
    }
    if (hasItemNamed(newItem.getInterest().getName()))
    {
      if (this.deleteMode) {
        setDeleteMode(false);
      }
      Toast.makeText(getContext(), "\"" + newItem.getInterest().getName() + "\"" + getContext().getResources().getString(R.string.ltk_suk_already_exists), Toast.LENGTH_SHORT).show();
      return;
    }
    // Insert the new item before the current last entry
    ListItem lastItem = this.listAdapter.getItem(this.listAdapter.getCount() - 1);
    // Removing and re-appending the last entry places the new item second to last: [A, B, C]
    // becomes [A, B, New, C].
    this.listAdapter.remove(lastItem);
    this.listAdapter.add(newItem);
    this.listAdapter.add(lastItem);
    if (this.deleteMode) {
      setDeleteMode(false);
    }
    // After the next layout, a click on the new row at count - 2 is simulated, so it becomes the
    // only selection. Its translation is then forced, because the view may not have been attached
    // when the slide-in ran.
    this.listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      public boolean onPreDraw()
      {
        InterestSelectorView.this.listView.getViewTreeObserver().removeOnPreDrawListener(this);
        View newItemView = InterestSelectorView.this.listAdapter.getItem(InterestSelectorView.this.listAdapter.getCount() - 2).getView();
        new InterestSelectorView.ItemClickListener().onItemClick(InterestSelectorView.this.listView, newItemView, InterestSelectorView.this.listAdapter.getCount() - 2, 0L);
        newItemView.setTranslationX(InterestSelectorView.translationOffset);
        InterestSelectorView.this.listView.invalidateViews();
        return true;
      }
    });
    // Runs before the simulated click, so this save stores the new list order with the previous
    // selection; the click then saves again.
    syncSelectionToControl();
    this.listView.invalidateViews();
  }
  
  public InterestSelectorControl getControl()
  {
    return this.interestControl;
  }
  
  /**
   * The offset must be read before inflateLayout, because restoreSelection applies it. The host's
   * addInterests uses only the first element of the array it receives.
   */
  public void initialize(LTKContext ltkContext, LocationProvider locationProvider)
  {
    this.interestControl = new InterestSelectorControl(getContext(), ltkContext, locationProvider);
    translationOffset = getContext().getResources().getDimension(R.dimen.ltk_suk_interest_selector_item_transx);
    InterestSelectorControl.Host host = new InterestSelectorControl.Host()
    {
      public void addInterests(Interest[] interests)
      {
        InterestListItem item = new InterestListItem(InterestSelectorView.this.getContext());
        item.setInterest(interests[0]);
        InterestSelectorView.this.addItem(item);
      }
      
      public void selectAll()
      {
        InterestSelectorView.this.selectAll();
      }
    };
    this.interestControl.setHost(host);
    inflateLayout();
  }
  
  /**
   * Called once the slide-out has finished. It drops the row from the selection and the adapter,
   * clears the transient state that removeItemAnimated set, and saves and recomputes the
   * all-selected state.
   */
  final void removeItem(int position, InterestListItem item)
  {
    this.selectedItems.remove(item);
    this.listAdapter.remove(position);
    this.listView.invalidateViews();
    this.interestControl.notifySelected(toInterestArray(this.selectedItems));
    setHasTransientState(item.getView(), false);
    syncSelectionToControl();
    updateAllButtonState();
  }
  
  /**
   * The row is slid left by its full width, and it is removed only when that animation ends, so
   * the adapter keeps it while it is still drawn. The fallback uses SlideAnimation with
   * ANIM_SLIDE_OUT_LEFT.
   */
  private void removeItemAnimated(final int position, final InterestListItem item)
  {
    View itemView = this.listAdapter.getItem(position).getView();
    itemView.setPivotX(0.0F);
    itemView.setPivotY(0.0F);
    this.listView.invalidateViews();
    setHasTransientState(itemView, true);
    if (supportsViewPropertyAnimation())
    {
      AnimatorListenerAdapter removeListener = new AnimatorListenerAdapter()
      {
        public void onAnimationEnd(Animator animator)
        {
          InterestSelectorView.this.removeItem(position, item);
        }
      };
      itemView.animate().setDuration(getAnimationDuration()).setListener(removeListener).translationX(-itemView.getWidth());
      return;
    }
    SlideAnimation slideAnimation = new SlideAnimation(ANIM_SLIDE_OUT_LEFT, itemView);
    slideAnimation.setAnimationListener(new NoOpAnimationListener()
    {
      public void onAnimationEnd(Animation animation)
      {
        InterestSelectorView.this.removeItem(position, item);
      }
    });
    slideAnimation.start();
  }
  
  /**
   * Only rows not already selected are collected for the slide-in, so shifted rows are not
   * animated twice: with 4 rows and 1 selected, 3 views slide. The work after the loop runs only
   * once the index passes the adapter count.
   */
  final void selectAll()
  {
    this.allSelected = true;
    ArrayList viewsToSlide = new ArrayList();
    for (int i = 0;; i ++)
    {
      if (i >= this.listAdapter.getCount())
      {
        this.interestControl.notifySelected(toInterestArray(this.listAdapter.getAll()));
        animateViews(ANIM_SLIDE_IN, viewsToSlide);
        updateAllCategoryButton();
        syncSelectionToControl();
        return;
      }
      if (!this.selectedItems.contains(this.listAdapter.getItem(i))) {
        viewsToSlide.add(this.listAdapter.getView(i, null, null));
      }
      this.selectedItems.add((InterestListItem)this.listAdapter.getItem(i));
    }
  }
  
  /**
   * Inflates the layout without a parent and rebuilds the whole list through setupListView.
   */
  public void setFooterView(int layoutId, View.OnClickListener clickListener)
  {
    this.footerView = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(layoutId, null);
    setupListView();
  }
  
  /**
   * Rebuilds the list so the footer is attached before the adapter is set again.
   */
  public void setFooterView(View view)
  {
    this.footerView = view;
    setupListView();
  }
  
  /**
   * Saves the full list order and, separately, the selected interests. The selected ones are
   * ordered by HashSet iteration, not by list position.
   */
  private void syncSelectionToControl()
  {
    this.interestControl.saveUserInterests(toInterestArray(this.listAdapter.getAll()));
    Interest[] selectedInterests = new Interest[this.selectedItems.size()];
    InterestListItem[] selectedListItems = this.selectedItems.toArray(new InterestListItem[0]);
    for (int i = 0; i < selectedListItems.length; i++) {
      selectedInterests[i] = selectedListItems[i].getInterest();
    }
    this.interestControl.saveAttachedInterests(selectedInterests);
  }
  
  private class AllCategoryClickListener
    implements View.OnClickListener
  {
    private AllCategoryClickListener() {}
    
    public void onClick(View view)
    {
      if (view.getId() == R.id.ltk_suk_btn_all_category)
      {
        // A click while every row is already selected does nothing, so no views are animated
        // again.
        if (InterestSelectorView.this.allSelected) {
          return;
        }
        InterestSelectorView.this.selectAll();
      }
    }
  }
  
  private class AllCategoryLongClickListener
    implements View.OnLongClickListener
  {
    private AllCategoryLongClickListener() {}
    
    public boolean onLongClick(View view)
    {
      if (view.getId() == R.id.ltk_suk_btn_all_category)
      {
        // Consumes the long click so no ordinary click follows it.
        InterestSelectorView.this.setDeleteMode(!InterestSelectorView.this.deleteMode);
        return true;
      }
      return false;
    }
  }
  
  private class ItemClickListener
    implements AdapterView.OnItemClickListener
  {
    private ItemClickListener() {}
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
      // Positions at or past the adapter count belong to the footer row and are ignored.
      if (position >= InterestSelectorView.this.listAdapter.getCount()) {
        return;
      }
      InterestListItem item = (InterestListItem)InterestSelectorView.this.listAdapter.getItem(position);
      // In delete mode a click never changes the selection; non-removable rows ignore it entirely.
      if (InterestSelectorView.this.deleteMode)
      {
        if (item.getInterest().isRemovable()) {
          InterestSelectorView.this.confirmDelete(position, item);
        }
        return;
      }
      // Narrowing from all to one: every other row slides back out, and only the clicked row
      // stays. For example, with 3 rows selected, clicking position 1 slides rows 0 and 2 out.
      if (InterestSelectorView.this.allSelected)
      {
        List<View> views = InterestSelectorView.this.listAdapter.getAllViews();
        views.remove(position);
        InterestSelectorView.this.animateViews(ANIM_SLIDE_OUT_RIGHT, views);
        InterestSelectorView.this.selectedItems.clear();
        InterestSelectorView.this.selectedItems.add((InterestListItem)InterestSelectorView.this.listAdapter.getItem(position));
        InterestSelectorView.this.allSelected = false;
      }
      else
      {
        // Clicking the row that is already the selection does nothing; otherwise the clicked row
        // slides in, every previously selected row slides out, and the selection is replaced.
        if (InterestSelectorView.this.selectedItems.contains(item)) {
          return;
        }
        Iterator<InterestListItem> iterator = InterestSelectorView.this.selectedItems.iterator();
        InterestSelectorView.this.animateSingleView(ANIM_SLIDE_IN, view);
        while (iterator.hasNext()) {
          InterestSelectorView.this.animateSingleView(ANIM_SLIDE_OUT_RIGHT, iterator.next().getView());
        }
        InterestSelectorView.this.selectedItems.clear();
        InterestSelectorView.this.selectedItems.add(item);
      }
      // Listeners are notified with just the clicked interest, even after narrowing from all
      // selected.
      InterestSelectorView.this.interestControl.notifySelected(new Interest[] { item.getInterest() });
      InterestSelectorView.this.updateAllButtonState();
      InterestSelectorView.this.syncSelectionToControl();
    }
  }
  
  private class ItemLongClickListener
    implements AdapterView.OnItemLongClickListener
  {
    private ItemLongClickListener() {}
    
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
      // Any row toggles delete mode, and returning true keeps the item click from firing as well.
      InterestSelectorView.this.setDeleteMode(!InterestSelectorView.this.deleteMode);
      return true;
    }
  }
  
  private class NoOpAnimatorListener
    extends AnimatorListenerAdapter
  {
    private NoOpAnimatorListener() {}
    
    public void onAnimationEnd(Animator animator) {}
    
    public void onAnimationStart(Animator animator) {}
  }
  
  /**
   * Package-private, so anonymous subclasses can override only onAnimationEnd.
   */
  class NoOpAnimationListener
    implements Animation.AnimationListener
  {
    NoOpAnimationListener() {}
    
    public void onAnimationEnd(Animation animation) {}
    
    public void onAnimationRepeat(Animation animation) {}
    
    public void onAnimationStart(Animation animation) {}
  }
  
  /**
   * Legacy fallback that writes the view's translation directly in applyTransformation instead of
   * filling in the Transformation. When the view is not wholly inside the list's visible
   * rectangle, the animation is never attached to it.
   */
  private class SlideAnimation
    extends Animation
  {
    private int animationType;
    private View animatedView;
    private Animation.AnimationListener endListener;
    
    public SlideAnimation(int animationType, View view) {
      this.animationType = animationType;
      this.animatedView = view;
      Rect viewRect = new Rect();
      view.getGlobalVisibleRect(viewRect);
      Rect listRect = new Rect();
      InterestSelectorView.this.listView.getGlobalVisibleRect(listRect);
      // Views outside the visible list jump straight to their final position
      if (!listRect.contains(viewRect)) {
        end();
      } else {
        view.setAnimation(this);
      }
      setDuration(InterestSelectorView.this.getAnimationDuration());
    }
    
    /**
     * Places the view at the final position of its animation type: the offset for slide-in, 0 for
     * slide-out-right and slide-down, and minus its width for slide-out-left.
     */
    private void end()
    {
      switch (this.animationType)
      {
      case ANIM_SLIDE_IN: 
        this.animatedView.setTranslationX(InterestSelectorView.translationOffset);
        return;
      case ANIM_SLIDE_OUT_RIGHT: 
        this.animatedView.setTranslationX(0.0F);
        return;
      case ANIM_SLIDE_DOWN: 
        this.animatedView.setTranslationY(0.0F);
        return;
      case ANIM_SLIDE_OUT_LEFT: 
        this.animatedView.setTranslationX(-this.animatedView.getWidth());
        return;
      default: 
        return;
      }
    }
    
    /**
     * Interpolates linearly. With an offset of 40 px at time 0.5, slide-in and slide-out-right
     * both give 20 px, and slide-out-left on a 300 px view gives -150.
     */
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
      switch (this.animationType)
      {
      case ANIM_SLIDE_IN: 
        this.animatedView.setTranslationX(InterestSelectorView.translationOffset * interpolatedTime);
        return;
      case ANIM_SLIDE_OUT_RIGHT: 
        this.animatedView.setTranslationX(InterestSelectorView.translationOffset - InterestSelectorView.translationOffset * interpolatedTime);
        return;
      case ANIM_SLIDE_DOWN: 
        this.animatedView.setTranslationY(this.animatedView.getHeight() - this.animatedView.getHeight() * interpolatedTime);
        return;
      case ANIM_SLIDE_OUT_LEFT: 
        this.animatedView.setTranslationX(-this.animatedView.getWidth() * interpolatedTime);
        return;
      default: 
        return;
      }
    }
    
    /**
     * Keeps the listener so start can call its end callback directly for views that were never
     * attached.
     */
    public void setAnimationListener(Animation.AnimationListener listener)
    {
      super.setAnimationListener(listener);
      this.endListener = listener;
    }
    
    /**
     * super.start() schedules the animation to begin on the view's next draw, and its end callback
     * then comes through Animation's normal listener path.
     */
    public void start()
    {
      super.start();
      this.animatedView.requestFocusFromTouch();
      // A view that was not attached has already been moved to its final position, so report the end now.
      if (this.animatedView.getAnimation() != this && this.endListener != null) {
        this.endListener.onAnimationEnd(this);
      }
    }
    
    /**
     * Reporting a change of bounds makes the parent redraw the whole area, since the translation
     * moves the view outside its original bounds.
     */
    public boolean willChangeBounds()
    {
      return true;
    }
  }
}
