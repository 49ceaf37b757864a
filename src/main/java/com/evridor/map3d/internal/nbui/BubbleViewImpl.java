package com.evridor.map3d.internal.nbui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evridor.mapkit3d.R;

/**
 * Overlay view that draws a bubble bitmap next to a pin. Two BubbleInfo variants, selected and
 * normal, are rendered from nine-patch drawables chosen by the pin's screen quadrant. A touch
 * inside the bubble switches to the selected variant.
 */
public class BubbleViewImpl extends FrameLayout
{
    /**
     * The enumeration of Pin Position<br>
     */
    public enum PinPosition
    {
        NONE, LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP
    };

    private Activity activity;

    private Paint paint;

    private Bitmap firstBitmap;

    private Bitmap secondBitmap;

    private BubbleInfo selectedInfo;

    private BubbleInfo normalInfo;

    private boolean bubbleSelected;

    private static final float mapWidthRatio = 0.75f;

    private static final float mapHeightRatio = 0.2f;

    private PinPosition pinPosition = PinPosition.NONE;

    private PointF pinPoint = new PointF(0f, 0f);

    /**
     * This is the constructor for BubbleViewImpl
     * 
     * @param aContext
     */
    public BubbleViewImpl(Context aContext)
    {
        super(aContext);

        // The context must be an Activity, because it is used to post work to the UI thread.
        activity = (Activity) aContext;

        bubbleSelected = false;

        selectedInfo = new BubbleInfo(true);
        normalInfo = new BubbleInfo(false);

        int offsetX = activity.getResources().getDimensionPixelSize(R.dimen.mapkit3d_bubble_offset_x);
        int offsetY = activity.getResources().getDimensionPixelSize(R.dimen.mapkit3d_bubble_offset_y);

        // Both variants reserve the same tail size.
        selectedInfo.setTailOffsetX(offsetX);
        selectedInfo.setTailOffsetY(offsetY);

        normalInfo.setTailOffsetX(offsetX);
        normalInfo.setTailOffsetY(offsetY);

        // Starts hidden; showPinBubble makes it visible.
        this.setVisibility(View.GONE);
        this.invalidate();

        // for the view drawn function being called
        this.setWillNotDraw(false);
    }

    private TextPaint createTitlePaint(boolean isSelected)
    {
        TextPaint titlePaint = new TextPaint();
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        titlePaint.setTextSize(activity.getResources()
                .getDimensionPixelSize(R.dimen.mapkit3d_bubble_tittle_test_size));
        titlePaint.setAntiAlias(true);

        if (isSelected)
        {
            titlePaint.setColor(getResources().getColor(R.color.bubble_selected_text_color));
        }
        else
        {
            titlePaint.setColor(getResources().getColor(R.color.bubble_text_color));
        }

        return titlePaint;
    }

