/*
 * Wraps an SDK ValueSource, passed in as an untyped object, and answers every query by delegating
 * to it. filter builds a new wrapper around a derived source, getMessage wraps an item in a
 * ServerMessage, and the other methods forward counts and flags; sort changes the state of the
 * shared source instead of returning a new one.
 */
package com.evridor.appsupport.servermessage.internal;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.appsupport.servermessage.ServerMessageInformation;

import evridor.sdk.ValueSource;

public class ServerMessageInformationImpl implements ServerMessageInformation {
	private ValueSource messageInfo;

	public ServerMessageInformationImpl(Object internalObject) {
		// The cast throws ClassCastException for any other type; a null gets through here and
		// fails on the first call.
		messageInfo = (ValueSource) internalObject;
	}

	@Override
	public ServerMessageInformation filter(int messageType) {
		ValueSource filteredInfo = messageInfo.withOffset(messageType);
		// No wrapper is made when the source has nothing for that type, so callers get null.
		return filteredInfo == null ? null
				: new ServerMessageInformationImpl(filteredInfo);
	}

	public Object getInternalObject() {
		return messageInfo;
	}

	@Override
	public ServerMessage getMessage(int index) {
	    if(messageInfo.getItem(index) != null) {
	        return new ServerMessage(messageInfo.getItem(index));
	    }
		
		return null;
	}

	@Override
	public long getTimestamp() {
		return messageInfo.getTimestamp();
	}

	@Override
	public boolean hasMandatoryOta() {
		return messageInfo.isReady();
	}

	@Override
	public boolean hasMessageOfType(int type) {
		return messageInfo.isValid(type);
	}

	@Override
	public int size() {
		return messageInfo.getSize();
	}

	@Override
	public void sort(boolean isSorted) {
		messageInfo.setEnabled(isSorted);
	}

}
