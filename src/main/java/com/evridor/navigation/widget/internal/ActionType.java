package com.evridor.navigation.widget.internal;

/**
 * Types of actions.
 */
public enum ActionType {
    /**
     * start按钮被点击.
     */
    START_BUTTON_CLICKED,

    /**
     * 喂Location provider.
     */
    FEED_LOCATION,
}
