/*
 * Redraws tiles on a renderer's bitmap so the shuffled grid shows images from the original grid.
 * buildKeyIndex maps each key to its positions in the original grid. assignSwapTargets then copies
 * a region into each shuffled position, either from a matching original position or from a
 * shuffled position already drawn for that key. refresh runs the two steps in that order, because
 * assignSwapTargets reads the index that buildKeyIndex builds. Every copy reads from and draws
 * onto the same bitmap.
 */
package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwapImageRenderer {

    private Map<String, List<Integer>> keyIndex;

    private TileRenderer surface;

    private TileGrid originalItems;

    private TileGrid shuffledItems;

    private Rect srcRect;

    private Rect dstRect;

    public SwapImageRenderer(TileRenderer dragSurface, TileGrid original, TileGrid shuffled) {
        surface = dragSurface;
        originalItems = original;
        shuffledItems = shuffled;
        srcRect = new Rect();
        dstRect = new Rect();
    }

    /**
     * Copies the square of side getSize at src's x,y onto the square at dst's x,y. For example,
     * src (0,0) and dst (64,0), both of size 32, copy 0,0-32,32 to 64,0-96,32.
     */
    private void drawRegion(TileState src, TileState dst) {
        Canvas gm = surface.getCanvas();
        Bitmap zone = surface.getBitmap();
        if (zone == null || gm == null) {
            return;
        }
        srcRect.set(src.getX(), src.getY(), src.getX() + src.getSize(), src.getY() + src.getSize());
        dstRect.set(dst.getX(), dst.getY(), dst.getX() + dst.getSize(), dst.getY() + dst.getSize());
        gm.drawBitmap(zone, srcRect, dstRect, null);
    }

    private void assignSwapTargets() {
        // xt counts distinct keys, not tiles. Only shuffled positions below that count take a
        // source from the original grid; later positions copy from an earlier drawn shuffled tile.
        int xt = keyIndex.keySet().size();
        Map<String, Integer> swaps = new HashMap<String, Integer>();
        for (int i = 0; i < shuffledItems.size(); i++) {
            TileState tile = shuffledItems.getTile(i);
            String k = tile.getKey();

            if (i < xt) {
                @SuppressWarnings("unchecked")
                List<Integer> indices = (List<Integer>) keyIndex.get(k);
                if (indices == null) {
                    continue;
                }
                // An original index is used only if it differs from i and is not among the
                // position values already recorded in swaps.
                for (Integer index : indices) {
                    if (index.intValue() == i) {
                        continue;
                    }
                    // Find a source index that is not yet used by
                    // another swap
                    if (!swaps.values().contains(index)) {
                        TileState s1 = originalItems.getTile(index.intValue());
                        TileState d1 = shuffledItems.getTile(i);
                        drawRegion(s1, d1);

                        // Mark down where this key was drawn
                        swaps.put(k, new Integer(i));
                        // Only the first fitting index is drawn for a position. The map holds one
                        // position per key, so a later draw for the same key replaces it.
                        break;
                    }
                }

            } else if (swaps.size() > 0) {
                // Copy from the tile already drawn for this key
                Integer idx = (Integer) swaps.get(k);
                // Positions whose key was not drawn in the first part of the loop are left
                // unchanged.
                if (idx == null) {
                    continue;
                }
                // The source is a shuffled tile drawn earlier in this same loop, so its pixels are
                // already in place.
                TileState s2 = shuffledItems.getTile(idx.intValue());
                TileState d2 = shuffledItems.getTile(i);

                drawRegion(s2, d2);
            }
        }
    }

    private void buildKeyIndex() {
        // A new map is built on each call, so keys that have left the original grid drop out.
        keyIndex = new HashMap<String, List<Integer>>();
        for (int i = 0; i < originalItems.size(); i++) {
            TileState tile = originalItems.getTile(i);
            String k = tile.getKey();
            List<Integer> indices = keyIndex.get(k);
            // Groups positions by key; for example, keys A, B, A give A to [0, 2] and B to [1].
            indices = indices == null ? new ArrayList<Integer>() : indices;
            indices.add(new Integer(i));
            keyIndex.put(k, indices);
        }
    }

    /**
     * Rebuild the index and match up swap targets
     */
    public void refresh() {
        buildKeyIndex();
        assignSwapTargets();
    }

}
