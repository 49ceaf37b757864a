/*
 * Shows server messages of type 2 one at a time during launch and advances once none remain. The
 * condition fetches the list into static fields shared by every instance, fetching only while the
 * cached list is null, so isEnabled reports whether any message is left. showNextMessage picks a
 * message and hands it to the host. handleEvent removes declined messages and shows the next one,
 * or requests an exit when a message with the exit flag is declined or the OK branch runs.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.billing.util.Nimlog;
import com.evridor.messagekit.ServerMessageController;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogType;

import java.util.List;

public class MotdTask extends GatedTask {

	private static ServerMessageController messageController;
    private static List<ServerMessage> messages;

	public MotdTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
		        try {
		            messageController = AppContext.getInstance().createMessageController(null);
		            if (messages == null) {
		                messages = (List<ServerMessage>) messageController.getServerMessage((byte) 2);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        // A fetch that throws leaves messages as it was. On first use that is null, which
		        // disables the task.
		        return messages != null && !messages.isEmpty();
			}
		}, host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		host.dismissDialog(DialogType.MOTD_DIALOG);
		switch (result) {

    	//User taps back button on time server message,
    	//Only accept it if exitOnDecline flag is set.
        case BACK_PRESSED:
		case INSTALL_REQUEST_CANCEL:
			// When the declined message carries the exit flag, the break skips its removal and
			// leads to the exit request below.
			if (messages.get(selectedIndex).isExitOnDecine()) {
				break;
			}
			// else treat back press to be cancelled thus check for other messages
			messages.remove(selectedIndex);
			showNextMessage();
			return true;

        case INSTALL_REQUEST_OK:
        	String url = messages.get(selectedIndex).getUrl();
	
	        try {
	            host.setCachedValue(url);
	        } catch (Exception e) {
	            Nimlog.e("MOTDTask","unable to open URL: " + e.getMessage());
	            e.printStackTrace();
	        }

        	break;

        default:
        	showNextMessage();
        	return true;

		} // end switch
        AppContext appContext = AppContext.getInstance();
        appContext.requestExit(false);
		return true;
	}
	
	private int selectedIndex;
	
	/**
	 * Among type 3 messages, the last one with the exit flag wins; failing that the first type 3
	 * message is chosen, else index 0. For types [1,3,3] with the flag only on index 1 it returns
	 * 1, and with no flags it also returns 1.
	 */
	private int pickMessageIndex(List<ServerMessage> msgs) {   
        int selectedMessage = 0;
        int firstTime = -1;
        for (int i = 0; i < msgs.size(); i++) {
            ServerMessage msg = msgs.get(i);
            if (msg.getType() == 3) {
                if(firstTime == -1) {
                    firstTime = i;
                }
                if (msg.isExitOnDecine()) {
                    selectedMessage = i;
                }
            }
        }            
        if(selectedMessage == 0 && firstTime != -1) {
            selectedMessage = firstTime;
        }
        return selectedMessage;
    }
	
	@Override
	public void execute() {
		if (isEnabled()) {
			showNextMessage();
		} else {
			host.advance();
		}
	}

    
    private void showNextMessage() {
        if (!messages.isEmpty()) {
            selectedIndex = pickMessageIndex(messages);
            host.handleServerMessage(messages.get(selectedIndex));
        } else {
            // Once the list is empty, the controller saves its message info before launch moves
            // on.
            messageController.saveServerMessageInfo();
            host.advance();
        }
    }

}
