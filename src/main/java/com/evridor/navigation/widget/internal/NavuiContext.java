package com.evridor.navigation.widget.internal;

import android.content.Context;

import com.evridor.common.InvocationContext;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Place;
import com.evridor.common.data.Rectangle;
import com.evridor.common.data.RouteOptions;
import com.evridor.common.route.RouteInformation;
import com.evridor.navigation.Navigation;
import com.evridor.navigation.Preferences;
import com.evridor.navigation.widget.LocationProvider;
import com.evridor.navigation.widget.MenuItem;
import com.evridor.navigation.widget.NavigationConfiguration;
import com.evridor.navigation.widget.NavigationMap;
import com.evridor.navigation.widget.internal.state.LifecycleState;
import com.evridor.navigation.widget.internal.state.MenuKey;
import com.evridor.navigation.widget.util.NavPreferenceEngine;
import com.evridor.navigation.widget.view.NavWidgetContainer;

/**
 * Navigation UI context holds the current status of views and navigation in the Navigation UI
 * Interface. Status information is updated and retrieved here.
 */
public class NavuiContext {
    /**
     * 交通工具图标到屏幕底部的距离  /ATV/ 
     */
    private int avatarToScreenBottom;

    /**
     * 当前活动路线.
     */
    private RouteInformation activeRoute;

    /**
     * 用户选择的路线.
     */
    private RouteInformation chosenRoute;

    /**
     * 用户选择的路线选项.
     */
    private RouteOptions routeOptions;

    /**
     * routeOptions是否改变了.
     */
    private boolean routeOptionsChanged; 

    /**
     * 通话中正在重新计算路线.
     */
    private boolean recalculatingAndVoiceCalling = false;

    /**
     * 在导航的过程中 是否在跟踪  路线的进程.
     */
    private boolean inTracking = false;

    /**
     * 如果导航在后台。
     */
    private boolean navInBackground = false;

    /**
     * 导航是否正在运行.
     */
    private boolean navRunning = false;

    /**
     * 显示现在的缩放级别.
     */
    private float currentZoomLevel;

    /**
     * 正在重新计算.
     */
    private boolean inRecalculating;

    /**
     * 导航请求路线重试的次数.
     */
    private int navRetriedTimes = 0;

    /**
     * Only stored and returned here. Whatever sets it must also clear it.
     */
    private boolean inRequestingDetour;

    /**
     * actionBar是在footerStyle为true,反之为headerStyle.
     */
    private boolean actionBarInFooterStyle = true;

    /**
     * 静音.
     */
    private boolean muted = false;

    /**
     * 客户端的调用上下文.
     */
    private InvocationContext invocationContext;

    /**
     * 当前的状态的UI.
     */
    private LifecycleState lifecycleState;

    /**
     * 收到的路线.
     */
    private RouteInformation[] receivedRoutes;

    /**
     * 收到路线的时间.
     */
    private long receivedRoutesTime = -1;

    /**
     * 客户要求的起点
     */
    private Place origin;

    /**
     * 客户要求的目的地
     */
    private Place destination;

    /**
     * 位置是否精确.
     */
    private boolean preciseLocation = false;

    /**
     * 位置提供者.
     */
    private LocationProvider locationProvider;

    /**
     * 内部导航访问权限.
     */
    private Navigation navigation;

    /**
     * 应用上下文.
     */
    private LTKContext ltkContext;

    /**
     * 地图设置.
     */
    private MapSettings mapSettings;

    /**
     * 菜单在现在的显示或者没有现在的显示.
     */
    private boolean menuShowing = false;

    /**
     * Arrays here are kept by reference, so the caller and later readers share the same array.
     */
    private MenuKey[] internalMenus;

    private MenuItem[] customizedMenus;

    private Preferences preference;

    private Rectangle uiVisibleRect;

    private Rectangle mapVisibleRect;

    /**
     * NavigationMap接口信息.
     */
    private NavigationMap mapInterface;

    private NavPreferenceEngine navPreference;

    private Context context;

    private NavWidgetContainer widgetContainer;

    /**
     * App上下文.
     */
    private NavigationConfiguration configuration;

    /**
     * 获取活动路线.
     * 
     * @return activeRoute
     */
    public RouteInformation getActiveRoute() {
        return this.activeRoute;
    }

