/*
 * Draws a white box with a black border near the bottom of the viewport, showing JVM and native
 * heap totals, allocated amounts and free amounts in kilobytes as a table of three rows and four
 * columns. Each draw call recomputes the text metrics and box position, optionally shifted by the
 * layer manager's offsets, and stores the box in bounds. It then reads the current memory figures
 * and draws the headers, row labels and values.
 */
package evridor.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Debug;
import android.text.TextPaint;
import android.widget.TextView;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;
import com.evridor.common.internal.NBIContextImpl;

public class MemoryDebugOverlay extends BaseLayer {
    private Rectangle bounds;
    private Context context2;

    private static final int paddingLeft = 5;
    private static final int boxHeight = 54;
    private static final int minBoxWidth = 150;
    private static final int baseOffset = 0;
    private static final float textSize = 12;

    protected MemoryDebugOverlay(LTKContext ltkContext, String drawableId, 
            BaseLayer parent, MapViewState view) {
        super(ltkContext, drawableId, parent, view);

        this.bounds = new Rectangle();
        
        NBIContextImpl impl = 
            (NBIContextImpl)ltkContext.getInternalObject();
        // The cast to NBIContextImpl throws ClassCastException for any other internal object type.
        // The platform Context it yields is needed later to build a TextView.
        this.context2 = impl.getContext();
        
        this.setVisible(true);
    }

    @Override
    public void draw(Canvas canvas, Rectangle area, boolean relativeToCanvas) {
        // A new TextView is created on every draw only to obtain its TextPaint. Bold is faked, so
        // the same paint can later be switched back to regular weight for the values.
        TextView t = new TextView(this.context2);
        TextPaint textPaint = t.getPaint();
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(MemoryDebugOverlay.textSize);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        Rect colTextRect = new Rect();
        // Measures the six-character sample 99999K and uses its width and height as one cell's
        // size, so columns are spaced for five-digit kilobyte figures.
        textPaint.getTextBounds("99999K", 0, 6, colTextRect);
        // The box top sits two box heights above the viewport bottom, e.g. a height of 800 gives
        // 800 - 54 - 54 = 692.
        int x1y1Offset = getViewport().getHeight() - boxHeight - 54;
        int canvasXOffset = 0, canvasYOffset = 0;
        if (relativeToCanvas) {
            canvasYOffset = getLayerManager().getTop();
            canvasXOffset = getLayerManager().getLeft();
        }
        
        Rectangle viewport = getViewport();
        
        int x1 = paddingLeft + canvasXOffset;
        // The width is four cell widths plus 64, but never less than minBoxWidth. For example, a
        // 40-pixel cell gives max(150, 224), so x2 = x1 + 224.
        int x2 = Math.max(x1 + minBoxWidth, x1 + colTextRect.width() * 4 + 64);
        // With baseOffset 0 the condition is false, so y2 always takes x1y1Offset and
        // canvasYOffset does not move the box vertically.
        int y2 = canvasYOffset + baseOffset != canvasYOffset 
                ? viewport.getHeight() - boxHeight + canvasYOffset - baseOffset 
                        : x1y1Offset;
        // Here y2 is the top edge and y1 the bottom, so drawRect receives them as (left, top,
        // right, bottom) = (x1, y2, x2, y1).
        int y1 = y2 + boxHeight;
        
        bounds.set(x1, y2, x2, y1);
        
        Paint.Style style = Paint.Style.FILL;
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(style);
        // The fill is drawn first and the stroke second with the same paint object, so the border
        // lands on top of the white background.
        canvas.drawRect(x1, y2, x2, y1, p);

        style = Paint.Style.STROKE;
        p.setStyle(style);
        p.setColor(Color.BLACK);
        p.setStrokeWidth(1);
        canvas.drawRect(x1, y2, x2, y1, p);

        // Byte counts are divided by 1024 and cast to int. JVM allocated is derived as total minus
        // free, e.g. 16384K total and 4096K free show 12288K.
        int nativeTotal = (int)(Debug.getNativeHeapSize() / 1024);
        int nativeAlloc = (int)(Debug.getNativeHeapAllocatedSize() / 1024);
        int nativeFree = (int)(Debug.getNativeHeapFreeSize() / 1024);
        int jvmTotal = (int)(Runtime.getRuntime().totalMemory() / 1024);
        int jvmFree = (int)(Runtime.getRuntime().freeMemory() / 1024);
        int jvmAlloc = jvmTotal - jvmFree;
        
        String[] colText = { "", "Total", "Alloc", "Free" };
        
        int[] colX = new int[colText.length];
        int[] rowY = new int[3];

        // Columns start 4 pixels inside the box and are one cell width plus 16 apart. Column 0
        // holds the row labels.
        colX[0] = x1 + 4;
        colX[1] = colX[0] + colTextRect.width() + 16;
        colX[2] = colX[1] + colTextRect.width() + 16;
        colX[3] = colX[2] + colTextRect.width() + 16;

        // Subtracting the negative ascent places the first baseline 3 pixels plus the font ascent
        // below the top edge. Each later row steps down by the cell height plus 4.
        rowY[0] = y2 + 3 - (int)fm.ascent;
        rowY[1] = rowY[0] + colTextRect.height() + 4;
        rowY[2] = rowY[1] + colTextRect.height() + 4;

        // Row 0 holds the headers. The first header is empty because it sits above the label
        // column.
        for (int x = 0; x < colText.length; ++x) {
            canvas.drawText(colText[x], colX[x], rowY[0], textPaint);
        }

        canvas.drawText("JVM", colX[0], rowY[1], textPaint);
        canvas.drawText("Native", colX[0], rowY[2], textPaint);

        // Headers and row labels stay bold, while the numbers drawn after this are regular weight.
        textPaint.setFakeBoldText(false);
        
        canvas.drawText(Integer.toString(jvmTotal) + "K", colX[1], rowY[1], textPaint);
        canvas.drawText(Integer.toString(jvmAlloc) + "K", colX[2], rowY[1], textPaint);
        canvas.drawText(Integer.toString(jvmFree) + "K", colX[3], rowY[1], textPaint);

        canvas.drawText(Integer.toString(nativeTotal) + "K", colX[1], rowY[2], textPaint);
        canvas.drawText(Integer.toString(nativeAlloc) + "K", colX[2], rowY[2], textPaint);
        canvas.drawText(Integer.toString(nativeFree) + "K", colX[3], rowY[2], textPaint);
    }
}
