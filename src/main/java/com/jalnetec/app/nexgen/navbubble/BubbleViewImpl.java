/*
 * Draws a map bubble holding a title and subtitle next to a screen point, choosing one of four
 * placements from where the point falls on the map. show and updatePosition run on the UI thread,
 * store the point and call chooseAnchor. A new icon is rendered through applyAnchorOffsets and
 * renderContent only when the placement changes. The rendered bitmap, its size and its offset from
 * the point live in the shared BubbleData, which onDraw and onTouchEvent both read. BubbleViewMgr
 * supplies the map size and the container this view is attached to.
 */
package com.jalnetec.app.nexgen.navbubble;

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
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alvedor.Generic.R;

public class BubbleViewImpl extends FrameLayout
{
    private Activity activity;
    public static enum Anchor
    {
        NONE,
        LEFT_BOTTOM,
        LEFT_TOP,
        RIGHT_BOTTOM,
        RIGHT_TOP
    }

    private Anchor anchor = Anchor.NONE;
    private BubbleData content;

    /**
     * A point left of 75% of the map width gets a left anchor, and a point above 20% of its height
     * gets a top anchor.
     */
    private static final float FRACTION_X = 0.75f;
    private static final float FRACTION_Y = 0.2f;

    /**
     * The screen point the bubble is placed against; the placement values in content are offsets
     * from it.
     */
    private PointF anchorPoint = new PointF(0, 0);
    private Paint paint;

    private Bitmap primaryBitmap;
    private Bitmap secondaryBitmap;

