package evridor.sdk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The route preferences of a route request go into the nav-query as a route-style element and are
 * kept through the stored form.
 */
public class NavRouteOptionsTest {

    @Test
    public void avoidsAndRouteTypeAreWrittenAsRouteStyle() {
        RouteOptions2 options = new RouteOptions2(RouteOptions2.ROUTE_SHORTEST, RouteOptions2.VEHICLE_CAR,
                RouteOptions2.AVOID_TOLL | RouteOptions2.AVOID_FERRY, "", 0, 0);

        RouteStyle style = RouteStyle.parse(options.toElement().unwrap());

        assertEquals("shortest", style.getOptimize());
        assertEquals("car", style.getVehicleType());
        assertEquals(2, style.getAvoids().size());
        assertEquals("toll", ((Avoid) style.getAvoids().elementAt(0)).getValue());
        assertEquals("ferry", ((Avoid) style.getAvoids().elementAt(1)).getValue());
    }

    @Test
    public void storedOptionsReadBackEqual() throws Exception {
        RouteOptions2 options = new RouteOptions2(RouteOptions2.ROUTE_EASIEST, RouteOptions2.VEHICLE_TRUCK,
                RouteOptions2.AVOID_HIGHWAY, "ssml", 1, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamCodec.writeOptional(new DataOutputStream(bytes), options);

        RouteOptions2 read = StreamCodec.readOptional3(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(options, read);
    }
}
