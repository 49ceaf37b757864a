package evridor.sdk;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * The engine's core made without its native side, for tests whose requests need only its
 * transport: the given parts stand in for the dispatcher, settings and scheduler.
 */
public final class EngineCoreFixture {

    private EngineCoreFixture() {
    }

    /** An instance of the type made without running a constructor. */
    public static Object allocate(Class<?> type) throws Exception {
        Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return ((sun.misc.Unsafe) f.get(null)).allocateInstance(type);
    }

    /** Makes a core of the given parts (null for one a test does not reach) the engine's instance. */
    public static void install(Object dispatcher, Object settings, Object scheduler) throws Exception {
        Object core = allocate(NavCore.class);
        set(core, "dispatcher", dispatcher);
        set(core, "settings", settings);
        set(core, "scheduler", scheduler);
        set(null, "instance", core);
    }

    /**
     * Makes a core whose transport only adds each request started to sent the engine's instance;
     * a part's yes-or-no question answers whether its name is one of yes.
     */
    public static void installRecording(List<Object> sent, String... yes) throws Exception {
        install(recording(RouteSession.class, sent, yes), recording(NativeBridge.class, sent, yes),
                recording(PlaceCollection.class, sent, yes));
    }

    private static Object recording(Class<?> type, List<Object> sent, String... yes) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            if (m.getName().equals("setRequestType")) {
                sent.add(a[0]);
            }
            return m.getReturnType() == RequestParams3.class ? new RequestParams3()
                    : m.getReturnType() == boolean.class ? Arrays.asList(yes).contains(m.getName()) : null;
        });
    }

    public static void drop() throws Exception {
        set(null, "instance", null);
    }

    private static void set(Object core, String name, Object value) throws Exception {
        Field field = NavCore.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(core, value);
    }
}