    /**
     * 获取活动路线在收到的路线中的序号, 未找到返回-1.
     * 
     * @return index in received Routes
     */
    public int getActiveRouteIndex() {
        // Matches by reference (==), not equals, so activeRoute must be the very object held in
        // receivedRoutes. Returns -1 when either is null, the array is empty, or no element
        // matches.
        int index = -1;
        if (receivedRoutes != null && activeRoute != null) {
            for (int i = 0; i < receivedRoutes.length; i++) {
                if (receivedRoutes[i] == activeRoute) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 交通工具图标到屏幕底部的距离  /ATV/
     * 
     * @return ATV
     */
    public int getAvatarToScreenBottom() {
        return this.avatarToScreenBottom;
    }

    /**
     * 获取用户选择的路线.
     * 
     * @return chosenRoute
     */
    public RouteInformation getChosenRoute() {
        return this.chosenRoute;
    }

    /**
     * 获取通过用户选择的路由的index, 未找到返回0.
     * 
     * @return index in received Routes
     */
    public int getChosenRouteIndex() {
        // Unlike getActiveRouteIndex, this returns 0 when nothing matches or either value is null.
        // Callers therefore cannot tell "first route" from "not found". Matching is by reference.
        int index = 0;
        if (receivedRoutes != null && chosenRoute != null) {
            for (int i = 0; i < receivedRoutes.length; i++) {
                if (receivedRoutes[i] == chosenRoute) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Context of the Activity.
     * 
     * @return Context as parent context of current Activity
     */
    public Context getContext() {
        return context;
    }

    /**
     * 当前缩放级别.
     * 
     * @return float zoom level
     */
    public float getCurrentZoomLevel() {
        return currentZoomLevel;
    }

    /**
     * 客户自定义的菜单.
     * 
     * @return customised menus
     */
    public MenuItem[] getCustomizedMenus() {
        return customizedMenus;
    }

    /**
     * 获取客户端地址目的地.
     * 
     * @return 对象的目的地
     */
    public Place getDestination() {
        return destination;
    }

    /**
     * @return the internalMenus
     */
    public MenuKey[] getInternalMenus() {
        return internalMenus;
    }

    /**
     * @return the invocationContext
     */
    public InvocationContext getInvocationContext() {
        return invocationContext;
    }

    /**
     * @return the lifecycleState
     */
    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    /**
     * @return the locationProvider
     */
    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /**
     * @return the ltkContext
     */
    public LTKContext getLtkContext() {
        return ltkContext;
    }

    /**
     * 地图访问权限.
     * 
     * @return mapInterface
     */
    public NavigationMap getMapInterface() {
        return mapInterface;
    }

    /**
     * get map settings架构.
     * 
     * @return mapSettings
     */
    public MapSettings getMapSettings() {
        return mapSettings;
    }

    /**
     * 地图可见的矩形.
     * 
     * @return MapVisibleRectangle
     */
    public Rectangle getMapVisibleRect() {
        return this.mapVisibleRect;
    }

    /**
     * Preference engine.
     * 
     * @return NavPreference as current preference reader and writer
     */
    public NavPreferenceEngine getNavPreference() {
        return navPreference;
    }

    /**
     * Starts at 0. This class never increments or resets it; callers set the count through
     * setNavRetriedTimes.
     */
    public int getNavRetriedTimes() {
        return navRetriedTimes;
    }

    /**
     * 内部导航访问权限.
     * 
     * @return 内部导航对象
     */
    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * 获取客户端地址源.
     * 
     * @return 对象的原点
     */
    public Place getOrigin() {
        return origin;
    }

    public Preferences getPreference() {
        return preference;
    }

    /**
     * 获取收到的路线.
     * 
     * @return 收到的路线
     */
    public RouteInformation[] getReceivedRoutes() {
        return receivedRoutes;
    }

    /**
     * @return the receivedRoutesTime Return the time when the routes are received.
     */
    public long getReceivedRoutesTime() {
        // Stays -1 until setReceivedRoutes is first called, so -1 means routes were never
        // received.
        return receivedRoutesTime;
    }

    public RouteOptions getRouteOptions() {
        return this.routeOptions;
    }

    public Rectangle getUiVisibleRect() {
        return this.uiVisibleRect;
    }

    /**
     * WidgetContainer interface.
     * 
     * @return NavWidgetContainer
     */
    public NavWidgetContainer getWidgetContainer() {
        return widgetContainer;
    }

    /**
     * Defaults to true, which is footer style; false means header style.
     */
    public boolean isActionBarInFooterStyle() {
        return actionBarInFooterStyle;
    }

    /**
     * Check if the chosen route is the active one.
     * 
     * @return true if this chosen route is the active one
     */
    public boolean isActiveRouteChosen() {
        // Reference comparison: an equal but distinct route object gives false. It is also false
        // when both routes are null.
        return activeRoute != null ? (activeRoute == chosenRoute) : false;
    }

    /**
     * 是否正在重新计算.
     * 
     * @return inRecalculating
     */
    public boolean isInRecalculating() {
        return inRecalculating;
    }

    public boolean isInRequestingDetour() {
        return inRequestingDetour;
    }

    /**
     * 是否在跟踪.
     * 
     * @return the inTracking
     */
    public boolean isInTracking() {
        return inTracking;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * 是否静音.
     * 
     * @return boolean if muted
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 检查导航是否在后台.
     * 
     * @return 如果导航在后台为真,否则假
     */
    public boolean isNavInBackground() {
        return this.navInBackground;
    }

    /**
     * 导航是否正在运行.
     * 
     * @return 如果正在运行，则返回True,否则false
     */
    public boolean isNavRunning() {
        return this.navRunning;
    }

    /**
     * preciseLocation ，意思是gps的状态,在gps不可工作的时候 它等于false
     * 
     * @return preciseLocation
     */
    public boolean isPreciseLocation() {
        // Defaults to false, so the location counts as imprecise until a caller reports working
        // GPS.
        return this.preciseLocation;
    }

    /**
     * The user is recalculating route with voice calling.
     * 
     * @return the recalculatingAndVoiceCalling
     */
    public boolean isRecalculatingAndVoiceCalling() {
        return recalculatingAndVoiceCalling;
    }

    public boolean isRouteOptionsChanged() {
        return this.routeOptionsChanged;
    }

    /**
     * @param actionBarInFooterStyle
     *            the actionBarInFooterStyle to set
     */
    public void setActionBarInFooterStyle(boolean actionBarInFooterStyle) {
        this.actionBarInFooterStyle = actionBarInFooterStyle;
    }

    /**
     * @param activeRoute
     *            the activeRoute to set
     */
    public void setActiveRoute(RouteInformation activeRoute) {
        // Not checked against receivedRoutes. A route that is not one of those array elements
        // makes getActiveRouteIndex return -1.
        this.activeRoute = activeRoute;
    }

    /**
     * 交通工具的位置到底部屏幕  /ATV/
     * 
     * @param ATV
     */
    public void setAvatarToScreenBottom(int ATV) {
        this.avatarToScreenBottom = ATV;
    }

    /**
     * 设置用户选择的路线.
     * 
     * @param chosenRoute
     *            the chosenRoute to set
     */
    public void setChosenRoute(RouteInformation chosenRoute) {
        // Not checked against receivedRoutes. A route outside that array makes getChosenRouteIndex
        // return 0.
        this.chosenRoute = chosenRoute;
    }

    /**
     * @param configuration
     *            the configuration to set
     */
    public void setConfiguration(NavigationConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * 父上下文的活动.
     * 
     * @param context
     *            context to set
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurrentZoomLevel(float currentZoomLevel) {
        this.currentZoomLevel = currentZoomLevel;
    }

    /**
     * 设置客户自定义的菜单.
     * 
     * @param customizedMenus
     *            the customizedMenus to set
     */
    public void setCustomizedMenus(MenuItem[] customizedMenus) {
        this.customizedMenus = customizedMenus;
    }

    /**
     * 设置客户端地址目的地.
     * 
     * @param destination
     *            对象的目的地
     */
    public void setDestination(Place destination) {
        this.destination = destination;
    }

    /**
     * @param inRecalculating
     *            the inRecalculating to set
     */
    public void setInRecalculating(boolean inRecalculating) {
        // A plain flag. Clearing it when recalculation ends is the caller's job.
        this.inRecalculating = inRecalculating;
    }

    /**
     * @param inRequestingDetour
     *            the inRequestingDetour to set
     */
    public void setInRequestingDetour(boolean inRequestingDetour) {
        this.inRequestingDetour = inRequestingDetour;
    }

    /**
     * 设置跟踪标志.
     * 
     * @param inTracking
     *            the inTracking to set
     */
    public void setInTracking(boolean inTracking) {
        this.inTracking = inTracking;
    }

    /**
     * @param internalMenus
     *            the internalMenus to set
     */
    public void setInternalMenus(MenuKey[] internalMenus) {
        this.internalMenus = internalMenus;
    }

    /**
     * @param invocationContext
     *            the invocationContext to set
     */
    public void setInvocationContext(InvocationContext invocationContext) {
        this.invocationContext = invocationContext;
    }

    /**
     * Set the lifecycle state.
     * 
     * @param lifecycleState
     */
    public void setLifecycleState(LifecycleState lifecycleState) {
        this.lifecycleState = lifecycleState;
    }

    /**
     * Set the location provider.
     * 
     * @param locationProvider
     *            the locationProvider to set
     */
    public void setLocationProvider(LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * @param ltkContext
     *            the ltkContext to set
     */
    public void setLtkContext(LTKContext ltkContext) {
        this.ltkContext = ltkContext;
    }

    /**
     * 存储地图接口.
     * 
     * @param mapInterface
     *            the mapInterface to set
     */
    public void setMapInterface(NavigationMap mapInterface) {
        this.mapInterface = mapInterface;
    }

    /**
     * set MapSettings 建筑.
     * 
     * @param mapSettings
     *            the mapSettings to set
     */
    public void setMapSettings(MapSettings mapSettings) {
        this.mapSettings = mapSettings;
    }

    /**
     * 地图可见的矩形.
     * 
     * @param mapVisibleRect
     */
    public void setMapVisibleRect(Rectangle mapVisibleRect) {
        // Stored as given with no copy, so later changes to the caller's Rectangle show through
        // here.
        this.mapVisibleRect = mapVisibleRect;
    }

    /**
     * @param menuShowing
     *            the menuShowing to set
     */
    public void setMenuShowing(boolean menuShowing) {
        this.menuShowing = menuShowing;
    }

    /**
     * @param muted
     *            the muted to set
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * 设置导航是否在后台.
     * 
     * @param navInBackground
     *            如果导航在后台为真  否则假
     * */
    public void setNavInBackground(boolean navInBackground) {
        this.navInBackground = navInBackground;
    }

    /**
     * @param navPreference
     *            the navPreference to set
     */
    public void setNavPreference(NavPreferenceEngine navPreference) {
        this.navPreference = navPreference;
    }

    public void setNavRetriedTimes(int navRetriedTimes) {
        // Any value is accepted, including negatives. No bounds are checked.
        this.navRetriedTimes = navRetriedTimes;
    }

    /**
     * 设置导航是否正在运行.
     * 
     * @param navRunning
     *            if Navigation is running
     */
    public void setNavRunning(boolean navRunning) {
        this.navRunning = navRunning;
    }

    /**
     * 内部导航访问权限.
     * 
     * @param navigation
     *            内部导航对象
     */
    public void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    /**
     * 设置客户端地址对象源.
     * 
     * @param origin
     *            来自于客户端
     */
    public void setOrigin(Place origin) {
        this.origin = origin;
    }

    /**
     * preciseLocation ，意思是gps的状态,在gps不可工作的时候 它等于false
     * 
     * @param preciseLocation
     *            当GPS工作 设置为真 否则假
     */
    public void setPreciseLocation(boolean preciseLocation) {
        this.preciseLocation = preciseLocation;
    }

    public void setPreference(Preferences preference) {
        this.preference = preference;
    }

    /**
     * The user is recalculating route with voice calling.
     * 
     * @param recalculatingAndVoiceCalling
     *            the recalculatingAndVoiceCalling to set
     */
    public void setRecalculatingAndVoiceCalling(boolean recalculatingAndVoiceCalling) {
        this.recalculatingAndVoiceCalling = recalculatingAndVoiceCalling;
    }

    /**
     * 设置收到的路线并记录收到的时间.
     * 
     * @param receivedRoutes
     *            the receivedRoutes to set
     */
    public void setReceivedRoutes(RouteInformation[] receivedRoutes) {
        // Replacing the routes does not touch activeRoute or chosenRoute. If those objects are not
        // in the new array, their index lookups fall back to -1 and 0.
        this.receivedRoutes = receivedRoutes;
        // Wall-clock milliseconds since the epoch. The time is recorded on every call, including
        // when null is passed, and it moves if the system clock is changed.
        receivedRoutesTime = System.currentTimeMillis();

    }

    public void setRouteOptions(RouteOptions routeOptions) {
        // Does not set routeOptionsChanged. Callers update that flag separately.
        this.routeOptions = routeOptions;

    }

    public void setRouteOptionsChanged(boolean routeOptionsChanged) {
        this.routeOptionsChanged = routeOptionsChanged;
    }

    public void setUiVisibleRect(Rectangle uiVisibleRectangle) {
        // Stored by reference like the map rectangle, with no copy and no null check.
        this.uiVisibleRect = uiVisibleRectangle;
    }

    /**
     * Set the widget container.
     * 
     * @param widgetContainer
     *            to set
     */
    public void setWidgetContainer(NavWidgetContainer widgetContainer) {
        this.widgetContainer = widgetContainer;
    }

    /**
     * App上下文.
     * 
     * @return the configuration
     */
    public NavigationConfiguration getConfiguration() {
        return configuration;
    }

}
