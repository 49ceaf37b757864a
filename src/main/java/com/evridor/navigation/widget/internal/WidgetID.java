package com.evridor.navigation.widget.internal;

/**
 * 给widget的id
 * 
 */
public enum WidgetID {
    /**
     * Each constant names one widget. Inserting or reordering constants changes their ordinal()
     * values, so append new ones at the end if ordinals are used anywhere.
     */
    MAP,
    /**
     * Announcement view.
     */
    ANNOUNCER,
    /**
     * Request footer.
     */
    REQUEST_FOOTER,
    /**
     * Footer of starting navigation.
     */
    STARTINGNAV_FOOTER,

    /**
     * Footer of route selection.
     */
    ROUTE_SELECT_FOOTER,
    /**
     * Header of route selection.
     */
    ROUTE_SELECT_HEADER,
    /**
     * Maneuver during navigation.
     */
    NEXT_MANEUVER,
    /**
     * Footer during navigation.
     */
    NAV_FOOTER,

    /**
     * Footer of navigation loading.
     */
    NAV_LOADING_FOOTER,

    /**
     * 菜单列表.
     */
    OVERFLOW_MENU,

    /**
     * 导航重试页面.
     */
    NAV_RETRY,

    /**
     * 错误处理页面.
     */
    ERROR_HANDLE, CURRENTROAD,
    /**
     * 堆叠的机动.
     */
    STACKED_MANEUVER,

    /**
     * mini-map在导航显示地图.
     */
    MINI_MAP_NAV,

    /**
     * mini-map用户定位按钮.
     */
    MINI_MAP_LOCATEME,

    /**
     * 行人导航的mini-map.
     */
    MINI_MAP_PED,

    /**
     * mini-map路线总览按钮.
     */
    MINI_MAP_OVERVIEW,

    /**
     * mini-map被解锁.
     */
    MINI_MAP_UNLOCKED,
    /**
     * 旅行的概述标题.
     */
    TRIP_OVERVIEW_HEADER,

    /**
     * 导航路线的细节, list view们.
     */
    ROUTE_DETAILS_LIST,

    /**
     * 导航列表.
     */
    NAVIGATION_LIST,

    /**
     * SAR
     */
    SAR,

    /**
     * lane 指南.
     */
    LANE_GUIDANCE,

    /**
     * 显示当前限制速度的 速度限制视图.
     */
    SPEED_LIMITS,

    /**
     * 到达页面的底部.
     */
    ARRIVAL_FOOTER,
    /**
     * ARRIVAL_FOOTER and ARRIVAL_HEADER are separate ids, so each widget is addressed on its own.
     */
    ARRIVAL_HEADER,
    /**
     * mini-map 在路线选择屏幕上.
     */
    MINI_MAP_RTS,
    /**
     * 计划路线的底部.
     */
    PLAN_ROUTE_FOOTER,
    /**
     * 计划的路线细节, list view.
     */
    PLAN_ROUTE_DETAILS_LIST,
    /**
     * 绕道选择路线的底部  用于多路线绕道.
     */
    DETOUR_ROUTE_SELECT_FOOTER,
    /**
     * 绕道选择路线的头  用于多路线绕道.
     */
    DETOUR_ROUTE_SELECT_HEADER,
    /**
     * 绕道路线细节, list view 用于多路线绕道.
     */
    DETOUR_ROUTE_DETAILS_LIST,
    /**
     * 开始绕道的底部 用于单路线绕道.
     */
    DETOUR_STARTING_FOOTER,
    /**
     * 绕道重试页面.
     */
    DETOUR_RETRY,
    /**
     * 行人旅行的概述标题.
     */
    PEDESTRIAN_TRIP_OVERVIEW_HEADER,

    /**
     * 通话中重新计算时显示的文本.
     */
    RECALC_ON_CALL_TEXT,
    /**
     * 没有GPS信号.
     */
    NO_GPS,
    PREFETCH,
    UNCERTAINMAP_HEADER,

    ALERT,
    /**
     * 行人重新计算页面.
     */
    PED_RECALC,
    /**
     * NO_GPS_TIME_OUT is a separate id from NO_GPS.
     */
    NO_GPS_TIME_OUT,
    /**
     * 应用在后台运行时的处理.
     */
    BACKGROUND_HANDLE,
    /**
     * 现在旅行的速度.
     */
    CURRENT_SPEED,

    /**
     * 路线选择界面的提示.
     */
    RTS_TOOLTIPS,
    /**
     * 逐向导航的提示.
     */
    TBT_TOOLTIPS
}
