/*
 * Carries an Android KeyEvent with an optional key code and repeat count, as an Event2 whose
 * superclass constructor is passed 1. Each constructor sets more of these fields and leaves the
 * rest at null or zero.
 */
package evridor.sdk;

import android.view.KeyEvent;

public class KeyEventRequest
  extends Event2
{
    public static final int EVENT_KIND_0 = 0;
    public static final int EVENT_KIND_1 = 1;
    public static final int EVENT_KIND_2 = 2;
    public static final int EVENT_KIND_3 = 3;
    public static final int EVENT_KIND_4 = 4;
    public static final int EVENT_KIND_5 = 5;
	private KeyEvent keyEvent;
	private int repeatCount;
	private int keyCode;
	private int flags;
	
	/**
	 * Leaves keyEvent null and keyCode and repeatCount at 0.
	 */
	public KeyEventRequest()
	{
		super(1);
	}
	
	public KeyEventRequest(KeyEvent keyEvent)
	{
		super(1);
		this.keyEvent = keyEvent;
	}

	/**
	 * repeatCount stays 0 here, and only the three-argument form sets it.
	 */
	public KeyEventRequest(KeyEvent keyEvent, int keyCode)
	{
		super(1);
		this.keyEvent = keyEvent;
		this.keyCode = keyCode;
	}
	
	public KeyEventRequest(KeyEvent keyEvent, int keyCode, int repeat)
	{
		super(1);
		this.keyEvent = keyEvent;
		this.keyCode = keyCode;
		this.repeatCount = repeat;
	}
	
	public KeyEvent getKeyEvent()
	{
		return keyEvent;
	}
	
	public int getKeyCode()
	{
		return keyCode;
	}
	
	public int getRepeatCount()
	{
		return repeatCount;
	}
	
	public int getFlags()
	{
		return flags;
	}
}
