/*
 * Copies the host's cached bytes into stored bytes when any are cached, logging them first, and
 * always advances.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.support.Logger;

public class GuidCheckTask extends GatedTask {
	
	public static String logTag = "GUIDCheckTask";

	public GuidCheckTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		} , host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	@Override
	public void execute() {
    	byte[] guid = host.getCachedBytes();
        if (guid != null) {
        	StringBuffer guidStr = new StringBuffer("");
        	for(int i = 0; i < guid.length; i++) {
            	// Each byte is appended as its signed decimal value with no separator, so the
            	// bytes {1, -2} log as 1-2.
            	guidStr.append (guid[i] + "");
        	}
        	Logger.debug(logTag, "update guid with:" + guidStr.toString());
        	host.storeBytes(guid);
        }
        host.advance();
	}

}