    /**
     * Draws title and subtitle over the nine-patch resource. The size fits the text plus the tail,
     * but is never smaller than the resource bitmap. Sets width, height and icon on info and
     * returns the same object.
     */
    private BubbleInfo renderBubbleInfo(int id, BubbleInfo info)
    {
        // This bitmap is decoded only to read the drawable's natural size, and it is recycled once
        // measured.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        NinePatchDrawable ninthPatchDraw = (NinePatchDrawable) getResources().getDrawable(id);

        TextPaint titlePaint = createTitlePaint(info.isSelected());
        TextPaint subTitlePaint = createSubTitlePaint(info.isSelected());
        Rect tittleRect = new Rect();
        titlePaint.getTextBounds(info.getTitle(), 0, info.getTitle().length(), tittleRect);
        Rect subTittleRect = new Rect();
        subTitlePaint.getTextBounds(info.getSubTitle(), 0, info.getSubTitle().length(), subTittleRect);

        int titleMarginLeftRight = activity.getResources().getDimensionPixelSize(
                R.dimen.mapkit3d_bubble_tittle_margin_left_right);
        int subTitleMarginLeftRight = activity.getResources().getDimensionPixelSize(
                R.dimen.mapkit3d_bubble_sub_tittle_margin_left_right);
        int titleSubTitleInterval = activity.getResources().getDimensionPixelSize(
                R.dimen.mapkit3d_bubble_tittle_border);
        int titleMarginTopBottom = activity.getResources().getDimensionPixelSize(
                R.dimen.mapkit3d_bubble_tittle_margin_top_bottom);
        int contentWidth = titleMarginLeftRight * 2 + tittleRect.width();
        int contentWidth2 = subTitleMarginLeftRight * 2 + subTittleRect.width();
        // Example: a 100 px title with 10 px margins gives 120, and a 140 px subtitle with 8 px
        // margins gives 156, so width is 156 before the tail is added.
        int width = (contentWidth > contentWidth2 ? contentWidth : contentWidth2);
        int height = titleMarginTopBottom * 2 + tittleRect.height() + subTittleRect.height() + titleSubTitleInterval;

        // at least, the width,height of image must bigger(nine-patch picture).
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        width += info.getTailOffsetX();
        height += info.getTailOffsetY();
        // Example: 156 + 20 px tail = 176 against a 200 px wide image gives a width of 200.
        if (imageWidth > width)
        {
            width = imageWidth;
        }
        if (imageHeight > height)
        {
            height = imageHeight;
        }
        info.setWidth(width);
        info.setHeight(height);
        Bitmap reBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.recycle();
        Canvas canvas = new Canvas(reBitmap);

        ninthPatchDraw.setBounds(0, 0, width, height);
        ninthPatchDraw.draw(canvas);

        int textX = titleMarginLeftRight;
        int textY = titleMarginTopBottom + tittleRect.height();
        int sub_textX = subTitleMarginLeftRight;
        int sub_textY = textY + titleSubTitleInterval + subTittleRect.height();

        // This reads pinPosition, so the field must already hold the new position. For top
        // positions the tail sits above the body, so the text moves down by the tail height. For
        // left positions the tail sits on the left, so the text moves right.
        if (pinPosition == PinPosition.LEFT_TOP || pinPosition == PinPosition.RIGHT_TOP)
        {
            textY += info.getTailOffsetY();
            sub_textY += info.getTailOffsetY();
        }

        if (pinPosition == PinPosition.LEFT_TOP || pinPosition == PinPosition.LEFT_BOTTOM)
        {
            textX += info.getTailOffsetX();
            sub_textX += info.getTailOffsetX();
        }

        canvas.drawText(info.getTitle(), textX, textY, titlePaint);
        canvas.drawText(info.getSubTitle(), sub_textX, sub_textY, subTitlePaint);

        recycleBitmaps();

        info.setIcon(reBitmap);
        return info;
    }

    private TextPaint createSubTitlePaint(boolean isSelected)
    {
        TextPaint titlePaint = new TextPaint();
        titlePaint.setTypeface(Typeface.DEFAULT);
        titlePaint.setTextSize(activity.getResources().getDimensionPixelSize(
                R.dimen.mapkit3d_bubble_sub_tittle_test_size));
        titlePaint.setAntiAlias(true);
        if (isSelected)
        {
            titlePaint.setColor(getResources().getColor(R.color.bubble_selected_text_color));
        }
        else
        {
            titlePaint.setColor(getResources().getColor(R.color.bubble_text_color));
        }

        return titlePaint;
    }

    /**
     * update the pin bubble type, if the bubble is outside of the map, the bubble type need to be changed according to
     * it's pin's position
     * 
     * @param x
     *            the pin's x coordinate in screen(x, y)
     * @param y
     *            the pin's y coordinate in screen(x, y)
     */
    private void updatePinPosition(float x, float y)
    {
        // Splits the map at 75% of its width and 20% of its height. Example: on a 1000x800 map, a
        // pin at (800, 100) is past 750 and above 160, giving RIGHT_TOP.
        PinPosition position = PinPosition.NONE;
        // to region the left, right, top, bottom
        float xValue = BubbleViewMgr.getMapWidth() * mapWidthRatio;
        float yValue = BubbleViewMgr.getMapHeight() * mapHeightRatio;
        // region
        if (x < xValue)
        {
            // left
            position = (y < yValue ? PinPosition.LEFT_TOP : PinPosition.LEFT_BOTTOM);
        }
        else
        {
            // right
            position = (y < yValue ? PinPosition.RIGHT_TOP : PinPosition.RIGHT_BOTTOM);
        }

        setBubbleType(position);
    }

