package com.evridor.common.qa;

import com.evridor.common.LTKContext;
import com.evridor.common.LTKObject;
import com.evridor.common.LTKRequest;
import com.evridor.common.internal.NBIContextImpl;
import evridor.sdk.AnalyticsLogger;
import evridor.sdk.SearchProvider;
import evridor.sdk.SearchRequestFactory;
import evridor.sdk.UploadStatusListener;

import java.util.Stack;
import java.util.StringTokenizer;

/**
 * Represents the request to send all the QA log files to the server. The
 * results can be obtained via the <code>QALogUploadListener</code> callback
 *
 * Example: <code> uploadRequest.Upload(context, listener);</code>
 */
public class QALogUploadRequest implements LTKObject, LTKRequest {
	private LTKContext context;
	private QALogUploadListener listener;
	private SearchProvider request;

	/**
	 * Splits the incoming the messages into smaller substrings.
	 *
	 * @param text
	 *            Input variable.
	 * @param messageList
	 *            stack to store the message.
	 */
	private static void splitMessage(String text, Stack<String> messageList) {
		// Every piece pushed is under 32 bytes. Pieces are pushed tail first, so popping the stack
		// gives them back in text order.
		if (text.getBytes().length < 32) {
			messageList.push(text);
			return;
		}

		// Delimiters are returned as tokens, so joining the pieces rebuilds the text exactly.
		StringTokenizer tokenizer = new StringTokenizer(text, " ,;:.!?-_", true);
		StringBuffer messageBuf = new StringBuffer(32);
		StringBuffer toEndOfMessage = new StringBuffer();

		int len = 0;
		while (tokenizer.hasMoreTokens()) {
			String tok = tokenizer.nextToken();
			int tokLen = tok.getBytes().length;

			// len only grows when the token itself is short, because of the short-circuit.
			if (tokLen < 32 && (len += tokLen) < 32) {
				messageBuf.append(tok);
				continue;
			}

			// The token fits alone but not in the current piece: it and the rest of the text are
			// split again.
			if (tokLen < 32) {
				toEndOfMessage.append(tok);
				while (tokenizer.hasMoreTokens())
					toEndOfMessage.append(tokenizer.nextToken());

				splitMessage(toEndOfMessage.toString(), messageList);
			} else {
				// A token of 32 bytes or more is cut into its longest run of whole characters
				// that fits in 31 bytes, and the rest.
				int cut = 0;
				while (cut < tok.length()
						&& tok.substring(0, tok.offsetByCodePoints(cut, 1)).getBytes().length < 32)
					cut = tok.offsetByCodePoints(cut, 1);

				toEndOfMessage.append(tok.substring(cut));
				while (tokenizer.hasMoreTokens())
					toEndOfMessage.append(tokenizer.nextToken());

				splitMessage(toEndOfMessage.toString(), messageList);

				splitMessage(tok.substring(0, cut), messageList);

			}
			// The recursion has consumed all remaining tokens. messageBuf is pushed last so it
			// pops first.
			break;
		}
		messageList.push(messageBuf.toString());
	}

	/**
	 * Send a message to log.
	 *
	 * @param message
	 *            the message to log
	 */
	public static void logMessage(String message) {
		// Does nothing while QA logging is unavailable.
		if (QALogFeatureHandler.isQALogingAvail()) {
			Stack<String> messageList = new Stack<String>();
			splitMessage(message, messageList);
			while (!messageList.isEmpty()) {
				AnalyticsLogger.logMessage(messageList.pop());
			}
		}
	}

	/**
	 * Clears all the logged data
	 *
	 * @return always <code>true</code>.
	 */
	public boolean Clear() {
		AnalyticsLogger.clear();
		return true;
	}

	public boolean Upload(LTKContext context, QALogUploadListener listener) {
		if (context == null || listener == null) {
			return false;
		}
		this.listener = listener;
		this.context = context;
		return true;
	}

	public void cancelRequest() {
		// Before startRequest there is no request, so cancelling does nothing.
		if (request != null) {
			request.cancelRequest();
		}
	}

	public Object getInternalObject() {
		return null;
	}

	public boolean isRequestInProgress() {
		if (request != null) {
			return request.isRequestInProgress();
		}
		return false;
	}

	/**
	 * Needs a prior successful Upload. The created request is kept so that cancel and progress
	 * queries reach it.
	 */
	public void startRequest() {
		QALogUploadListenerImpl adapter = new QALogUploadListenerImpl(this,
				listener);
		NBIContextImpl internalContext = (NBIContextImpl) context
				.getInternalObject();

		request = SearchRequestFactory.createSearchManager(new UploadStatusListener(adapter),
				internalContext.getNavBuilderContext(), internalContext
						.createTileSession());
		request.initialize();
	}
}
