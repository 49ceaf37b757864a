/*
 * Drives one spoken query from start tone to server reply: it opens the platform audio streamer,
 * lets a SpeechDetector find where speech begins and ends, buffers the recorded or encoded chunks
 * and ships them in numbered pieces through a RequestHandler2 on scheduled tasks. Control moves
 * through a small state machine kept in state, where the ACTION_RECORD, ACTION_PAUSE and
 * ACTION_STOP values also serve as states after STATE_IDLE and STATE_STARTING. configure must run
 * before execute2, which requires STATE_STARTING. When a prompt finishes, onFinished opens the
 * recorder; detector callbacks then move to pause and stop, and server callbacks return to idle
 * and are forwarded to the listener given to execute2.
 */
package com.jalnetec.asr;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NavEngine;
import com.jalnetec.nb.RequestHandle;
import com.jalnetec.nb.data.DataFile;
import com.jalnetec.pal.core.AudioFormat;
import com.jalnetec.pal.core.AudioStreamer;
import com.jalnetec.pal.core.ByteData;
import com.jalnetec.pal.core.PalException;
import com.jalnetec.pal.core.StreamListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

import evridor.sdk.ApiLogger;
import evridor.sdk.FeatureFlags;
import evridor.sdk.Log2;
import evridor.sdk.Logger2;
import evridor.sdk.MapContentInfo;
import evridor.sdk.NavCore;
import evridor.sdk.RequestHandler2;
import evridor.sdk.ResponseCodes;
import evridor.sdk.ResultListener2;
import evridor.sdk.RouteEventListener;
import evridor.sdk.ScheduledTask;
import evridor.sdk.SdkConfig;
import evridor.sdk.SearchRequest2;
import evridor.sdk.ServiceRequest;

/**
 * Streaming ASR controller: records audio, detects speech, plays prompts
 * and sends the recorded audio in chunks through {@link AsrRequest}.
 */
