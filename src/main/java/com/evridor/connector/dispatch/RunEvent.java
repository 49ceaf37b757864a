/*
 * Wraps a Runnable under type code 5, which EventPump.run executes directly.
 */
package com.evridor.connector.dispatch;

public class RunEvent extends Event{
	Runnable runnable;
	public RunEvent(Runnable r){
		super(5);
		runnable = r;
	}
	public Runnable getRunnable(){
		return runnable;
	}
}
