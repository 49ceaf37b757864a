/*
 * Holds the rendered state of one bubble variant, selected or normal: its text, the bitmap icon
 * drawn from that text, its size, the tail offsets, and where the icon sits relative to the pin.
 * BubbleViewImpl fills width, height and icon when rendering, then sets the offsets from the pin's
 * quadrant.
 */
package com.evridor.map3d.internal.nbui;

import android.graphics.Bitmap;

public class BubbleInfo
{
    private Bitmap icon;

    private String title = "TITLE";

    private String subTitle = "SUBTITLE";

    private int tailOffsetX;

    private int tailOffsetY;

    /**
     * Stays -1 until BubbleViewImpl assigns an offset; when the pin is in a right-hand quadrant it
     * becomes minus the width, so the icon lies left of the pin.
     */
    private int offsetX = -1;

    private int offsetY = -1;

    private boolean selected = false;

    int width;

    int height;

    public BubbleInfo(boolean aSelected)
    {
        selected = aSelected;
    }

    public int getHeight()
    {
        return height;
    }

    public Bitmap getIcon()
    {
        return icon;
    }

    public int getOffsetX()
    {
        return offsetX;
    }

    public int getOffsetY()
    {
        return offsetY;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public int getTailOffsetX()
    {
        return tailOffsetX;
    }

    public int getTailOffsetY()
    {
        return tailOffsetY;
    }

    public String getTitle()
    {
        return title;
    }

    public int getWidth()
    {
        return width;
    }

    public boolean isRecycled()
    {
        return icon.isRecycled();
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void recycle()
    {
        // Skips an absent or already recycled icon; the reference is kept, so isRecycled then
        // reports true.
        if (icon != null && !icon.isRecycled())
        {
            icon.recycle();
        }
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setIcon(Bitmap icon)
    {
        this.icon = icon;
    }

    public void setOffsetX(int offsetX)
    {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY)
    {
        this.offsetY = offsetY;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public void setTailOffsetX(int tailOffsetX)
    {
        this.tailOffsetX = tailOffsetX;
    }

    public void setTailOffsetY(int tailOffsetY)
    {
        this.tailOffsetY = tailOffsetY;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }
}