public class AsrController extends ServiceRequest implements
		AudioFileInfo.AudioFileListener, StreamListener, ResultListener2 {
	/**
	 * State values; the ACTION_RECORD, ACTION_PAUSE and ACTION_STOP constants below are also
	 * stored in state, so a normal query passes through 0, 1, 2, 3 and 4 in that order.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_STARTING = 1;

	/**
	 * Codes passed to reportEvent for logging; the same numbers are reused as state values, and
	 * sendChunk takes STATE_IDLE and STATE_STARTING as its strategies.
	 */
	private static final int ACTION_RESET = 0;
	private static final int ACTION_START = 1;
	private static final int ACTION_RECORD = 2;
	private static final int ACTION_PAUSE = 3;
	private static final int ACTION_STOP = 4;
	private static final int ACTION_CANCEL = 5;
	private static final int ACTION_NO_SPEECH = 6;
	private static final int ACTION_RESULT = 7;

	private static Logger2 log = Log2.createEntry(4194304L);

	/**
	 * Current state; read and written under this object's lock in changeState and checkState.
	 */
	private int state;

	private SdkConfig config;

	private SearchRequest2 params;

	private ResultListener2 listener;

	private AudioStreamer recorder;

	private AudioFormat recordFormat;

	private AudioFormat encodedFormat;

	private String serverFormat;

	private AudioBuffer audioBuffer;

	private SpeechDetector silenceDetector;

	private RouteEventListener callback;

	private RequestHandler2 request;

	private NavEngine context;

	/**
	 * Number stamped on the next outgoing chunk; 0 marks the first chunk of a session, and it
	 * grows by one per send.
	 */
	private int sequenceId;

	/**
	 * Time of the last send in milliseconds; 0 means nothing has been sent in this session, which
	 * forces the first non-empty chunk out at once.
	 */
	private long lastSendTime;

	/**
	 * Set by execute2 and cleared by startAfterPrompt when it replays the start tone.
	 */
	private boolean startPending;

	private PromptSet prompts;

	/**
	 * Random UUID string per session, sent as the address of each chunk and used in event logs;
	 * null between sessions.
	 */
	private String sessionId;

	public AsrController(RouteEventListener callback, NavEngine context) {
		this.callback = callback;
		this.context = context;
		state = STATE_IDLE;
	}

	/**
	 * Maps the chosen audio format to the name the server expects and returns null for any other
	 * type, bit depth or sample rate (for example type 0 at 44100 Hz, or 8-bit samples), which
	 * makes initRecorder return false.
	 */
	private static String toServerFormat(AudioFormat af) {
		String serverFormat = null;
		switch (af.getType()) {
		case 4:
			int freq = af.getSampleRate();
			if (freq == 8000) {
				serverFormat = "spx";
			} else if (freq == 16000) {
				serverFormat = "spx16";
			}
			break;
		case 0:
			if (af.getBitsPerSample() == 16) {
				int rate = af.getSampleRate();
				switch (rate) {
				case 8000:
					serverFormat = "wav";
					break;
				case 16000:
					serverFormat = "wav16";
					break;
				}
			}
			break;
		case 2:
			serverFormat = "qcp";
			break;
		case 1:
			serverFormat = "amr";
			break;
		}
		return serverFormat;
	}

	/**
	 * Looks up the sound id and text for the prompt id under the current mode's screen and hands
	 * them to the callback as an AudioFileInfo with this controller as its listener.
	 */
	private void playPrompt(byte id) {
		String[] data = prompts.getPrompt(id, params.getMode());
		AudioFileInfo afi = new AudioFileInfo(this, data[0], data[1], id);
		callback.onResult(afi);
	}

	/**
	 * Runs the transition and, only when it was accepted, tells the callback the new state through
	 * onCode; refused or same-state requests are silent.
	 */
	private boolean setState(int newState) {
		boolean result;
		if ((result = changeState(newState)) == true)
			callback.onCode(state);
		return result;
	}

	/**
	 * Validates and performs a transition, carrying out the side effects of entering the target
	 * before state is updated. Entering idle or starting wipes the session, and starting also
	 * builds a new one. Recording needs a recorder, pause needs recording, and stop needs pause.
	 * Requesting the current state logs and returns false, so re-entering STATE_STARTING does not
	 * rebuild the session.
	 */
	private synchronized boolean changeState(int newState) {
		boolean result;
		if (newState != state) {
			// validate state transition
			switch (newState) {
			case STATE_IDLE:
				resetSession();
				result = true;
				break;
			case STATE_STARTING:
				resetSession();
				initialize();
				result = true;
				break;
			// Fails once stopRecorder has nulled the recorder, so recording can only restart after
			// a new STATE_STARTING initialisation.
			case ACTION_RECORD:
				if (recorder != null) {
					recorder.open();
					result = true;
				} else
					result = false;
				break;
			case ACTION_PAUSE:
				// Moving from recording to pause runs the threshold check, so audio kept since
				// speech start may go out immediately; from any other state the pause is refused.
				if (state == ACTION_RECORD) {
					sendChunk(STATE_IDLE);
					result = true;
				} else
					result = false;
				break;
			case ACTION_STOP:
				// The recorder and detector are closed whatever the current state; only a stop
				// from pause sends the final chunk, marked as last by the STATE_STARTING strategy.
				stopRecorder();
				if (state == ACTION_PAUSE) {
					sendChunk(STATE_STARTING);
					result = true;
				} else
					result = false;
				break;
			default:
				// Reached for any requested value other than 0 to 4.
				throw new IllegalArgumentException(
						"Can't update state, unknown argument");
			}
			// transition from 'state' to 'newState'
			if (result) {
				log.logInfo("State changed: " + state + "->" + newState);
				state = newState;
				// Events are logged per entered state: starting reports ACTION_RESET, recording
				// reports ACTION_START and pause reports ACTION_PAUSE; idle and stop report
				// nothing here.
				switch (state) {
				case ACTION_START:
					reportEvent(ACTION_RESET);
					break;
				case ACTION_RECORD:
					reportEvent(ACTION_START);
					break;
				case ACTION_PAUSE:
					reportEvent(ACTION_PAUSE);
					break;
				}
			}

		} else {
			log.logInfo("State wasn't changed!");
			result = false;
		}
		return result;
	}

	/**
	 * Throws IllegalStateException unless the controller is exactly in requiredState.
	 */
	private synchronized void checkState(int requiredState) {
		if (state != requiredState)
			throw new IllegalStateException("Wrong state: " + state);

	}

	private synchronized void bufferEncoded(ByteData data) {
		// In recording, audio only accumulates, so onSpeechStart can still trim the part before
		// speech; in pause, every append triggers the threshold check in sendChunk.
		if ((state == ACTION_RECORD) || (state == ACTION_PAUSE)) {
			/*
			 * Data is appended here and then sent by sendChunk().
			 */
			audioBuffer.append(data);
			if (state == ACTION_PAUSE)
				sendChunk(STATE_IDLE);
		}
	}

	/**
	 * Runs only from changeState while entering STATE_STARTING, after resetSession, and needs
	 * config set by configure. If no usable recorder or format exists it throws, and state keeps
	 * its old value because the exception leaves changeState before the assignment.
	 */
	private void initialize() {
		log.logInfo("ASRController initializing...");
		if (!initRecorder())
			throw new IllegalArgumentException(
					"Can't retrieve Audio Recorder instance");
		silenceDetector = new SpeechDetector(new SilenceListener(), recordFormat,
				config.getPreferences());
		lastSendTime = 0;
		sequenceId = 0;
		audioBuffer = new AudioBuffer();
		request = RequestHandler2.create(this, context);
		sessionId = newSessionId();
		log.logInfo("Generated sessionID: " + sessionId);

	}

	/**
	 * Sends the buffered audio as one numbered SearchRequest2. Strategy STATE_IDLE sends only when
	 * the buffer exceeds config.getBufferSize(), when more than config.getMaxLength() ms have
	 * passed since the last send with data pending, or for the first non-empty chunk.
	 * STATE_STARTING always sends and sets timeout 1 to mark the end of speech. With bufferSize
	 * 4000, 4500 buffered bytes go out; 3000 bytes buffered 200 ms after a send, with maxLength
	 * 500, wait.
	 */
	private void sendChunk(int strategy) {
		final long time = System.currentTimeMillis();
		final int size = audioBuffer.getTotalBytes();
		boolean send = false;
		switch (strategy) {
		case STATE_IDLE:
			if ((size > config.getBufferSize())
					|| ((time - lastSendTime) > config.getMaxLength() && size > 0)
					|| (lastSendTime == 0 && size > 0))
				send = true;
			break;
		case STATE_STARTING:
			send = true;
		}
		if (send) {
			final SearchRequest2 request2 = new SearchRequest2();
			request2.setLocale(params.getLocale());
			// The sequence number travels in the maxResults field and the session id in the
			// address field; AsrStreamRequest writes them as sequence-id and session-id.
			request2.setMaxResults(sequenceId);
			request2.setAddress(sessionId);
			request2.setSettings(params.getSettings());
			request2.setMode(params.getMode());
			// An empty buffer still produces a request, just without audio, as when the final
			// chunk has nothing left to send.
			if (size != 0) {
				SearchRequest2.AudioFormat af = new SearchRequest2.AudioFormat(
						serverFormat, audioBuffer.drain());
				request2.setAudio(af);
			}
			if (strategy == STATE_STARTING)
				request2.setTimeout(1);
			// The handler call runs later on a NavCore task and reads the request field at that
			// time, whereas request2 is fixed now.
			NavCore.runTask(new ScheduledTask() {
				@Override
				public void execute() {
					request.execute(request2);
				}
			});
			// Counter and timestamp advance as soon as the task is queued, not when the server
			// answers.
			sequenceId++;
			lastSendTime = time;
		}
	}

	/**
	 * Logs the event against the session id only when FeatureFlags.flagFour is set.
	 */
	private void reportEvent(int action) {
		if (FeatureFlags.flagFour)
			ApiLogger.logOneShotAsrEvent(sessionId, action);
	}

	/**
	 * Fetches the streamer from the app config, registers this controller as its listener with the
	 * configured chunk period, and picks the format to send: getInputFormat if the streamer
	 * provides one, else getOutputFormat. Returns false when there is no streamer, no output
	 * format, or no server name for the chosen format.
	 */
	private boolean initRecorder() {
		boolean result;
		recorder = NavCore.getInstance().getAppConfig().getAudioStreamer();
		if (recorder != null) {
			recorder.configure(this, config.getPreferences().getChunkPeriod());
			recordFormat = recorder.getOutputFormat();
			if (recordFormat != null) {
				log.logInfo("recording audio format: "
						+ recordFormat.toMimeType());
				AudioFormat af;
				encodedFormat = recorder.getInputFormat();
				// A null input format also tells onData to buffer the recorded chunks itself.
				if (encodedFormat == null) {
					af = recordFormat;
					log.logInfo("AudioRecorder doesn't support encoding");
				} else {
					af = encodedFormat;
					log.logInfo("Encoding audio format: "
							+ encodedFormat.toMimeType());
				}
				serverFormat = toServerFormat(af);
				if (serverFormat == null) {
					log.logDebug("Audio format is not supported by the server!");
					result = false;
				} else {
					log.logInfo("Server audio format: " + serverFormat);
					result = true;
				}
			} else
				result = false;
		} else
			result = false;
		return result;
	}

	private void playStartTone() {
		playPrompt((byte) 1);
	}

	/**
	 * Runs after a kind 3 prompt finishes. If execute2 is pending, it ensures STATE_STARTING (no
	 * change when already there, a full rebuild otherwise), verifies it and plays the start tone
	 * again; otherwise the session ends in idle.
	 */
	private void startAfterPrompt() {
		if (startPending) {
			startPending = false;
			setState(STATE_STARTING);
			checkState(STATE_STARTING);
			playStartTone();
		} else
			setState(STATE_IDLE);
	}

	/**
	 * Tears down everything tied to one query and can run repeatedly, since each step checks for
	 * null first; lastSendTime is reset separately by initialize.
	 */
	private void resetSession() {
		stopRecorder();
		if (audioBuffer != null) {
			audioBuffer.clear();
			audioBuffer = null;
		}
		if (request != null) {
			// Only an in-progress request is cancelled; the handler itself is kept until
			// initialize replaces it.
			if (request.isRequestInProgress())
				request.cancelRequest();
		}
		recordFormat = null;
		encodedFormat = null;
		sessionId = null;
		sequenceId = 0;
	}

	/**
	 * Closes the streamer and finishes the detector, nulling both so a second call does nothing;
	 * the ACTION_RECORD event is logged only when a streamer was actually closed.
	 */
	private synchronized void stopRecorder() {
		if (recorder != null) {
			recorder.close();
			recorder = null;
			reportEvent(ACTION_RECORD);
		}
		if (silenceDetector != null) {
			silenceDetector.finishProcessing();
			silenceDetector = null;
		}
	}

	private String newSessionId() {
		return UUID.randomUUID().toString();
	}

	// ServiceRequest implementation

	@Override
	public synchronized void start() {
		// Stops listening on demand by the same path as onSpeechEnd, plus an ACTION_STOP event;
		// the recorder closes in any state, but the final send and end tone happen only from
		// pause.
		log.logInfo("ASRController.stopListening()");
		if (setState(ACTION_STOP)) {
			reportEvent(ACTION_STOP);
			playPrompt((byte) 2);
		}
	}

	@Override
	public void cancel() {
		// Abandons the query: entering idle stops the recorder and cancels an in-progress server
		// request, while a controller already idle is left untouched.
		log.logInfo("ASRController.cancelSpeechRecognition()");
		reportEvent(ACTION_NO_SPEECH);
		setState(STATE_IDLE);
	}

	@Override
	public void execute2(SearchRequest2 params, ResultListener2 listener2) {
		// Begins a query on a session prepared by configure and throws unless in STATE_STARTING;
		// recording itself starts only when onFinished later reports kind 1.
		log.logInfo("ASRController.start()");
		if (listener2 == null)
			throw new IllegalArgumentException("listener is null");
		checkState(STATE_STARTING);
		this.params = params;
		this.listener = listener2;
		startPending = true;
		playStartTone();
	}

	@Override
	public void configure(SdkConfig config) {
		// Resets and keeps the config, loads prompts from its data, then enters STATE_STARTING,
		// which builds the recorder, detector, buffer, handler and session id, or throws from
		// initialize.
		config.reset();
		this.config = config;
		prompts = new PromptSet(config.getConfigData());
		setState(STATE_STARTING);
	}

	// ResultListener2 implementation

	@Override
	public void onResult(ResponseCodes codes) {
		// The session returns to idle, stopping the recorder and cancelling any in-progress
		// request, before the listener sees the result.
		log.logInfo("SpeechStreamListener.onResult");
		log.logInfo("Completion code: " + codes.getStatus());
		log.logInfo("Result number: " + codes.getPriority());
		setState(STATE_IDLE);
		listener.onResult(codes);
	}

	@Override
	public void onRequestCancelled(RequestHandle arg0) {
		log.logInfo("SpeechStreamListener.onRequestCancelled");
		// A cancellation is logged and forwarded without changing state.
		reportEvent(ACTION_RESULT);
		listener.onRequestCancelled(arg0);
	}

	@Override
	public void onRequestComplete(RequestHandle arg0) {
		log.logInfo("SpeechStreamListener.onRequestComplete");
		listener.onRequestComplete(arg0);
	}

	@Override
	public void onRequestError(NBException exception, RequestHandle arg1) {
		log.logInfo("SpeechStreamListener.onRequestError: "
				+ exception.getMessage());
		// Errors and timeouts also end the session before being forwarded.
		setState(STATE_IDLE);
		listener.onRequestError(exception, arg1);
	}

	@Override
	public void onRequestProgress(int status, RequestHandle arg1) {
		log.logInfo("SpeechStreamListener.onRequestProgress: " + status);
		listener.onRequestProgress(status, arg1);
	}

	@Override
	public void onRequestStart(RequestHandle arg0) {
		log.logInfo("SpeechStreamListener.onRequestStart");
		listener.onRequestStart(arg0);
	}

	@Override
	public void onRequestTimedOut(RequestHandle arg0) {
		log.logDebug("SpeechStreamListener.onRequestTimedOut");
		setState(STATE_IDLE);
		listener.onRequestTimedOut(arg0);
	}

	@Override
	public void onStarted(MapContentInfo map) {
		log.logInfo("Announcement started:" + map);
	}

	@Override
	public void onFinished(MapContentInfo map) {
		log.logInfo("Announcement finished: " + map);
		// Kind 1 opens the recorder by entering ACTION_RECORD, kind 2 needs no action, and kind 3
		// goes to startAfterPrompt; any other kind is ignored.
		switch (map.getKind()) {
		case 1:
			setState(ACTION_RECORD);
			break;
		case 2:
			break;
		case 3:
			startAfterPrompt();
			break;
		}
	}

	@Override
	public void onError(PalException cause) {
		// A streamer failure ends the session and reports the failure text to the callback under
		// code 10001.
		log.logDebug("onRecordedError: " + cause.toString());
		setState(STATE_IDLE);
		callback.onMessage(10001, cause.toString());
	}

	@Override
	public synchronized void onData(ByteData chunk) {
		// Every recorded chunk goes to the detector; it is buffered here only when no input format
		// was found, otherwise only chunks arriving through onChunk are buffered.
		log.logInfo("onPeriodRecorded: N=" + chunk.getFlags() + "; Size="
				+ chunk.getLength());
		if (silenceDetector != null) {
			silenceDetector.process(chunk);
		}
		if (encodedFormat == null)
			onChunk(chunk);
	}

	@Override
	public synchronized void onChunk(ByteData encoded) {
		// Chunks enter the buffer subject to the state checks in bufferEncoded; outside recording
		// and pause they are dropped.
		log.logInfo("onPeriodEncoded: N=" + encoded.getFlags() + "; Size="
				+ encoded.getLength());
		bufferEncoded(encoded);
	}

	/**
	 * Implements SpeechDetectorListener interface
	 */
	private class SilenceListener implements SpeechDetector.SpeechDetectorListener {
		@Override
		public void onSpeechStart(int sequence) {
			// Drops chunks whose flags are below the first audible sequence, then moves recording
			// to pause, which starts sending.
			log.logInfo("First Audible chunk detected: " + sequence);
			audioBuffer.discardBefore(sequence);
			setState(ACTION_PAUSE);
		}

		@Override
		public void onSpeechEnd(int sequence) {
			// Only a stop from pause succeeds, and only then is the end tone played.
			log.logInfo("Last Audible chunk detected: " + sequence);
			if (setState(ACTION_STOP))
				playPrompt((byte) 2);
		}

		@Override
		public void onNoSpeech() {
			// Closes the recorder without changing state and plays prompt 3.
			log.logInfo("No speech was detected, stop recording");
			reportEvent(ACTION_CANCEL);
			stopRecorder();
			playPrompt((byte) 3);
		}

		@Override
		public void onAmplitude(double level, double[] fft) {
			callback.onCoordinatesReceived(level, fft);
		}
	}

	/**
	 * Ordered chunks plus a running total of their data lengths; every method synchronizes on the
	 * buffer.
	 */
	private static class AudioBuffer {
		private Vector chunks;
		private int totalBytes;

		public AudioBuffer() {
			chunks = new Vector(15);
		}

		public synchronized int getTotalBytes() {
			return totalBytes;
		}

		public synchronized void append(ByteData audio) {
			if (audio != null) {
				chunks.addElement(audio);
				totalBytes += audio.getData().length;
			}
		}

		/**
		 * Removes leading chunks whose flags are below sequence and stops at the first one that is
		 * not. With flags 3, 4, 5 and 6 and sequence 5, chunks 3 and 4 go and the total drops by
		 * their lengths. It always reads index 0 because each removal shifts the rest forward.
		 */
		public synchronized void discardBefore(int sequence) {
			int size = chunks.size();
			for (int i = 0; i < size; i++) {
				ByteData data = (ByteData) chunks.elementAt(0);
				if (data.getFlags() < sequence) {
					chunks.removeElementAt(0);
					totalBytes -= data.getData().length;
				} else
					break;
			}
		}

		/**
		 * Concatenates all chunks in arrival order into one array and empties the buffer; returns
		 * null when there are no chunks.
		 */
		public synchronized byte[] drain() {
			byte[] data;
			if (chunks.size() != 0) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (Enumeration e = chunks.elements(); e.hasMoreElements();) {
					ByteData chunk = (ByteData) e.nextElement();
					try {
						// The catch exists only because OutputStream.write(byte[]) declares
						// IOException; a ByteArrayOutputStream does not throw it.
						out.write(chunk.getData());
					} catch (IOException e1) {
					}
				}
				chunks.removeAllElements();
				totalBytes = 0;
				data = out.toByteArray();
			} else
				data = null;
			return data;
		}

		public synchronized void clear() {
			chunks.removeAllElements();
		}
	}

	/**
	 * Implements ASR resources handling.
	 */
	private static class PromptSet {
		private static final String DEFAULT_SCREEN = "default";

		/**
		 * Used only when no config data was given: maps prompt ids 1 to 4 to a pair of sound id
		 * and text.
		 */
		private static Hashtable DEFAULT_PROMPTS = new Hashtable(4);
		static {
			DEFAULT_PROMPTS.put(new Byte((byte) 1),
					new String[] { "ready-tone", "Ready" });
			DEFAULT_PROMPTS.put(new Byte((byte) 2),
					new String[] { "end-tone", "Stop listening" });
			DEFAULT_PROMPTS
					.put(
							new Byte((byte) 3),
							new String[] {
									"default-say-an-address",
									"Say an address, business name, or category... such as nearest coffee." });
			DEFAULT_PROMPTS
					.put(
							new Byte((byte) 4),
							new String[] {
									"default-i-am-sorry",
									"I'm sorry, I didn't get that. Please say an address, business name, or category... such as nearest coffee" });
		}

		private Node root;

		private Hashtable screens;

		/**
		 * Indexes each asr-screen child of the config root by its name attribute, a later
		 * duplicate name replacing the earlier one; with null content, root stays null and
		 * getPrompt falls back to DEFAULT_PROMPTS.
		 */
		public PromptSet(DataFile content) {
			if (content != null) {
				root = (Node) content.getContent();
				screens = new Hashtable();
				for (Enumeration e = root.getChildrenNamed("asr-screen"); e
						.hasMoreElements();) {
					Node screen = (Node) e.nextElement();
					screens.put(StringAttributes.getString(screen, "name"),
							screen);
				}
			}
		}

		/**
		 * Instruction name for each prompt id; null for ids outside 1 to 4.
		 */
		private String soundName(byte id) {
			switch (id) {
			case 1:
				return "ready-tone";
			case 2:
				return "end-tone";
			case 3:
				return "no-speech";
			case 4:
				return "low-conf-score";
			default:
				return null;
			}
		}

		private String soundId(Node screen, byte id) {
			Node node = ChildLookup.getOnlyChild(screen, "sound");
			return StringAttributes.getStringOrEmpty(node, "id");
		}

		private String promptText(Node screen, byte id) {
			Node node = ChildLookup.getOnlyChild(screen, "text");
			return StringAttributes.getStringOrEmpty(node, "data");
		}

		/**
		 * Returns the first instruction under the screen whose name equals the id's instruction
		 * name ignoring case, or null if none does.
		 */
		private Node findInstruction(Node screen, byte id) {
			String name = soundName(id);
			for (Enumeration e = screen.getChildrenNamed("instruction"); e
					.hasMoreElements();) {
				Node instruction = (Node) e.nextElement();
				String n = StringAttributes
						.getStringOrEmpty(instruction, "name");
				if (n.equalsIgnoreCase(name))
					return instruction;
			}
			return null;
		}

		/**
		 * Returns {sound id, text}. With config data, the instruction for id under the screen
		 * named screenName is used; if that screen or instruction is missing, the default screen
		 * supplies both. For example, id 3 on a screen without a no-speech instruction takes the
		 * default screen's no-speech entry.
		 */
		public String[] getPrompt(byte id, String screenName) {
			String[] values;
			if (root != null) {
				boolean useDefault;
				values = new String[2];
				if (screens.containsKey(screenName)) {
					Node screen = (Node) screens.get(screenName);
					Node instruction = findInstruction(screen, id);
					if (instruction != null) {
						useDefault = false;
						values[0] = soundId(instruction, id);
						values[1] = promptText(instruction, id);
					} else
						useDefault = true;
				} else
					useDefault = true;
				if (useDefault) {
					Node screen = (Node) screens.get(DEFAULT_SCREEN);
					Node instruction = findInstruction(screen, id);
					if (values[0] == null)
						values[0] = soundId(instruction, id);
					if (values[1] == null)
						values[1] = promptText(instruction, id);
				}
			} else
				values = (String[]) DEFAULT_PROMPTS.get(new Byte(id));
			return values;
		}
	}
}
