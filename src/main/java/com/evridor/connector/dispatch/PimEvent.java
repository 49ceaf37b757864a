/*
 * Carries three vectors of contact data and a done-loading flag under type code 11, which
 * EventPump.run matches to handlePimEvent.
 */
package com.evridor.connector.dispatch;

import java.util.Vector;

public class PimEvent extends Event{
	
	public Vector contacts;
	public Vector ids;
	public Vector names;
	public boolean doneLoading;
	
	public PimEvent(boolean doneLoad, Vector names, Vector ids, Vector contacts){
		super(11);
		this.doneLoading = doneLoad;
		this.names = names;
		this.ids = ids;
		this.contacts = contacts;
	}
}
