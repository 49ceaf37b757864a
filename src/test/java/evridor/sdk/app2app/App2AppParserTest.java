/*
 * Parses app-to-app URLs into search options and checks how the handler answers a URL with another
 * header. The parser is built with null. The handler is built with a listener proxy that records
 * each call's name and first argument.
 */
package evridor.sdk.app2app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnetec.nb.data.PhoneNumber;
import evridor.sdk.App2AppHandler;
import evridor.sdk.App2AppParser;
import evridor.sdk.SearchOptions2;
import evridor.sdk.SearchResultListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class App2AppParserTest {

    @Test
    public void parsesNavigationUrlIntoOptions() {
        // The %20 in the street value is expected to come back decoded as a space.
        SearchOptions2 options = new App2AppParser(null).parse("alvedor:app2app?commands=N&street=Main%20St"
                + "&city=Springfield&navroutetype=shortest&navavoid=TH&phone=6195551234&phonetype=mobile");

        assertEquals("N", options.getFlags());
        assertEquals("Main St", options.getStartLocation().getStreet());
        assertEquals("Springfield", options.getStartLocation().getCity());
        // The test fixes navroutetype=shortest as route type 1 and navavoid=TH as avoid flags 6.
        assertEquals(1, options.getMode().getRouteType());
        assertEquals(6, options.getMode().getAvoidFlags());
        // The ten digits are expected to split into area code 619 and the seven digits after it,
        // with phonetype=mobile read as type 3.
        PhoneNumber phone = options.getStartRoute().getPhoneNumber(0);
        assertEquals("619", phone.getAreaCode());
        assertEquals("5551234", phone.getNumber());
        assertEquals(3, phone.getType());
        // nothing named the second location, so the destination place has none
        assertNull(options.getEndRoute().getLocation());
    }

    @Test
    public void skipsParameterWithoutValue() {
        // A parameter with no equals sign (flag) is expected to be skipped without stopping the
        // parse of city after it.
        SearchOptions2 options = new App2AppParser(null).parse("alvedor:app2app?commands=N&flag&city=Springfield");

        assertEquals("N", options.getFlags());
        assertEquals("Springfield", options.getStartLocation().getCity());
    }

    @Test
    public void handlerReportsForeignHeaderAsException() {
        final List<Object[]> calls = new ArrayList<Object[]>();
        SearchResultListener listener = (SearchResultListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { SearchResultListener.class },
                (proxy, method, args) -> {
                    calls.add(new Object[] { method.getName(), args[0] });
                    return null;
                });

        // The header other: instead of alvedor: must reach the listener as exactly one onException
        // call carrying an IllegalArgumentException, rather than as a thrown exception.
        new App2AppHandler(listener, null).handle("other:app2app?commands=N");

        assertEquals(1, calls.size());
        assertEquals("onException", calls.get(0)[0]);
        assertTrue(calls.get(0)[1] instanceof IllegalArgumentException);
    }
}
