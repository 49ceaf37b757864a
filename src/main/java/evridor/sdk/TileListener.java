/*
 * Extends FlagStatusCallback with one method that receives TimedName values.
 */
package evridor.sdk;

public interface TileListener extends FlagStatusCallback
{
    public abstract void onTilesReceived(TimedName associateddatasources[]);
}