    private void recycleBitmaps()
    {
        //Release If Necessary
        if (firstBitmap != null && !firstBitmap.isRecycled())
        {
            firstBitmap.recycle();
        }
        
        if (secondBitmap != null && !secondBitmap.isRecycled())
        {
            secondBitmap.recycle();
        }
    }

    private void recycleInfos()
    {
        if (null != selectedInfo)
        {
            selectedInfo.recycle();
        }

        if (null != normalInfo)
        {
            normalInfo.recycle();
        }
    }

    private void updateOffsets()
    {
        // Old icons are recycled before re-rendering; doDraw draws nothing while either icon is
        // recycled.
        recycleInfos();

        //Default Initialization
        int offsetX = 0, offsetY = 0;
        
        // Offsets are relative to the pin. Right positions shift left by the bubble width so the
        // bubble ends at the pin. Bottom positions shift up by the bubble height so it sits above
        // the pin.
        switch (pinPosition)
        {
            case RIGHT_TOP:
                selectedInfo = renderBubbleInfo(R.drawable.bubble_right_down_on, selectedInfo);
                normalInfo = renderBubbleInfo(R.drawable.bubble_right_down_off, normalInfo);
                offsetY = 0;

                selectedInfo.setOffsetX(-selectedInfo.getWidth());
                selectedInfo.setOffsetY(offsetY);

                normalInfo.setOffsetX(-normalInfo.getWidth());
                normalInfo.setOffsetY(offsetY);

                break;

            case RIGHT_BOTTOM:
                selectedInfo = renderBubbleInfo(R.drawable.bubble_right_up_on, selectedInfo);
                normalInfo = renderBubbleInfo(R.drawable.bubble_right_up_off, normalInfo);
                offsetY = -selectedInfo.getHeight();

                selectedInfo.setOffsetX(-selectedInfo.getWidth());
                selectedInfo.setOffsetY(offsetY);

                normalInfo.setOffsetX(-normalInfo.getWidth());
                normalInfo.setOffsetY(-normalInfo.getHeight());

                break;

            case LEFT_TOP:
                selectedInfo = renderBubbleInfo(R.drawable.bubble_left_down_on, selectedInfo);
                normalInfo = renderBubbleInfo(R.drawable.bubble_left_down_off, normalInfo);
                offsetY = 0;

                selectedInfo.setOffsetX(offsetX);
                selectedInfo.setOffsetY(offsetY);
                normalInfo.setOffsetX(offsetX);
                normalInfo.setOffsetY(offsetY);

                break;

            case LEFT_BOTTOM:
                selectedInfo = renderBubbleInfo(R.drawable.bubble_left_up_on, selectedInfo);
                normalInfo = renderBubbleInfo(R.drawable.bubble_left_up_off, normalInfo);
                offsetY = -selectedInfo.getHeight();
                selectedInfo.setOffsetX(offsetX);
                selectedInfo.setOffsetY(offsetY);
                normalInfo.setOffsetX(offsetX);
                normalInfo.setOffsetY(-normalInfo.getHeight());

                break;
                
            case NONE:
            default:
                break;
        }
    }

    /**
     * Sets the bubble type.
     * 
     * @param bubbleType
     *            the new bubble type
     */
    private void setBubbleType(PinPosition bubbleType)
    {
        // no changed, return
        if (pinPosition == bubbleType)
        {
            return;
        }
        // Must be assigned before updateOffsets, because renderBubbleInfo reads it to place the
        // text. Icons are re-rendered only when the quadrant changes.
        pinPosition = bubbleType;
        updateOffsets();
    }

    public void doDraw(Canvas canvas, Paint aPaint)
    {
        // Draws nothing while either icon is recycled, for example after removePinBubble, until
        // showPinBubble or a quadrant change re-renders them.
        if (selectedInfo.isRecycled() || normalInfo.isRecycled())
            return;

        BubbleInfo bubbleInfo = bubbleSelected ? selectedInfo : normalInfo;

        float x = pinPoint.x + bubbleInfo.getOffsetX();
        float y = pinPoint.y + bubbleInfo.getOffsetY();

        canvas.drawBitmap(bubbleInfo.getIcon(), x, y, aPaint);
    }

