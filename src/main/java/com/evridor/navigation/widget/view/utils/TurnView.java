/*
 * Draws one of two pictures as glyphs of the bundled "guidancefont.ttf" font: a single next-turn
 * character, or a row of lanes where each lane stacks its non-highlighted and highlighted
 * characters at one x position. onMeasure computes the content size into width and height. onDraw
 * allocates a bitmap of that size, paints the picture into it only while the view is dirty, and
 * then scales the bitmap onto the whole view. Each setter marks the view dirty when its value
 * changes and then asks for layout and redraw. Marking dirty after a clean draw recycles the
 * bitmap, so the next onDraw builds a new one at the current size.
 */
package com.evridor.navigation.widget.view.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evridor.navigation.data.LaneInformation;
import com.evridor.navigation.ui.R;

/**
 * this is a custom view used for show Lane guide(highlighted and non-highlighted arrows)
 * or next turn(only a arrow).
 */
public class TurnView extends View {

    /**
     * Chosen by setMode or by the "mode" attribute, where 0 picks next turn and 1 picks lane
     * guide.
     */
    public static enum TurnImageMode {
        /**
         * Show next turn arrow only.
         */
        TURN_IMAGE_MODE_NEXT_TURN,
        /**
         * Show Lane guidance .
         */
        TURN_IMAGE_MODE_LANE_GUIDE
    }

    /**
     * Holds null or a string of at most one character, since setNextTurn turns longer strings into
     * null.
     */
    private String nextTurn;
    
    private LaneInformation nextLaneInformation;

    private Paint paint = new Paint();

    private TurnImageMode mode = TurnImageMode.TURN_IMAGE_MODE_NEXT_TURN;

    /**
     * Whole-pixel widths of "A" and "a" in the current font; the uppercase width is the step
     * between lanes and the lowercase width is the content width in next-turn mode.
     */
    private float uppercaseCharWidth = 0;
    private float lowercaseCharWidth = 0;

    /**
     * Content size from the last onMeasure, without padding; onDraw uses it for the bitmap size
     * and the text baseline.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Starts true so the first onDraw paints the bitmap.
     */
    private boolean dirty = true;
    private Bitmap bitmap;

    private int nonHighlightColor = Color.GRAY;
    private int highlightColor = Color.WHITE;
    private int nextTurnColor = Color.GRAY;

    public TurnView(Context context) {
        super(context);
        initPaint();
    }

    public TurnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The text size defaults to 80 when the attribute is absent. It is applied before
        // initPaint sets the typeface, and initPaint measures the widths again afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_evridor_navui_nextturnview);

        setTextSize(a.getDimension(R.styleable.com_evridor_navui_nextturnview_textSize, 80f));
        highlightColor = a.getColor(R.styleable.com_evridor_navui_nextturnview_lg_highlightColor, Color.WHITE);
        nonHighlightColor = a.getColor(R.styleable.com_evridor_navui_nextturnview_lg_nonhighlightColor,
                Color.GRAY);
        nextTurnColor = a.getColor(R.styleable.com_evridor_navui_nextturnview_nextTurnColor, Color.GRAY);
        int turnMode = a.getInt(R.styleable.com_evridor_navui_nextturnview_mode, 0);
        a.recycle();

