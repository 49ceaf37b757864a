/*
 * Abstract SpatialItem subclass whose constructor only forwards the int type upward.
 */
package evridor.sdk;

public abstract class AbstractCodedRequest extends SpatialItem{
	public AbstractCodedRequest(int type) {
		super(type);
	}  

}
