package com.evridor.map3d.internal.nbui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The map layout is held statically, and bubble views are added to that layout rather than to the
 * manager. Each call to getBubbleManager replaces the previous manager.
 */
public class BubbleViewMgr extends FrameLayout
{
    // the instance of BubbleViewMgr
    private static BubbleViewMgr instance = null;

    // the Map layout
    private static FrameLayout mapLayout = null;

    /**
     * Factory method, get bubble manager.
     * 
     * @param context
     *            the context
     * @param layout
     *            the layout
     * @return the bubble manager
     */
    public static BubbleViewMgr getBubbleManager(Context context, FrameLayout layout)
    {
        // The previous manager is emptied and hidden before it is replaced.
        if (instance != null)
        {
            instance.removeAllViews();
            instance.setVisibility(GONE);
        }
        instance = new BubbleViewMgr(context, layout);
        return instance;
    }

    /**
     * Instantiates a new bubble view mgr
     * 
     * @param context
     *            the context
     * @param layout
     *            the layout
     */
    public BubbleViewMgr(Context context, FrameLayout layout)
    {
        super(context);
        // mapLayout is static, so constructing any manager sends every later bubble to this
        // layout.
        mapLayout = layout;
        setVisibility(View.GONE);
    }

    /**
     * Add bubble view.
     * 
     * @param bubbleView
     *            the bubble view
     * @return true, if successful
     */
    public static boolean addBubbleView(BubbleViewImpl bubbleView)
    {
        // Returns false before any manager exists. Exceptions from addView, such as adding a view
        // that already has a parent, are returned as false rather than thrown.
        if (null == instance)
        {
            return false;
        }
        try
        {
            // Index 1 draws the bubble above the layout's first child and below any later
            // children.
            mapLayout.addView(bubbleView, 1);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Remove bubble view.
     * 
     * @param bubbleView
     *            the bubble view
     * @return true, if successful
     */
    public static boolean removeBubbleView(BubbleViewImpl bubbleView)
    {
        if (null == instance)
        {
            return false;
        }
        try
        {
            mapLayout.removeView(bubbleView);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Gets the bubble view mgr context.
     * 
     * @return the bubble view mgr context
     */
    public static Context getBubbleViewMgrContext()
    {
        if (null == instance)
        {
            return null;
        }

        return mapLayout.getContext();
    }

    /**
     * Gets the map height.
     * 
     * @return the map height
     */
    public static int getMapHeight()
    {
        // mapLayout is read without a check, so a manager must have been constructed before this
        // is called.
        return mapLayout.getHeight();
    }

    /**
     * Gets the map width.
     * 
     * @return the map width
     */
    public static int getMapWidth()
    {
        return mapLayout.getWidth();
    }
}
