/*
 * Moves tile state from a source grid to a target grid of the same size and copies moved tile
 * pixels within the back buffer. update indexes target tiles by key, then plans (source index,
 * target index) pairs for changed source tiles whose key exists in the target. It applies each
 * pair by copying state and, when the indices differ, drawing the source square onto the target
 * square. It then clears dirty target tiles and can paint unchanged target tiles. A tile's frame
 * index and revision serve as the pixel x and y of its square, with tileSize as its side.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Enumeration;
import java.util.Hashtable;

import junit.framework.Assert;

public class TileLayerRenderer {

    private static String TAG = "TileShifter";
    /**
     * Rebuilt on each update; the col of each pair is the source index and the row is the target
     * index.
     */
    private PairList drawPlan;
    private TileGrid source;
    private TileGrid target;
    private TileMapControl config;
    /**
     * Maps tile key to target index. For duplicate keys, put overwrites, so the highest index
     * wins; keys at 2 and 5 map to 5.
     */
    private Hashtable<String, Integer> tileIndex;
    private Paint paint;
    private TileRenderer canvasHolder;
    /**
     * Set by update; a value of 1 walks the source grid backwards when planning.
     */
    private int mode;
    /**
     * Both rectangles are reused for every drawBitmapRect call rather than allocated per tile.
     */
    private Rect srcRect;
    private Rect dstRect;

    public TileLayerRenderer(TileRenderer canvasHolder, TileMapControl config, TileGrid source, TileGrid target) {
        this.config = config;
        this.source = source;
        this.target = target;
        this.canvasHolder = canvasHolder;
        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint();
    }

    private void buildTileIndex() {
        tileIndex = new Hashtable<String, Integer>();
        for (int i = 0; i < target.size(); i++) {
            String key = target.getTile(i).getKey();
            Integer number = new Integer(i);
            tileIndex.put(key, number);
        }
    }

    /**
     * Repeats the bitmap over a size-by-size square, stepping by its width and height with no
     * clipping. For a size of 256 and a bitmap 100 wide, copies land at x, x+100 and x+200, and
     * the last one reaches x+300.
     */
    private void drawTiles(Canvas canvas, int x, int y, int size,
            Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = x, endX = x + size; i < endX; i += width) {
            for (int j = y, endY = y + size; j < endY; j += height) {
                canvas.drawBitmap(bitmap, i, j, null);
            }
        }
    }

    /**
     * Skips unchanged tiles and keys missing from the target. When the highlighter is enabled and
     * the pair is already planned, the tile is marked dirty instead of being inserted. The
     * drawPlan argument is the same list as the field.
     */
    private void drawItem(TileState tile, int col, PairList drawPlan) {
        if (tile.isChanged()) {
            String key = tile.getKey();
            Integer row = tileIndex.get(key);
            if (row != null) {
                int rowNum = row.intValue();
                if (!(config.getHighlighter().isEnabled() && drawPlan
                        .containsPair(col, rowNum))) {
                    this.drawPlan.insertPair(col, row);
                } else {
                    tile.setDirty(true);
                }
            }
        }
    }

    private void copyItem(TileState src, TileState dst) {
        // Planned pairs come only from changed source tiles; the junit Assert throws if a source
        // tile is not changed.
        Assert.assertTrue(src.isChanged());
        dst.copyFrom(src);
    }

    private void buildDrawPlan() {
        drawPlan = new PairList();
        // Walk order decides which duplicate pair gets inserted first and which one is marked
        // dirty.
        if (mode == 1) {
            for (int i = source.size() - 1; i >= 0; i--) {
                drawItem(source.getTile(i), i, drawPlan);
            }
        } else {
            for (int i = 0; i < source.size(); i++) {
                drawItem(source.getTile(i), i, drawPlan);
            }
        }
    }

    /**
     * Returns without drawing when the canvas or the bitmap is missing. For a source at frame
     * index 0, revision 256 and tile size 256, the source rect is (0,256,256,512).
     */
    private void drawBitmapRect(TileState source, TileState target) {
        Canvas canvas = canvasHolder.getCanvas();
        Bitmap backBuffer = canvasHolder.getBitmap();
        if (backBuffer == null || canvas == null) {
            return;
        }
        srcRect.set(source.getFrameIndex(), source.getRevision(), source
                .getFrameIndex() + source.getTileSize(), source.getRevision()
                + source.getTileSize());
        dstRect.set(target.getFrameIndex(), target.getRevision(), target
                .getFrameIndex() + target.getTileSize(), target.getRevision()
                + target.getTileSize());
        canvas.drawBitmap(backBuffer, srcRect, dstRect, null);
    }

    private void applyDrawPlan() {
        Enumeration<PairList.PairNode> elements = drawPlan.elements();
        while (elements.hasMoreElements()) {
            PairList.PairNode pairNode = elements.nextElement();
            TileState oldOne = source.getTile(pairNode.col);
            TileState newOne = target.getTile(pairNode.row);
            copyItem(oldOne, newOne);
            // Pairs with equal indices only copy state; no pixels are moved.
            if (pairNode.col != pairNode.row) {
                drawBitmapRect(oldOne, newOne);
            }
        }
    }

    /**
     * Dirty target tiles have their entries cleared after the plan has been applied.
     */
    private void finishItems() {
        for (int i = 0; i < target.size(); i++) {
            TileState tile = target.getTile(i);
            if (tile.isDirty()) {
                tile.clearEntries();
            }
        }
    }

    /**
     * Fills each unchanged target tile with the tiled placeholder, or with a white square when
     * there is none. Nothing is drawn without a canvas.
     */
    private void drawEmptyTiles() {
        Bitmap placeholder = config.getPlaceholderBitmap();
        Canvas canvas = canvasHolder.getCanvas();
        if (canvas == null) {
            return;
        }
        for (int i = 0; i < target.size(); i++) {
            TileState tile = target.getTile(i);
            if (!tile.isChanged()) {
                if (placeholder == null) {
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(tile.getFrameIndex(), tile.getRevision(),
                            tile.getFrameIndex() + tile.getTileSize(),
                            tile.getRevision() + tile.getTileSize(), paint);
                } else {
                    drawTiles(canvas, tile.getFrameIndex(), tile.getRevision(),
                            tile.getTileSize(), placeholder);
                }
            }
        }
    }

    /**
     * Copies the changed source tiles that have a matching key in the target
     * grid to their target tiles and redraws those that moved.
     *
     * @param fillEmpty
     *            indicates if target tiles that are not changed should be
     *            filled with the placeholder bitmap, or white if there is none
     * @param mode
     *            1 walks the source grid from the last tile to the first
     */
    public void update(boolean fillEmpty, int mode) {
        // On a size mismatch, update returns without touching any tile or the canvas.
        if (source.size() != target.size()) {
            return;
        }
        this.mode = mode;
        // The index must exist before planning because drawItem reads it, and the plan must exist
        // before it is applied.
        buildTileIndex();
        buildDrawPlan();
        applyDrawPlan();
        finishItems();
        if (fillEmpty) {
            drawEmptyTiles();
        }
    }
}
