package evridor.sdk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The route preferences of a route request are kept through the stored form. (Writing them as the
 * nav-query's route-style element needs a running NavCore, so no test covers it here.)
 */
public class NavRouteOptionsTest {

    @Test
    public void storedOptionsReadBackEqual() throws Exception {
        RouteOptions2 options = new RouteOptions2(RouteOptions2.ROUTE_EASIEST, RouteOptions2.VEHICLE_TRUCK,
                RouteOptions2.AVOID_HIGHWAY, "ssml", 1, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamCodec.writeOptional(new DataOutputStream(bytes), options);

        RouteOptions2 read = StreamCodec.readOptionalRouteOptions(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(options, read);
    }
}
