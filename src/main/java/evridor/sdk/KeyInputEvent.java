package evridor.sdk;

import android.view.KeyEvent;

/**
 * Key input event wrapping an Android <code>KeyEvent</code> together with
 * its key action.
 */
public class KeyInputEvent extends Event2 {
    /**
     * Key code for D-pad up
     */
    public static final int DPAD_UP          = android.view.KeyEvent.KEYCODE_DPAD_UP;
    /**
     * Key code for D-pad down
     */
    public static final int DPAD_DOWN        = android.view.KeyEvent.KEYCODE_DPAD_DOWN;
    /**
     * Key code for D-pad left
     */
    public static final int DPAD_LEFT        = android.view.KeyEvent.KEYCODE_DPAD_LEFT;
    /**
     * Key code for D-pad right
     */
    public static final int DPAD_RIGHT       = android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
    /**
     * Key code for D-pad center
     */
    public static final int DPAD_CENTER      = android.view.KeyEvent.KEYCODE_DPAD_CENTER;

    /**
     * Key action for key press.
     */
    public static final int ACTION_PRESS      = 1;
    /**
     * Key action for key repeated (i.e. the key was pressed and is being held down).
     */
    public static final int ACTION_REPEAT     = 2;
    /**
     * Key action for key long press.
     */
    public static final int ACTION_LONG_PRESS = 3;

    private KeyEvent    keyEvent;
    private int         keyAction;    

    public KeyInputEvent(KeyEvent event, int action, int actionX) {
        super(4);
        keyEvent = event;
        keyAction = actionX;
    }

    /** @return underlying Android <code>KeyEvent</code> */
    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    /** @return key action - one of <code>ACTION_PRESS</code>, <code>ACTION_REPEAT</code> or <code>ACTION_LONG_PRESS</code> */
    public int getKeyAction() {
        return keyAction;
    }

    /** @return <code>true</code> if this is a key press event */
    public boolean isPress(){
        return keyAction == ACTION_PRESS;
    }

    /** @return <code>true</code> if this is a key repeated event */
    public boolean isRepeat(){
        return keyAction == ACTION_REPEAT;
    }

    /** @return <code>true</code> if this is a key long press event */
    public boolean isLongPress(){
        return keyAction == ACTION_LONG_PRESS;
    }
}
