package evridor.sdk;

/**
 * Base of the map input events. The type picks the handler in TileMapControl.handleSelection:
 * 1 KeyEventRequest, 2 MotionEventWrapper, 4 KeyInputEvent, 5 TouchEvent, 7 GestureEvent.
 */
public abstract class Event2 {
    private final int eventType;

    protected Event2(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