    /**
     * Hide pin bubble on the UI thread.
     */
    public void hidePinBubble()
    {
        // Detaching, hiding and clearing the selection run on the UI thread. Unlike
        // removePinBubble, this keeps the rendered icons.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                //remove the pin bubble view from mapManager
                BubbleViewMgr.removeBubbleView(BubbleViewImpl.this);
                BubbleViewImpl.this.setVisibility(View.GONE);
                bubbleSelected = false;
            };
        });
    }

    /**
     * Called to allow the view to do drawing.
     * 
     * @param canvas
     *            The canvas that will be the view is being drawn.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // One Paint is created lazily and reused for every frame.
        if (null == paint)
            paint = new Paint();
        doDraw(canvas, paint);
    }

    /**
     * Removes the bubble view and hides it on the UI thread.
     */
    public void removeAndHideBubble()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // remove bubble view
                BubbleViewMgr.removeBubbleView(BubbleViewImpl.this);
                BubbleViewImpl.this.setVisibility(View.GONE);
            };
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (selectedInfo == null)
        {
            return super.onTouchEvent(event);
        }

        // The hit test uses the selected variant's bounds in either state. A tap only sets the
        // selection; hide and remove clear it.
        float bubbleX = pinPoint.x + selectedInfo.getOffsetX();
        float bubbleY = pinPoint.y + selectedInfo.getOffsetY();
        RectF bubbleRect = new RectF(bubbleX, bubbleY, bubbleX + selectedInfo.getWidth(),
                bubbleY + selectedInfo.getHeight());

        if (bubbleRect.contains(event.getX(), event.getY()))
        {
            if (!bubbleSelected)
            {
                bubbleSelected = true;
                this.invalidate();
            }
            // Touches inside the bubble are consumed; all others fall through to the default
            // handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Also recycles both icons and clears the selection, all on the UI thread.
     */
    public void removePinBubble()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleViewMgr.removeBubbleView(BubbleViewImpl.this);
                BubbleViewImpl.this.setVisibility(View.GONE);

                recycleInfos();

                //reset the bubble selected flag
                bubbleSelected = false;
            }
        });
    }

    /**
     * Sets the data of bubble.
     */
    public void setData(String title, String subTitle)
    {
        // Changes only the text. The icons show the new text only after the next render, which
        // happens in showPinBubble or on a quadrant change.
        if (null == selectedInfo)
        {
            return;
        }

        if (null == normalInfo)
        {
            return;
        }

        selectedInfo.setTitle(title);
        selectedInfo.setSubTitle(subTitle);
        normalInfo.setTitle(title);
        normalInfo.setSubTitle(subTitle);
    }

    /**
     * Called the pin bubble view to be shown.
     * 
     * @param x
     *            the x, pin's x coordinate
     * @param y
     *            the y, pin's y coordinate
     * @param markerId
     *            the marker id
     */
    public void showPinBubble(final float x, final float y, final int markerId)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                BubbleViewMgr.addBubbleView(BubbleViewImpl.this);

                // doDraw and the touch hit test both offset from this point.
                pinPoint.x = x;
                pinPoint.y = y;

                // to change it's the position by the x/y; the reset makes the icons re-render
                // with the current text even in the same quadrant
                pinPosition = PinPosition.NONE;
                updatePinPosition(x, y);
                BubbleViewImpl.this.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When the map was drag, the pin bubble's position need to be update.
     * 
     * @param x
     *            the pin's x coordinate in screen(x, y)
     * @param y
     *            the pin's y coordinate in screen(x, y)
     * @param id
     *            the marker id
     */
    public void updatePinBubble(final float x, final float y, final int id)
    {
        // run on UI thread
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // reset the position of the bubble
                pinPoint.x = x;
                pinPoint.y = y;

                // to change it's the position by the x/y
                updatePinPosition(x, y);
                // The invalidate call redraws at the new pin point even when the quadrant, and so
                // the icons, stay the same.
                BubbleViewImpl.this.setVisibility(View.VISIBLE);
                BubbleViewImpl.this.invalidate();
            }
        });
    }
}
