/*
 * Reads the server message of type 1 and joins the text of its formatted text entries into one
 * string, which it stores as the EULA message in preferences. When that string contains an anchor
 * tag, the href value of the first tag is also saved as the privacy policy URL. The task advances
 * afterwards whether or not a message or text block was found.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.appsupport.servermessage.ServerMessage;
import com.evridor.messagekit.ServerMessageController;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.core.controller.AppControllerImpl;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.support.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EulaTask extends GatedTask {

	private static String logTag = "EulaMessageTask";
	
	public EulaTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		}, host);
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	/**
	 * Matches an opening anchor tag whose href is in double quotes. The [^>]* part keeps the match
	 * inside a single tag.
	 */
	private final String linkPattern = "<a href=\"[^>]*\">";

    @Override
    public void execute() {
    	if (isEnabled()) {
    		Logger.info(logTag, "executeEvent  EULAMessageTask");
            ServerMessageController messageController = AppContext.getInstance().createMessageController(null);
            ServerMessage message = (ServerMessage) messageController.getServerMessage((byte) 1);
            if (message != null) {
                if (message.getFormattedTextBlock() != null) {
                    StringBuilder buf = new StringBuilder("");
                    for (int i = 0; i < message.getFormattedTextBlock()
                            .getFormattedTextCount(); i++) {
                        // Entries whose text is null are skipped, so nothing is appended for them.
                        if (message.getFormattedTextBlock().getFormattedText(i)
                                .getText() != null) {
                            buf.append(message.getFormattedTextBlock()
                                    .getFormattedText(i).getText());
                        }

                    }
                    String msg = buf.toString();
                    Pattern pattern = Pattern.compile(linkPattern);
                    Matcher matcher = pattern.matcher(msg);
                    boolean matched = matcher.find();
                    if (matched) {
                        // The match holds the whole tag. For example, <a href="terms"> becomes
                        // terms once 9 leading and 2 trailing characters are cut.
                        String eula = matcher.group();
                        // strip the leading <a href=" and the trailing ">
                        String linkUrl = eula.substring(9, eula.length() - 2);
                        AppControllerImpl.getInstance().getPreferences().savePrivacyPolicyUrl(linkUrl);
                        Logger.info(logTag, "URL from html = " +  linkUrl);
                    }
                    // The joined text is saved whether or not a link was found, with its markup
                    // left in place.
                    AppControllerImpl.getInstance().getPreferences().saveEulaMessage(msg);
                }

            }
    	}
    	host.advance();
    }

}
