/*
 * Shows up to three alternative routes as tappable rows in a header table, with a summary line
 * that describes the chosen route. loadRoutes or reloadRoutes stores the route array and calls
 * populateTable, which rebuilds every row, binds its time, distance and icons, and fills the
 * summary through updateAdditionalInfo. A touch on a row goes through setSelected, which repaints
 * the rows in refreshView, notifies the OnSelectChangeListener, shows the destination name and
 * rebuilds the summary. After the summary changes, a one-shot pre-draw listener reports the view's
 * bottom edge to the OnViewVisibleHeightChangedListener. The row tag, set to the route index,
 * links rows, routes and the icon arrays.
 */
package com.evridor.navigation.widget.view.routeselectheader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evridor.common.data.MapLocation;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.utils.AnimatorHelper;
import com.evridor.navigation.widget.view.utils.TripUtils;

public class RouteSelectionTableView extends FrameLayout {

  protected TextView                     additionalInfo;
  protected View                         cancelBtn;
  protected View                         tableContainer;
  protected LinearLayout                 table;
  protected TextView                     destination;
  protected ImageView                    routeOptionBtn;
  protected RelativeLayout               contentView;
  /**
   * Mode value 3 swaps the traffic-delay icon for the empty circle in bindRouteItem; the same
   * value also picks the option button icon.
   */
  private int                            transportMode = 0;
  /**
   * When true, rows are bound through the detour path and updateAdditionalInfo uses the detour and
   * current labels instead of the fastest label.
   */
  private boolean                        forDetour     = false;
  private RouteInformation[]             routes        = null;
  /**
   * Active route index from loadRoutes; it is read only while building detour rows, to decide
   * which row counts as current.
   */
  private int                            selectedIndex;
  private OnSelectChangeListener         selectListener;
  private Boolean                        pendingFlag;
  private OnViewVisibleHeightChangedListener visibleHeightListener;
  /**
   * Last bottom edge reported to the height listener; populateTable resets it to 0 so the next
   * measurement is always reported.
   */
  private int                            visibleHeight;
  /**
   * Green and gray route badges, indexed by row tag; each array holds three entries, one per row
   * position.
   */
  private static final int[]                           routIconOnIndex  = { R.drawable.com_evridor_navui_rs_map_a_green,
      R.drawable.com_evridor_navui_rs_map_b_green, R.drawable.com_evridor_navui_rs_map_c_green };
  private static final int[]                           routIconOffIndex = { R.drawable.com_evridor_navui_rs_map_a_gray,
      R.drawable.com_evridor_navui_rs_map_b_gray, R.drawable.com_evridor_navui_rs_map_c_gray };

  public RouteSelectionTableView(Context context) 
  {
    super(context);
    init();
  }

  public RouteSelectionTableView(Context context, AttributeSet attrs) 
  {
    super(context, attrs);
    init();
  }

