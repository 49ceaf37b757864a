/*
 * Extends LocationFix3 by filling slots[0] and slots[2] with route slots 2 and 3 from the
 * RoutingConfig, creating any slot the config does not yet return.
 */
package evridor.sdk;

public class ResourceLoader extends LocationFix3 {

    public ResourceLoader(RoutingConfig config) {
        super(config);
        prepare(config);
    }

    private void prepare(RoutingConfig path) {

    }

    @Override
    protected void load(RoutingConfig recog) {
        slots[0] = recog.getRouteSlot((byte) 2);
        slots[2] = recog.getRouteSlot((byte) 3);

        if (slots[0] == null)
            slots[0] = recog.createRouteSlot((byte) 2);
        if (slots[2] == null)
            slots[2] = recog.createRouteSlot((byte) 3);
    }

}
