package com.evridor.navigation.widget.presenters;

import com.evridor.navigation.widget.event.EventListener;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.view.Widget;

/**
 * A presenter is also an EventListener, so one presenter can be registered to receive another's
 * events. Call activate before expecting events and deactivate to release resources.
 */
public interface Presenter extends EventListener {

    /**
     * Activate Presenter, use it to reset state and all resources needed .
     * 
     * @param navuiContext NavUIContext
     */
    public void activate(NavuiContext navuiContext);

    /**
     * Deactivate/Destroy Presenter, use it to free up all resources
     */
    public void deactivate();

    /**
     * Get WidgetId for Presenter
     * 
     * @return WidgetID
     */
    public WidgetID getWidgetID();

    /**
     * Register PresenterEventListener
     * 
     * @param eventListener EventListener
     */
    public void registerEventListener(EventListener eventListener);

    /**
     * Set Widget
     * 
     * @param widget WidgetView
     */
    public void setWidget(Widget widget);

    /**
     * Unregister EventListener
     * 
     * @param eventListener EventListener
     */
    public void unregisterEventListener(EventListener eventListener);
}
