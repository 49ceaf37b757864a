/*
 * Keeps one static manager and a static container into which bubble views are added and removed,
 * and reports that container's size as the map size. create clears the children of any earlier
 * manager and then replaces it. attach and detach return false when no manager exists or the
 * container call throws.
 */
package com.jalnetec.app.nexgen.navbubble;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BubbleViewMgr extends FrameLayout
{
    private static BubbleViewMgr instance;
    private static FrameLayout container;

    public BubbleViewMgr(Context context, FrameLayout container)
    {
        super(context);
        // The container is static, so each new manager replaces it for all callers.
        BubbleViewMgr.container = container;
        setVisibility(View.GONE);
    }

    public static BubbleViewMgr create(Context c, FrameLayout container)
    {
        if(instance != null)
        {
            instance.removeAllViews();
            instance.setVisibility(View.GONE);
        }

        instance = new BubbleViewMgr(c, container);

        return instance;
    }

    public static boolean attach(BubbleViewImpl child)
    {
        if(instance == null)
        {
            return false;
        }

        try
        {
            // addView throws if the child already has a parent, so a second attach without a
            // detach returns false.
            container.addView(child);
        }
        catch(Exception e)
        {
            return false;
        }

        return true;
    }

    public static boolean detach(BubbleViewImpl child)
    {
        if(instance == null)
        {
            return false;
        }

        try
        {
            container.removeView(child);
        }
        catch(Exception e)
        {
            return false;
        }

        return true;
    }

    public static Context getBubbleViewMgrContext()
    {
        if(instance == null)
        {
            return null;
        }

        return container.getContext();
    }

    public static int getMapHeight()
    {
        // Must be called after create, since container is null until then.
        return container.getHeight();
    }

    public static int getMapWidth()
    {
        return container.getWidth();
    }
}
