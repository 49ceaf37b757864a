/*
 * A PinOverlay whose constructor always passes 2 to its superclass.
 */
package evridor.sdk;

public class DefaultRequest extends PinOverlay {
    public DefaultRequest() {
        super(2);
    }
}
