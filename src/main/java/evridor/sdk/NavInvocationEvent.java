/*
 * Describes a request to start navigation and moves it to and from a data stream. A simple event
 * carries a suppress-UI flag; a route event carries a destination Place2 and RouteOptions2. write
 * emits a version int followed by the fields in a fixed order. readFrom fills an empty instance by
 * reading the same fields in the same order, so writeFields and readFields must change together.
 */
package evridor.sdk;

import com.jalnetec.nb.data.Place2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Event that invokes navigation; can be written to and read from a data stream
 * 
 * 
 */
public class NavInvocationEvent {

    public static final int TYPE_SIMPLE = 1;

    public static final int TYPE_ROUTE = 2;

    /**
     * writeFields writes this value first, and readFields rejects with IOException any stream
     * whose leading int differs from it.
     */
    private static final int FORMAT_VERSION = 1;

    private int eventType;
    private String action;
    private String category;
    private String label;
    private boolean suppressUi;
    private Place2 destination;
    private RouteOptions2 routeOptions;

    /**
     * Used only by readFrom, which sets every field from the stream.
     */
    private NavInvocationEvent() {
    }

    /**
     * Construct a pre-populated instance of this base type
     * 
     * @param action
     * @param category
     * @param label
     */
    NavInvocationEvent(String action, String category, String label) {
        // eventType stays 0 here, which is neither TYPE_SIMPLE nor TYPE_ROUTE, until a public
        // constructor sets it.
        this.action = action;
        this.category = category;
        this.label = label;
    }

    /**
     * Construct a Route NavInvocationEvent
     * 
     * @param action
     * @param category
     * @param label
     * @param destination
     * @param routeOptions
     * @throws IllegalArgumentException if destination or routeOptions are null
     */
    public NavInvocationEvent(String action, String category, String label, Place2 destination,
            RouteOptions2 routeOptions) {
        this(action, category, label);
        // A null destination or null route options throws before this constructor completes, so no
        // route event lacks them.
        checkNotNull(destination, "destination cannot be null");
        checkNotNull(routeOptions, "routeOptions cannot be null");
        this.routeOptions = routeOptions;
        this.destination = destination;
        this.eventType = TYPE_ROUTE;
    }

    /**
     * Construct a simple NavInvocationEvent
     * 
     * @param action
     * @param category
     * @param label
     * @param suppressUi
     */
    public NavInvocationEvent(String action, String category, String label, boolean suppressUi) {
        this(action, category, label);
        this.suppressUi = suppressUi;
        this.eventType = TYPE_SIMPLE;
    }

    static NavInvocationEvent readFrom(DataInputStream dataStream) throws IOException {
        NavInvocationEvent event = new NavInvocationEvent();
        event.readFields(dataStream);
        return event;
    }

    private void writeFields(DataOutputStream out) throws IOException {
        out.writeInt(FORMAT_VERSION);
        out.writeInt(eventType);
        // DataOutputStream.writeUTF throws NullPointerException on null, so action, category and
        // label must be non-null for write to succeed. The constructors do not check them.
        out.writeUTF(action);
        out.writeUTF(category);
        out.writeUTF(label);
        out.writeBoolean(suppressUi);
        // Destination and route options go through StreamCodec and are read back in readFields by
        // the matching readOptional calls, in the same order.
        StreamCodec.writeOptional(out, destination);
        StreamCodec.writeOptional(out, routeOptions);
    }

    static void write(DataOutputStream out, NavInvocationEvent event) throws IOException {
        event.writeFields(out);
    }

    private void checkNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    private void readFields(DataInputStream in) throws IOException {
        int formatVersion = in.readInt();
        if (formatVersion != FORMAT_VERSION) {
            throw new IOException("Unsupported data format version.  NavInvocationEvent only " +
                    "supports version " +
                    FORMAT_VERSION +
                    ".");
        }
        // The type is stored as read, with no check against TYPE_SIMPLE or TYPE_ROUTE.
        eventType = in.readInt();
        action = in.readUTF();
        category = in.readUTF();
        label = in.readUTF();
        suppressUi = in.readBoolean();
        destination = StreamCodec.readOptionalPlace(in);
        routeOptions = StreamCodec.readOptionalRouteOptions(in);
    }

    public int getEventType() {
        return eventType;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSuppressUi() {
        return suppressUi;
    }

    public Place2 getDestination() {
        return destination;
    }

    public RouteOptions2 getRouteOptions() {
        return routeOptions;
    }

}
