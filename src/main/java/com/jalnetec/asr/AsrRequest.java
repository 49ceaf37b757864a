/*
 * Runs the server side of one streaming query: each SearchRequest2 chunk from execute becomes an
 * AsrStreamRequest that is tracked in a RequestQueue and started, and the streams report back
 * through the RequestListener3 methods. A chunk with sequence 0 opens a session by setting
 * requestInProgress; later chunks go out only while it is set, and a chunk with timeout 1 closes
 * the queue to new entries. A reply that settles the outcome clears the flag, cancels and drops
 * the remaining streams, and is passed to the ResultListener2.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;

import java.util.Enumeration;
import java.util.Vector;

import evridor.sdk.ApiLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;
import evridor.sdk.RequestHandler2;
import evridor.sdk.RequestListener2;
import evridor.sdk.RequestListener3;
import evridor.sdk.ResponseCodes;
import evridor.sdk.ResultListener2;
import evridor.sdk.SearchRequest2;

/**
* Sends streaming ASR requests to the server and passes the recognized
* text to the listener. Works together with {@link AsrController}.
*/
public class AsrRequest extends RequestHandler2 implements RequestListener3 {
	private static Logger2 log = Log2.createEntry (4194304L);

	private ResultListener2 listener;

        /** True if a request is already in progress */
        private volatile boolean requestInProgress;

        /** Queue of requests whose responses are not yet retrieved */
        private RequestQueue queue;

	public AsrRequest (ResultListener2 listener, NavEngine navEngine) {
		this.listener = listener;
		this.queue = new RequestQueue ();
	}

	/**
	 * Reset internal structures between requests
	 */
	private void reset () {
		// Cancels the streams still queued first, then empties the queue and reopens it for the
		// next session's chunks.
		cancelRequest ();
		queue.clearQueue ();
	}

	/**
	 * @param request Request to the server with the specified parameters.
	 */
        private void sendRequest (SearchRequest2 request) {
                // Logs the chunk and, when flagFour is set, its audio format and byte count (0
                // when there is no audio). The stream is queued before it starts, and timeout 1
                // marks it terminal.
                log.logInfo ("sendRequest: sequenceID=" + request.getMaxResults ()
                             + "; sessionID=" + request.getAddress ()
                             + "; endSpeech=" + request.getTimeout ());
		if (FeatureFlags.flagFour) {
			String format = null;
			int size = 0;
			if (request.getAudio() != null) {
				format = request.getAudio().getFormatName();
				if (request.getAudio().getCodecData() != null)
					size = request.getAudio().getCodecData().length;
			}
			ApiLogger.logSpeechStreamRequest(request.getAddress(),
					  ApiLogger.parseLanguageCode(request.getLocale()), ApiLogger.parseViewType(request.getMode()),
					  request.getMaxResults(), (byte) request.getTimeout(), ApiLogger.parseAudioFormat(format), size); 
		}
                AsrStreamRequest stream = new AsrStreamRequest(request, this);
                queue.enqueue(stream, request.getTimeout() == 1);
                stream.start ();
	}

	@Override
	public void execute (SearchRequest2 request) {
            // Sequence 0 starts a session and throws if one is already running; clearing the queue
            // first reopens it. A later sequence is sent only while a session is running and is
            // otherwise dropped without notice.
            if (request.getMaxResults() == 0) {
                if (requestInProgress) {
                    throw new IllegalStateException ("Another request is in progress");
                }
                queue.clearQueue ();
                sendRequest (request);
                listener.onRequestStart (this);
                requestInProgress = true;
            } else if (requestInProgress){
                sendRequest (request);
            }
        }

        @Override
        public void notifyStarted(RequestListener2 req) {
            // Removes the stream and, if a session is running, ends it by reporting
            // onRequestCancelled; the queue itself is not reset here.
            log.logInfo("requestCancelled: " + req);
            queue.removeElement (req);
            if (requestInProgress) {
                listener.onRequestCancelled (this);
                requestInProgress = false;
            }
        }

        @Override
        public void notifyProgress(RequestListener2 req, int progress) {
            // progress is not forwarded
        }