    public BubbleViewImpl(Context context)
    {
        super(context);

        // The context must be an Activity: the cast throws otherwise, and the public methods post
        // their work to its UI thread.
        activity = (Activity)context;

        content = new BubbleData();
        // The horizontal offset dimension is stored through setColorIndex and the vertical one
        // through setExtra. renderContent adds the first to the width and the second to the
        // height.
        int colorIndex = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_offset_x);
        int extra = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_offset_y);

        content.setColorIndex(colorIndex);
        content.setExtra(extra);

        // Starts hidden. setWillNotDraw(false) is needed because a FrameLayout otherwise skips
        // onDraw, where the bubble is painted.
        setVisibility(View.GONE);

        invalidate();
        setWillNotDraw(false);
    }


    /**
     * The resource is decoded as a bitmap only for its natural size, which is the bubble's minimum
     * size, and is drawn as a nine-patch stretched to fit. A null title or subtitle becomes an
     * empty string on the data itself.
     */
    private BubbleData renderContent(int resourceId, BubbleData bubbleData)
    {
        Bitmap source = BitmapFactory.decodeResource(getResources(), resourceId);
        NinePatchDrawable bg = (NinePatchDrawable)getResources().getDrawable(resourceId);

        TextPaint titleTextPaint = gettitlePaint();
        TextPaint subtitleTextPaint = getSubtitlePaint();
        int margin_x = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_title_margin_left_right);
        int margin_x_2 = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_sub_title_margin_left_right);
        int margin_y = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_title_border);
        int margin_z = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_title_margin_top_bottom);

        if(bubbleData.getTitle() == null)
        {
            bubbleData.setTitle("");
        }

        if(bubbleData.getSubtitle() == null)
        {
            bubbleData.setSubtitle("");
        }

        Rect titleBounds = new Rect();
        titleTextPaint.getTextBounds(bubbleData.getTitle(), 0, bubbleData.getTitle().length(), titleBounds);

        Rect subtitleBounds = new Rect();
        subtitleTextPaint.getTextBounds(bubbleData.getSubtitle(), 0, bubbleData.getSubtitle().length(), subtitleBounds);

        int textWidth;
        int textHeight;

        // Width is the wider of the two texts, capped at the maximum: a 240 px title and a 150 px
        // subtitle with a 200 px cap give 200.
        textWidth = titleBounds.width() > subtitleBounds.width() ? titleBounds.width() : subtitleBounds.width();
        textHeight = titleBounds.height() + subtitleBounds.height();

        int maxWidth = getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_maxwidth);
        if(textWidth >= maxWidth)
        {
            textWidth = maxWidth;
        }

        // Text width plus the pointer offset and both side margins.
        int contentWidth = textWidth + bubbleData.getColorIndex() + margin_x*2;

        // Height is both text heights plus three vertical margins, the gap between the lines and
        // the extra offset.
        textHeight += margin_z*3 + margin_y + bubbleData.getExtra();

        // The bubble never shrinks below the background resource: with a 120 px wide source and a
        // contentWidth of 230, the bitmap is 230 wide.
        int bubbleWidth = source.getWidth() > contentWidth ? source.getWidth() : contentWidth;
        int bubbleHeight = source.getHeight() > textHeight ? source.getHeight() : textHeight;

        // Width and height are saved as index and kind; applyAnchorOffsets and onTouchEvent read
        // them back.
        bubbleData.setIndex(bubbleWidth);
        bubbleData.setKind(bubbleHeight);

        Bitmap result = Bitmap.createBitmap(bubbleWidth, bubbleHeight, Bitmap.Config.ARGB_8888);
        // The source was needed only for its size, so it is recycled before drawing.
        source.recycle();

        Canvas canvas = new Canvas(result);
        bg.setBounds(0, 0, bubbleWidth, bubbleHeight);
        bg.draw(canvas);

        int centerY = 0;
        int centerY2 = 0;
        // Top anchors move both baselines down by the extra offset, and left anchors move both
        // lines right by the horizontal offset.
        if(anchor == Anchor.LEFT_TOP || anchor == Anchor.RIGHT_TOP){
            centerY = margin_z + titleBounds.height() + bubbleData.getExtra();
            centerY2 = centerY + margin_y + subtitleBounds.height();
        } else {
            centerY = margin_z + titleBounds.height();
            centerY2 = centerY + margin_y + subtitleBounds.height();
        }

        if(anchor == Anchor.LEFT_TOP || anchor == Anchor.LEFT_BOTTOM) {
            margin_x += bubbleData.getColorIndex();
            margin_x_2 += bubbleData.getColorIndex();
        }

        // Text wider than textWidth is cut with an ellipsis at the end, so the cap above limits
        // what is drawn.
        CharSequence title = TextUtils.ellipsize(bubbleData.getTitle(), titleTextPaint, textWidth, TextUtils.TruncateAt.END);
        CharSequence subtitle = TextUtils.ellipsize(bubbleData.getSubtitle(), subtitleTextPaint, textWidth, TextUtils.TruncateAt.END);

        canvas.drawText(title.toString(), (float) margin_x, (float) centerY, titleTextPaint);
        canvas.drawText(subtitle.toString(), (float) margin_x_2, (float) centerY2, subtitleTextPaint);
        recycleBitmaps();

        // The new bitmap becomes the icon; resetContent recycled the previous one before
        // rendering.
        bubbleData.setIcon(result);

        return bubbleData;
    }

    /**
     * Example on a 1000x800 map: x=800 is not below 750 and y=100 is below 160, giving RIGHT_TOP.
     * A zero-size map gives a right, bottom anchor for any point at or above zero.
     */
    private void chooseAnchor(float x, float y)
    {
        int width = BubbleViewMgr.getMapWidth();
        int height = BubbleViewMgr.getMapHeight();

        if(x < width * FRACTION_X)
        {
            if(y < height * FRACTION_Y)
            {
                setBubbleType(Anchor.LEFT_TOP);
            }
            else
            {
                setBubbleType(Anchor.LEFT_BOTTOM);
            }
        }
        else
        {
            if(y < height * FRACTION_Y)
            {
                setBubbleType(Anchor.RIGHT_TOP);
            }
            else
            {
                setBubbleType(Anchor.RIGHT_BOTTOM);
            }
        }
    }

    private void recycleBitmaps()
    {
        if(primaryBitmap != null && !primaryBitmap.isRecycled())
        {
            primaryBitmap.recycle();
        }

        if(secondaryBitmap != null && !secondaryBitmap.isRecycled())
        {
            secondaryBitmap.recycle();
        }
    }

    /**
     * Recycles only the icon and keeps the text and sizes, so a later render reuses the data.
     */
    private void resetContent()
    {
        if(content != null) {
            content.recycleIcon();
        }
    }

    /**
     * Bottom anchors place the bubble above the point by subtracting its height, and right anchors
     * place it to the left by subtracting its width. Top and left anchors use zero. NONE only
     * recycles the icon, so nothing is drawn until another anchor is set.
     */
    private void applyAnchorOffsets()
    {
        resetContent();

        switch(anchor)
        {
            case LEFT_BOTTOM:
                content = renderContent(R.drawable.bubble_left_up_on, content);
                content.setPlacementX(0);
                content.setPlacementY(-content.getKind());
                break;
            case LEFT_TOP:
                content = renderContent(R.drawable.bubble_left_down_on, content);
                content.setPlacementX(0);
                content.setPlacementY(0);
                break;
            case RIGHT_BOTTOM:
                content = renderContent(R.drawable.bubble_right_up_on, content);
                content.setPlacementX(-content.getIndex());
                content.setPlacementY(-content.getKind());
                break;
            case RIGHT_TOP:
                content = renderContent(R.drawable.bubble_right_down_on, content);
                content.setPlacementX(-content.getIndex());
                content.setPlacementY(0);
                break;
            default:
                break;
        }
    }

    private void setBubbleType(Anchor anchor)
    {
        // The same anchor means no re-render, which keeps the current icon and its text.
        if(this.anchor == anchor)
        {
            return;
        }

        this.anchor = anchor;

        applyAnchorOffsets();
    }

    private TextPaint getSubtitlePaint() {
        TextPaint subtitlePaint = new TextPaint();
        subtitlePaint.setTypeface(Typeface.DEFAULT);
        subtitlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_line_2));
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setColor(getResources().getColor(R.color.dark_gray_text));
        return subtitlePaint;
    }

    private TextPaint gettitlePaint(){
        TextPaint titlePaint = new TextPaint();
        titlePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rts_pin_bubble_line_1));
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(getResources().getColor(R.color.dark_gray_text));
        return titlePaint;
    }

    public void hide()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleViewMgr.detach(BubbleViewImpl.this);
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches the view before choosing the anchor; the index argument is not used.
     */
    public void show(final float x, final float y, int index)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleViewMgr.attach(BubbleViewImpl.this);
                anchorPoint.x = x;
                anchorPoint.y = y;
                // The reset re-renders the icon, which hideAndReset recycled, even at the same anchor.
                anchor = Anchor.NONE;
                chooseAnchor(x, y);

                setVisibility(View.VISIBLE);
                bringToFront();
            }
        });
    }

    public void drawContent(Canvas canvas, Paint p)
    {
        // Skips drawing while the icon is recycled, for example after hideAndReset.
        if (content.isIconRecycled()) {
            return;
        }

        // Offsets place the bubble relative to the stored point, as set by applyAnchorOffsets.
        float offsetX = anchorPoint.x + content.getPlacementX();
        float offsetY = anchorPoint.y + content.getPlacementY();

        canvas.drawBitmap(content.getIcon(), offsetX, offsetY, p);
        bringToFront();
    }

    /**
     * Unlike hide(), this also recycles the icon, so drawContent draws nothing until the next show.
     */
    public void hideAndReset()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleViewMgr.detach(BubbleViewImpl.this);
                setVisibility(View.GONE);
                resetContent();
            }
        });
    }

    /**
     * Unlike show, this does not attach the view or reset the anchor. The icon is re-rendered only
     * when the point moves into another quadrant.
     */
    public void updatePosition(final float x, final float y, int index)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                anchorPoint.x = x;
                anchorPoint.y = y;
                chooseAnchor(x, y);
                setVisibility(View.VISIBLE);

                invalidate();
            }
        });

    }

    /**
     * Does the same as hide: detaches and hides the view while keeping the rendered icon.
     */
    public void hideQuietly()
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                BubbleViewMgr.detach(BubbleViewImpl.this);
                setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint is created on the first draw and reused afterwards.
        if(paint == null)
        {
            paint = new Paint();
        }

        drawContent(canvas, paint);
        bringToFront();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches inside the drawn bubble's rectangle are consumed so they don't reach the views
        // beneath; other touches go to the default handling.
        if(content == null)
        {
            return super.onTouchEvent(event);
        }

        float offsetX = anchorPoint.x + content.getPlacementX();
        float offsetY = anchorPoint.y + content.getPlacementY();

        // Width and height come from the last render and stay set after hideAndReset.
        RectF rc = new RectF(offsetX, offsetY, offsetX + content.getIndex(), offsetY + content.getKind());
        if(rc.contains(event.getX(), event.getY()))
        {
            return true;
        }

        return super.onTouchEvent(event);
    }


    /**
     * New text appears only at the next render, which happens in show or when the anchor changes.
     */
    public void setData(String title, String subtitle)
    {
        if(content == null)
        {
            return;
        }

        content.setTitle(title);
        content.setSubtitle(subtitle);
    }
}