        // Any value other than 0 or 1 leaves the mode at its default, next turn.
        switch (turnMode) {
        case 0:
            setMode(TurnImageMode.TURN_IMAGE_MODE_NEXT_TURN);
            break;
        case 1:
            setMode(TurnImageMode.TURN_IMAGE_MODE_LANE_GUIDE);
            break;
        }
        initPaint();
    }

    /**
     * Returns 0 for a null object or a null lane array, so callers can multiply or loop without
     * null checks.
     */
    private int getLaneCount(LaneInformation nextLaneInformation) {
        if (nextLaneInformation == null) {
            return 0;
        }
        if (nextLaneInformation.lanes() == null) {
            return 0;
        }
        return nextLaneInformation.lanes().length;
    }

    private void drawNextTurn(Canvas canvas) {
        if (nextTurn == null) {
            return;
        }
        paint.setColor(nextTurnColor);
        // The baseline is set at the bitmap bottom minus the descent, so the glyph's descent fits
        // inside the bitmap.
        canvas.drawText(nextTurn, 0, height - paint.descent(), paint);
    }

    private void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * The non-highlighted characters of a lane are drawn first and the highlighted ones are drawn
     * over them at the same x. The x position then moves right by the uppercase width, so with 3
     * lanes and a width of 40 the lanes start at x 0, 40 and 80.
     */
    private void drawLaneGuide(Canvas canvas) {
        if (nextLaneInformation == null) {
            return;
        }
        int xPos = 0;
        int laneCount = getLaneCount(nextLaneInformation);
        for (int i = 0; i < laneCount; ++i) {
            LaneInformation.Lane lane = nextLaneInformation.lanes()[i];
            char[] nonHighlighted = lane.getNonHighlighted();
            if(nonHighlighted!=null) {
                int chnCount = nonHighlighted.length;
                for(int j=0;j<chnCount;++j) {                
                    paint.setColor(nonHighlightColor);
                    canvas.drawText(String.valueOf(nonHighlighted[j]), xPos, height - paint.descent(), paint);
                }
            }
            char[] highlighted = lane.getHighlighted();
            if(highlighted!=null) {
                int chnCount = highlighted.length;
                for(int j=0;j<chnCount;++j) {
                    paint.setColor(highlightColor);
                    canvas.drawText(String.valueOf(highlighted[j]), xPos, height - paint.descent(), paint);
                }
            }
            xPos += uppercaseCharWidth;
        }
    }

    /**
     * Widths are measured with the custom typeface set, which replaces the values setTextSize
     * measured earlier with the default typeface.
     */
    private final void initPaint() {
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "guidancefont.ttf"));
        // Widths are cut to whole pixels. They are measured here and again on each setTextSize.
        uppercaseCharWidth = (int) paint.measureText("A");
        lowercaseCharWidth = (int) paint.measureText("a");
    }

    /**
     * Only a change from clean to dirty recycles the bitmap. Setting dirty again while already
     * dirty keeps the existing bitmap.
     */
    private void setDirty(boolean dirty) {
        if (!this.dirty && dirty) {
            recycleBitmap();
        }
        this.dirty = dirty;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // When no bitmap exists and the measured size is zero, nothing is drawn and the view stays
        // dirty.
        if (bitmap == null) {
            if (width <= 0 || height <= 0) {
                return;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (isDirty()) {
            Canvas c = new Canvas(bitmap);
            if (mode == TurnImageMode.TURN_IMAGE_MODE_LANE_GUIDE) {
                drawLaneGuide(c);
            } else {
                drawNextTurn(c);
            }
            setDirty(false);
        }
        // The bitmap is stretched over the whole view, padding included, so the content size and
        // the laid-out size may differ.
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, getWidth(),
                getHeight()), new Paint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // For example, 4 lanes with an uppercase width of 40 give 160. With lane-guide mode and no
        // lane information, the lowercase width is used.
        width = (int) ((mode == TurnImageMode.TURN_IMAGE_MODE_LANE_GUIDE && nextLaneInformation != null) ? getLaneCount(nextLaneInformation)
                * uppercaseCharWidth
                : lowercaseCharWidth);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The ascent is negative, so an ascent of -60 and a descent of 15 give a height of 75.
        height = fm.descent - fm.ascent;

        // AT_MOST caps the width at the content width without adding padding; any other
        // non-EXACTLY mode uses the content width plus padding.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(widthSize, width);
            } else {
                widthSize = (width + getPaddingLeft() + getPaddingRight());
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = height + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setDirty(true);
    }

    public void setMode(TurnImageMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            setDirty(true);
        }
    }

    public void setNextLaneInformation(LaneInformation nextLaneInformation) {
        // Replaces the value when none is held or when the new one differs by equals;
        // updateTurnView runs in every case.
        if (this.nextLaneInformation == null
                || (this.nextLaneInformation != null && !this.nextLaneInformation.equals(nextLaneInformation))) {
            this.nextLaneInformation = nextLaneInformation;
            setDirty(true);
        }
        updateTurnView();
    }

    public void setNextTurn(String nextTurn) {
        // Any string longer than one character is treated as null, so no arrow is drawn.
        if (nextTurn != null && nextTurn.length() > 1) {
            nextTurn = null;// Pass null to hide arrow.
        }
        if (this.nextTurn == null || (this.nextTurn != null && !this.nextTurn.equals(nextTurn))) {
            this.nextTurn = nextTurn;
            setDirty(true);
        }
        updateTurnView();
    }

    public void setNextTurnColor(int color) {
        // The view is not marked dirty here, so the new color shows only after some other change
        // repaints the bitmap.
        nextTurnColor = color;
    }

    public void setTextSize(float textSize) {
        if (textSize != paint.getTextSize()) {
            paint.setTextSize(textSize);
            // Widths are measured again because both the layout width and the lane spacing depend
            // on them.
            uppercaseCharWidth = (int) paint.measureText("A");
            lowercaseCharWidth = (int) paint.measureText("a");
            setDirty(true);
            updateTurnView();
        }
    }

    public void updateTurnView() {
        // Layout is requested as well as a redraw, because a new lane count or text size changes
        // the measured width and height.
        if (isDirty()) {
            requestLayout();
            invalidate();
        }
    }
}
