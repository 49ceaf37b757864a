/*
 * Network request of type "vector-tile". fillQuery writes a passes value and one
 * vector-tile-descriptor child for each tile in the tile manager's pendingEntries table. Started,
 * progress, error and cancel callbacks go to the base class and then to the inner listener, while
 * notifyResult goes to the listener only and may log tile manager counters. release clears the
 * shared table and drops all references; afterwards the null listener turns fillQuery and the
 * listener forwarding into no-ops, though the base class calls still run.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.FloatAttributes;
import com.jalnetec.binary2.IntAttributes;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;
import java.util.Hashtable;

public class VectorTileLayer extends NetRequest {
    /**
     * The requested tile descriptors.
     */
    private Hashtable tileCache;
    private TileCache2 tileManager;

    /**
     * Inner listener for tracking request progress.
     */
    private RequestListener3 listener;

    private NavSettings2 tileConfig;

    private Logger2 logger = Log2.createEntry(4096L);

    VectorTileLayer(NavSettings2 tileConfig, TileCache2 tileManager, RequestListener3 listener) {
        this.tileConfig = tileConfig;
        this.tileManager = tileManager;
        // The table is shared with the tile manager, not copied, so release empties the manager's
        // pendingEntries as well.
        this.tileCache = tileManager.pendingEntries;
        this.listener = listener;
    }

    /**
     * Builds the descriptor element for one tile.
     */
    private ElementWrapper buildTileDescriptor(Vector3D tile) {
        ElementWrapper e = new ElementWrapper("vector-tile-descriptor");
        // Coordinates are cast to int.
        IntAttributes.setInt(e, "tx", (int) tile.x);
        IntAttributes.setInt(e, "ty", (int) tile.y);
        IntAttributes.setInt(e, "tz", (int) tile.z);
        // Priority and scale limits are the same constants for every tile.
        IntAttributes.setInt(e, "min-priority", NavSettings2.MIN_ZOOM);
        IntAttributes.setInt(e, "max-priority", NavSettings2.MAX_ZOOM);
        FloatAttributes.setFloat(e, "min-scale", (float) NavSettings2.DEFAULT_SCALE);
        if (FeatureFlags.flagFour) {
            ConfigLogger.log((short) 0x2f, (int) tile.x, (int) tile.y, (int) tile.z);
        }
        return e;
    }

    /**
     * Notify the request instance to release any resources or internal
     * references to other objects.
     */
    public void release() {
        // The null check lets a second call skip the clear.
        if (this.tileCache != null) {
            this.tileCache.clear();
            this.tileCache = null;
        }
        this.listener = null;
        this.tileManager = null;
        this.tileConfig = null;
    }

    @Override
    public void fillQuery(ElementWrapper elem) {
        // listener is null after release or when none was given, and then the query is left
        // unfilled.
        if (this.listener != null) {
            LittleEndianLongAttributes.setLittleEndianLong(elem, "passes", this.tileConfig.getOriginX());
            // One descriptor per table value, in Hashtable enumeration order; every value must be
            // a Vector3D or the cast throws.
            for (Enumeration e = this.tileCache.elements(); e.hasMoreElements();) {
                Vector3D tile = (Vector3D) e.nextElement();
                elem.addChild(buildTileDescriptor(tile));
            }
            // Here flagOne gates both outputs, so flagFour alone logs nothing from fillQuery,
            // unlike notifyResult.
            if (FeatureFlags.flagOne) {
                int total = this.tileManager.getParams().size();
                int pending = this.tileManager.pendingCount();
                int downloading = this.tileManager.blockedKeys.size();
                int discard = this.tileManager.evictionCount;
                if (FeatureFlags.flagFour) {
                    // The second argument is the sum of the next three counts; e.g. total 10,
                    // pending 3, downloading 2 gives 15.
                    ConfigLogger.log((short) 0x31, (total) + pending + downloading, total, pending, downloading, discard, 0, 0);
                }
                logger.logInfo("total=" + total + ",pending=" + pending + ",downloading=" + downloading + ",discard=" + discard);
            }
        }
    }

    @Override
    public void notifyStarted(RequestListener2 handle) {
        super.notifyStarted(handle);
        if (this.listener != null) {
            this.listener.notifyStarted(handle);
        }
    }

    @Override
    public void notifyProgress(RequestListener2 handle, int progress) {
        super.notifyProgress(handle, progress);
        if (this.listener != null) {
            this.listener.notifyProgress(handle, progress);
        }
    }

    @Override
    public void notifyResult(RequestListener2 handle, Node response) {
        // The base class notifyResult is not called, unlike the other callbacks.
        if (this.listener != null) {
            this.listener.notifyResult(handle, response);
            // Counters are read if either flag is set, and each flag then controls its own output.
            if (FeatureFlags.flagOne || FeatureFlags.flagFour) {
                int total = this.tileManager.getParams().size();
                int pending = this.tileManager.pendingCount();
                int downloading = this.tileManager.blockedKeys.size();
                int discard = this.tileManager.evictionCount;
                if (FeatureFlags.flagFour) {
                    ConfigLogger.log((short) 0x31, (total) + pending + downloading, total, pending, downloading, discard, 0, 0);
                }
                if (FeatureFlags.flagOne) {
                    logger.logInfo("total=" + total + ",pending=" + pending + ",downloading=" + downloading + ",discard=" + discard);

                }
            }
        }
    }

    @Override
    public void notifyError(RequestListener2 handle, NBException err) {
        super.notifyError(handle, err);
        if (this.listener != null) {
            this.listener.notifyError(handle, err);
        }
    }

    @Override
    public void notifyCancelled(RequestListener2 handle) {
        super.notifyCancelled(handle);
        if (this.listener != null) {
            this.listener.notifyCancelled(handle);
        }
    }

    @Override
    protected String getType() {
        return "vector-tile";
    }
}