        @Override
        public void notifyResult (RequestListener2 req, Node result) {
            // Removes the answering stream, reads completion-code, session-id and
            // provider-session-id, and wraps each asr-result text as a ResultCode in reply order.
            queue.removeElement (req);

            int status = (int) LittleEndianLongAttributes.getLittleEndianLong (result, "completion-code");
            String sessionID = StringAttributes.getStringOrEmpty (result, "session-id");
            String providerSessionID = StringAttributes.getStringOrEmpty (result, "provider-session-id");

            Enumeration e = result.getChildrenNamed ("asr-result");
            Vector texts = new Vector ();
            while (e.hasMoreElements()) {
                Node transcription = (Node) e.nextElement ();
                String text = StringAttributes.getString (transcription, "text");
                texts.addElement (new ResponseCodes.ResultCode (text));
            }
            if (FeatureFlags.flagFour) {
            	// Each text is logged with a 1-based index.
            	ApiLogger.logSpeechStreamReplyWithSize(sessionID, status, providerSessionID, texts.size());
            	for (int i=0; i<texts.size(); i++) {
            		ApiLogger.logSpeechStreamReply(sessionID, i+1, ((ResponseCodes.ResultCode)(texts.elementAt(i))).getValue());
            	}
            }
            

            RecognizedText response = new RecognizedText (sessionID,
                                                          texts,
                                                          status,
                                                          ((AsrStreamRequest)req).getRequest().getMode(),
                                                          providerSessionID);

            boolean dispatch = false;
            // A reply with status 0 and priority 0 is held back unless the queue is empty, meaning
            // the terminal chunk was queued and every stream has since been removed; in that case
            // it is replaced by status 11005 with no texts. Any other reply ends the session at
            // once, even with chunks still outstanding.
            if ((response.getStatus() == 0) && (response.getPriority() == 0)) {
                if (queue.isEmpty()) {
                    dispatch = true;
                    response = new RecognizedText(sessionID,
                                                  null,
                                                  11005,
                                                  response.getDisplayName(),
                                                  providerSessionID);
                }
            } else
                dispatch = true;

            if (dispatch) {
                requestInProgress = false;
                // Cancels the streams still outstanding and reopens the queue before the listener
                // hears, so it may start the next session from its callbacks.
                reset ();
                listener.onResult (response);
                listener.onRequestComplete (this);
            }
        }

        @Override
        public void notifyError(RequestListener2 req, NBException e) {
            // Only the first failure of a running session is reported; the flag is cleared before
            // reset, so later error or cancel notices fall through the check.
            queue.removeElement (req);
            if (requestInProgress) {
                requestInProgress = false;
                reset ();
                listener.onRequestError (e, this);
            }
        }

        @Override
        public void notifyCancelled(RequestListener2 req) {
            queue.removeElement (req);
            if (requestInProgress) {
                requestInProgress = false;
                reset ();
                // A cancelled stream is reported to the listener as a timeout.
                listener.onRequestTimedOut (this);
            }
        }

	@Override
	public void cancelRequest () {
            // Locks the same monitor the queue's synchronized methods use, so size and copy agree.
            // Streams are cancelled from a snapshot array rather than the live Vector, and size()
            // is used because isEmpty is overridden with another meaning.
            synchronized (queue) {
                if (queue.size() == 0)
                    return;

                AsrStreamRequest [] streams = new AsrStreamRequest [queue.size ()];
                queue.copyInto (streams);
                for (int i = 0; i < streams.length; i++)
                    streams [i].cancel ();
            }
	}

	@Override
	public boolean isRequestInProgress () {
            return requestInProgress;
	}

        /**
         * Passive queue structure.
         */
        private static final class RequestQueue extends Vector {
            /** Indicates whether we've sent the last request */
            private boolean accepting;

            /**
             * Empties the queue and opens it for new entries.
             */
            public synchronized void clearQueue () {
                super.removeAllElements ();
                accepting = false;
            }

            /**
             * Once a terminal entry is added, accepting becomes true and every later enqueue is
             * ignored until clearQueue; with sequences 0, 1 and 2 and 2 terminal, all three are
             * kept and a following sequence 3 is dropped.
             */
            public synchronized void enqueue (Object o, boolean terminal) {
                if (accepting)
                    return;

                super.addElement (o);
                accepting = terminal;
            }

            /**
             * True only when the terminal entry has been queued and all entries have since been
             * removed; a drained queue still waiting for its terminal entry counts as not empty.
             */
            @Override
            public synchronized boolean isEmpty () {
                return accepting && (elementCount == 0);
            }
        }
}