  public RouteSelectionTableView(Context context, AttributeSet attrs, int defStyle) 
  {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * Runs on every load or reload: it throws away all rows and inflates new ones, so any selection
   * flag on old rows is lost. The height comes from a dp integer resource converted to pixels, for
   * example 48 at density 2.0 gives 96 px, and weight 1 makes rows share the table. selectedRoute
   * only chooses the summary text.
   */
  private void populateTable(int selectedRoute, Preferences preferences) 
  {
    Context ctx = getContext();

    int height =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            getResources().getInteger(R.integer.com_evridor_navui_routeselectiontable_height),
            ctx.getResources().getDisplayMetrics());

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
    layoutParams.weight = 1;

    updateOptionIcon();

    // Clear previous views
    visibleHeight = 0;
    clearViews();

    // Counts non-selected rows seen so far: with selectedIndex 1 and three routes, rows 0, 1 and 2
    // get 1, 1 and 2.
    int detourIndex = 0;

    for (int i = 0; i < routes.length; i++) 
    {
      RouteInformation route = routes[i];
      // A lone route uses a separate one-item layout; two or more routes use the regular item
      // layout.
      View itemView =
          routes.length == 1 ? LayoutInflater.from(getContext()).inflate(
              R.layout.com_evridor_navui_widget_routeselectheader_table_one_item, null)
              : LayoutInflater
                  .from(getContext()).inflate(
                      R.layout.com_evridor_navui_widget_routeselectheader_table_item, null);

      // The tag is the route index that the touch handler, bindRouteItem and refreshView read
      // back.
      itemView.setTag(i);
      if (forDetour == true) {
        
        if (i != selectedIndex) {
          detourIndex++;
        }
        bindRouteItem(route, itemView, preferences, i == selectedIndex, detourIndex);
      }
      else {
        bindRouteItem(route, itemView, preferences);
        
      }
      itemView.setClickable(true);
      itemView.setFocusable(true);
      // for touch mode
      itemView.setFocusableInTouchMode(true);
      // Consumes every touch event on the row and selects it on finger lift, which goes through
      // setSelected with listener notification enabled.
      itemView.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            Integer tag = (Integer) v.getTag();
            RouteSelectionTableView.this.setSelected(tag);
          }
          return true;

        }
      });

      // Rows are added in route order, so a row's child position equals its tag.
      table.addView(itemView, layoutParams);
    }
    requestLayout();
    updateAdditionalInfo(selectedRoute);
  }

  /**
   * Adds a listener that fires once before the next draw, when layout is done, removes itself and
   * compares the anchor's bottom with the last value. Returning false cancels that one draw pass.
   * Each call adds a new listener.
   */
  private void observeVisibleHeight(final View anchor) 
  {
    if (anchor != null) {
      getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
          getViewTreeObserver().removeOnPreDrawListener(this);
          int y = anchor.getBottom();
          if (y != visibleHeight) {
            visibleHeight = y;
            if (visibleHeightListener != null) {
              visibleHeightListener.onVisibleHeightChanged(visibleHeight);
            }
          }
          return false;
        }

      });
    }
  }

  /**
   * Non-detour binding: never marked current, detour index 0.
   */
  private void bindRouteItem(RouteInformation route, View itemView, Preferences preferences) 
  {
    bindRouteItem(route, itemView, preferences, false, 0);
  }

  /**
   * Fills one row from a route. The drawables need explicit bounds because setCompoundDrawables
   * uses them as set. The badge depends on getSelected(): while populateTable is building, only
   * fresh rows are in the table, none of them marked selected, so the gray badge is chosen;
   * refreshView sets the final badge.
   */
  private void bindRouteItem(RouteInformation route, View itemView, Preferences preferences, boolean current) 
  {
    TextView timeView = (TextView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_route_time);
    timeView.setText(TripUtils.getTimeText(getContext(), route, current));

    int resId = TripUtils.getTrafficDelayResId(getContext(), route);

    Drawable trafficIcon = getResources().getDrawable(resId);

    int w = trafficIcon.getIntrinsicWidth();
    int h = trafficIcon.getIntrinsicHeight();

    trafficIcon.setBounds(0, 0, w, h);

    Drawable emptyCircle = getResources().getDrawable(R.drawable.com_evridor_navui_traffic_circle_empty);
    w = emptyCircle.getIntrinsicWidth();
    h = emptyCircle.getIntrinsicHeight();
    emptyCircle.setBounds(0, 0, w, h);

    TextView distanceView = (TextView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_distance);
    distanceView.setText(TripUtils.getDistanceText(getContext(), preferences, route, current));

    // transportation mode 3 shows the empty circle instead of the traffic delay icon
    if (3 != transportMode) {
      timeView.setCompoundDrawables(trafficIcon, null, null, null);
    }
    else {
      timeView.setCompoundDrawables(emptyCircle, null, null, null);
    }

    distanceView.setCompoundDrawables(emptyCircle, null, null, null);

    // The current label is null-checked, so item layouts without it are still accepted.
    TextView currentView = (TextView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_current);
    if (currentView != null) {
      if (current == true) {
        currentView.setVisibility(View.VISIBLE);
    }
      else {
        currentView.setVisibility(View.GONE);
      }
      currentView.setCompoundDrawables(emptyCircle, null, null, null);
    }

    ImageView routeIndex =
        (ImageView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_rout_index);
    // The tag must already be set, because the unboxing cast fails on a null tag.
    int id = (Integer) itemView.getTag();

    if (getSelected() != id) {
      routeIndex.setBackgroundResource(routIconOffIndex[id]);
    }
    else {
      routeIndex.setBackgroundResource(routIconOnIndex[id]);
    }
  }

  /**
   * Detour variant of the item binding; the detour index is not used yet and the item is bound
   * like a regular one.
   */

  private void bindRouteItem(RouteInformation route, View itemView, Preferences preferences, boolean current,
      int detourIndex) 
  {
    bindRouteItem(route, itemView, preferences, current);
  }

  /**
   * Replaces the option button background with the icon for the current transport mode; callers
   * change the mode first with setTransportationMode.
   */
  private void updateOptionIcon() 
  {
    int id = TripUtils.getTransportationIconResId(transportMode);
    Drawable btnDrawable =  getResources().getDrawable(id);

    routeOptionBtn.setBackgroundDrawable(btnDrawable);
}

  private void clearViews() 
  {
    table.removeAllViews();
  }

  /**
   * Inflates the content layout without a parent, then attaches it at full width and wrapped
   * height, and caches the child views that the other methods use.
   */
  private void init() 
  {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    contentView =
        (RelativeLayout) inflater.inflate(R.layout.com_evridor_navui_widget_routeselectheader_table_content,
            null);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    addView(contentView, params);

    tableContainer = contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_table_container);
    routeOptionBtn = (ImageView) contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_routeoption_btn);
    cancelBtn = contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_cancel_rts);
    destination = (TextView) contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_routeoption_destination);
    table = (LinearLayout) contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_routeoption_table);
    additionalInfo = (TextView) contentView.findViewById(R.id.com_evridor_navui_widget_rtsheader_additionalinfo);
  }

  /**
   * The parameter is a route index, not a length; a negative value, such as -1 from getSelected,
   * leaves the summary as it is. The text is built from a label, the via description, a line
   * separator, an includes label, then each route property with a leading space and a trailing
   * comma.
   */
  private void updateAdditionalInfo(int length) 
  {
    if (length < 0) {
      return;
    }
    RouteInformation curRoute = routes[length];
    StringBuffer sb = new StringBuffer();
    String viaStr = curRoute.getRouteDescription();
    // Adds spaces only when the description has commas but no comma-space at all, so "A,B" becomes
    // "A, B" and mixed text is left alone.
    if (viaStr.indexOf(",") >= 0 && viaStr.indexOf(", ") < 0) {
      viaStr = viaStr.replaceAll(",", ", ");
    }
    final String ENDLER = System.getProperty("line.separator");
    boolean addPostfix = false;

    if (this.forDetour == false) {

      if (length == 0) {
        sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_fastest));
      }

    }
    else {

      if (length == 0) {
        sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_detour));
      }

      else {
        sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_current));
        // The number is only added when there are more than two rows.
        if (table.getChildCount() > 2) {
        sb.append(" ").append(String.valueOf(length));
        }
      }
    }

    sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_via)).append(" ")
        .append(viaStr).append(ENDLER)
        .append(getResources().getString(R.string.com_evridor_navui_includes)).append(" ");
    for (RouteInformation.RouteProperty property : curRoute.getRouteProperties()) {

      switch (property) {
        case FERRY:
          sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_ferries));
          addPostfix = true;
          sb.append(",");
          break;
        case HIGHWAY:
          sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_highways));
          addPostfix = true;
          sb.append(",");
          break;
        case HOV:
          sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_HOVs));
          addPostfix = true;
          sb.append(",");
          break;
        case TOLL_ROAD:
          sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_toll_roads));
          addPostfix = true;
          sb.append(",");
          break;
        case UNPAVED_ROAD:
          sb.append(" ").append(getResources().getString(R.string.com_evridor_navui_unpaved_roads));
          addPostfix = true;
          sb.append(",");
          break;

        default:
          break;
      }
    }
    int len = sb.length();

    // With no listed property, text from the last line separator up to the final character is
    // deleted, dropping the includes label but keeping its trailing space; otherwise only the last
    // property's comma is trimmed.
    if (addPostfix == false) {
      int index = sb.lastIndexOf(ENDLER);
      if (index > 0) {
        sb.delete(index, len - 1);
      }
    }
    else {
      // delete the last ","
      if (sb.charAt(len - 1) == ',') {
        sb.deleteCharAt(len - 1);
      }
    }

    // hide the additional info if there is no text
    if (sb.length() > 0) {
      additionalInfo.setText(sb.toString());
      if (additionalInfo.getVisibility() != View.VISIBLE) {
        setAdditionalInfoVisible(true);
    }

      // The summary may change the view's height, so the bottom edge is measured again before the
      // next draw.
      observeVisibleHeight(this);
    }
    else {
      if (additionalInfo.getVisibility() == View.VISIBLE) {
        setAdditionalInfoVisible(false);
      }
    }
  }

  /**
   * Fades the summary in, or fades it out and sets it to GONE so it frees its layout space.
   */
  private void setAdditionalInfoVisible(final boolean isVisible) 
  {
    if (isVisible == true)
    {
      AnimatorHelper.show(additionalInfo, R.animator.com_evridor_navui_widget_fade_in);
      return;
    }
    AnimatorHelper.hide(additionalInfo, R.animator.com_evridor_navui_widget_fade_out, View.GONE);
  }

  public View getCancelButton() 
  {
    return cancelBtn;
  }

  public View getRouteOptionsButton() 
  {
    return routeOptionBtn;
  }

  /**
   * Derives the selection from the rows' selected flags and returns the first flagged position, or
   * -1 when no row is flagged or the table is empty.
   */
  public int getSelected() 
  {
    for (int i = 0; i < table.getChildCount(); i++) {
      View item = table.getChildAt(i);
      if (item.isSelected() == true) {
        return i;
      }
    }
    return -1;
  }

  public int getTransportationMode() 
  {
    return transportMode;
  }

  public boolean isForDetour() 
  {
    return forDetour;
  }

  /**
   * Null or empty input keeps the previous routes and rows. chosenRoute picks the summary text,
   * activeRoute marks the current route for detour rows; no row is highlighted until setSelected
   * runs.
   */
  public void loadRoutes(RouteInformation[] routes, int chosenRoute, int activeRoute, Preferences preferences,
      long resultID) 
  {
    if (routes == null || routes.length <= 0) {
      return;
    }

    this.routes = routes;
    this.selectedIndex = activeRoute;
    populateTable(chosenRoute, preferences);
  }

  /**
   * Selection can no longer be switched off; this method does nothing.
   * */
  public void setSelectable(boolean selectable) 
  {
  }

  /**
   * Strips the old content view and inflates a new one, rebinding every cached view field; the new
   * table starts empty until routes are loaded again.
   */
  public void orientationChanged() 
  {
    contentView.removeAllViews();
        init();
  }

  /**
   * Rebinds existing rows in place, matched by position, without inflating or clearing, so
   * selection flags survive; routes with no matching row are skipped.
   */
  public void refreshRoutes(Preferences preferences) 
  {
    updateOptionIcon();

    if (routes != null) {
      for (int i = 0; i < routes.length; i++) {
        RouteInformation route = routes[i];
        View itemView = table.getChildAt(i);
        if (itemView != null) {
          bindRouteItem(route, itemView, preferences, false);
      }
    }
    }
  }

  /**
   * Resets every underline to the unselected color, then marks only the row at the selected
   * position with the green badge and selected color. Other rows get their gray badge by tag and
   * lose their selected flag.
   */
  protected void refreshView(Integer selected) 
  {
    for (int i = 0; i < table.getChildCount(); i++) {
      View itemView = table.getChildAt(i);
      // update label
      ImageView routeIndex =
          (ImageView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_rout_index);
      ImageView underline = (ImageView) itemView.findViewById(R.id.com_evridor_navui_widget_rtsheader_underline);

      if (underline != null) {
        underline.setBackgroundColor(getResources().getColor(
            R.color.com_evridor_navui_rtsheader_table_item_unselected));
      }
      if (i == selected) {

        itemView.setSelected(true);

        routeIndex.setBackgroundResource(routIconOnIndex[selected]);

        if (underline != null) {
          underline.setBackgroundColor(getResources().getColor(
              R.color.com_evridor_navui_rtsheader_table_item_selected));
        }
      }
      else {

        Integer index = (Integer) itemView.getTag();
        routeIndex.setBackgroundResource(routIconOffIndex[index]);
        itemView.setSelected(false);
      }
    }
  }

  /**
   * Reads the current selection before rebuilding, because populateTable discards the flagged
   * rows; that index drives the summary. The requested selection is then applied without notifying
   * the select listener.
   */
  public void reloadRoutes(Preferences preferences, int selected) 
  {
    if (routes == null || routes.length <= 0) {
      return;
    }

    int selectedRoute = getSelected();
    populateTable(selectedRoute, preferences);
    setSelected(selected, true, false);

  }

  public void setForDetour(boolean forDetour) 
  {
    this.forDetour = forDetour;
  }

  public void setOnSelectChangeListener(OnSelectChangeListener selectListener) 
  {
    this.selectListener = selectListener;
  }

  public void setOnVisibleHeightChangedListener(OnViewVisibleHeightChangedListener listener) 
  {
    this.visibleHeightListener = listener;
  }

  public void setSelected(int index) 
  {
    setSelected(index, true);
  }

  /**
   * Both flags are passed as true whatever fromClick holds, so this path always notifies the
   * select listener.
   */
  public void setSelected(int index, boolean fromClick) 
  {
    setSelected(index, true, true);
  }

  /**
   * Negative indexes are ignored. The index must be below the route count, because routes[index]
   * is read even when no row exists at that position.
   */
  public void setSelected(int index, boolean fromClick, boolean shouldRefreshRouteLine) 
  {
    if (index >= 0 == false) {
      return;
    }

    refreshView(index);

    View selectedItem = table.getChildAt(index);
    if (selectedItem != null && selectListener != null && shouldRefreshRouteLine) {
      selectListener.onSelectChanged((Integer) selectedItem.getTag());
    }

    // Falls back from the destination name to the first compact address, then to the second when
    // the first is empty and at least two exist; if all are empty, the text is set to null or
    // empty.
    String description = routes[index].getDestination().getName();
    if (description == null || description.equals("")) {
      MapLocation destination = routes[index].getDestination().getLocation();
      if (destination != null) {
        int count = destination.getCompactAddressCount();
        if (count > 0) {
          description = destination.getCompactAddress(0);
          if ((description == null || description.equals("")) && count > 1) {
            description = destination.getCompactAddress(1);
          }
        }
      }
    }
    destination.setText(description);

    updateAdditionalInfo(index);
  }

  public void setTransportationMode(int transportationMode) 
  {
    this.transportMode = transportationMode;
  }

  /**
   * Receives the row tag of the newly selected row, which equals its route index.
   */
  public interface OnSelectChangeListener 
  {
    public void onSelectChanged(int index);
  }

  /**
   * Receives the bottom edge, in pixels, of the whole header as measured before a draw.
   */
  public interface OnViewVisibleHeightChangedListener 
  {
    public void onVisibleHeightChanged(int height);
  }
}
