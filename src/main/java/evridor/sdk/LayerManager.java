/*
 * Acts as a layer that owns a PoiRegistry of child layers and fans lifecycle calls out to them.
 * Drawing, setup, start and dispose go through the ascending order; state changes and the touch
 * check go through the descending order. Flag and invalidation calls go to the parent cast to
 * TileMapControl, so the manager must have such a parent before addLayer, setActive or setFlags is
 * used. The layers field is not assigned here and must hold a registry before any fan-out method
 * runs.
 */
package evridor.sdk;

import android.graphics.Canvas;

import com.evridor.common.LTKContext;
import com.evridor.common.data.Rectangle;

import java.util.Vector;

public class LayerManager extends BaseLayer
{
    protected String tag = "LayerManager";

    protected PoiRegistry layers;

    protected LayerManager( LTKContext iContext, String iName, TileLayer2 iTmlib, PropertySet ps )
    {
        super( iContext, iName, iTmlib, ps );
    }

    @Override
    public void draw( Canvas canvas, Rectangle clip, boolean suppressUpdate )
    {
        // Children are drawn in ascending order, so each later layer paints over the ones drawn
        // before it on the same canvas.
        Vector<BaseLayer> ascendingList = layers.getAscending();
        for( int i = 0; i < ascendingList.size(); i++ )
        {
            BaseLayer tlr = ascendingList.elementAt( i );
            tlr.draw( canvas, clip, suppressUpdate );
        }
    }

    public boolean isLayerReady( BaseLayer layer )
    {
        return layer.isVisible();
    }

    /**
     * Sets visibility first; for a PinLayer, onAttached runs only when it is added hidden, and its
     * PoiTileLayer, if any, gets the same visibility. The parent's layer listeners are then told,
     * and setFlags(false, false) is passed on to the parent.
     */
    public void addLayer( BaseLayer layer, boolean b )
    {
        layer.setVisible( b );
        
        boolean isDynamicLayer = (layer instanceof PinLayer);
        if ( isDynamicLayer )
        {
            PinLayer lay = (PinLayer) layer;
            if ( !b )
            {
                lay.onAttached();
            }
            
            PoiTileLayer poiTileLayer = lay.getListener();
            if ( poiTileLayer != null ) {
               poiTileLayer.setVisible( b );
            }
        }
        ((TileMapControl)getParent()).notifyLayerListeners( layer );
        setFlags( false, false );
    }

    public void setActive( boolean active )
    {
        ((TileMapControl)getParent()).invalidateMap( active );
    }

    @Override
    public void setFlags( boolean refresh, boolean useCached )
    {
        ((TileMapControl)getParent()).setFlags( refresh, useCached );
    }

    @Override
    protected void onStateChanged( boolean b )
    {
        Vector<BaseLayer> descendingList = layers.getDescending();
        for( int i = 0; i < descendingList.size(); i++ )
        {
            BaseLayer tlr = descendingList.elementAt( i );
            tlr.onStateChanged( b );
        }
    }

    @Override
    protected void onSetup()
    {
        Vector<BaseLayer> ascendingList = layers.getAscending();
        for( int i = 0; i < ascendingList.size(); i++ )
        {
            BaseLayer tlr = ascendingList.elementAt( i );
            tlr.onSetup();
        }
    }

    // True if at least one of the layers can handle touch
    @Override
    public boolean canHandleTouch()
    {
        boolean bRet = false;

        Vector<BaseLayer> descendingList = layers.getDescending();
        for( int i = 0; i < descendingList.size(); i++ )
        {
            BaseLayer tlr = descendingList.elementAt( i );
            // The loop does not stop at the first true, so canHandleTouch is still called on every
            // child layer.
            if( bRet == true || tlr.canHandleTouch() == true )
            {
                bRet = true;
            }
        }
        return bRet;
    }

    @Override
    public void onStart()
    {
        TileLogger.logText( tag, "onLowMemory" );
        Vector<BaseLayer> ascendingList = layers.getAscending();
        for( int i = 0; i < ascendingList.size(); i++ )
        {
            BaseLayer tlr = ascendingList.elementAt( i );
            tlr.onStart();
        }
    }

    @Override
    public void dispose()
    {
        Vector<BaseLayer> ascendingList = layers.getAscending();
        for( int i = 0; i < ascendingList.size(); i++ )
        {
            BaseLayer tlr = ascendingList.elementAt( i );
            tlr.dispose();
        }
        // Children are disposed before the manager's own dispose runs.
        super.dispose();
    }
    
}
