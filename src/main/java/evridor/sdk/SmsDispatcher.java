/*
 * Receives SMS text through print, checks its HMAC, splits it into fields and offers the resulting
 * SmsMessage to registered handlers in order. print only schedules processMessage on NavCore when
 * a scheduler exists. The restricted flag of NavCore chooses both the HMAC layout and the field
 * separator. The dispatcher is a lazily created singleton that registers itself as the first
 * handler, so its own accept handles message types 2 to 5 before any added handler sees them.
 * Messages that fail verification, or that no handler accepts, go to the callback unchanged.
 */
package evridor.sdk;

import java.util.Vector;

public class SmsDispatcher extends RequestSession implements ResultFilter {
	private LogSink callback;
	private static final String EMPTY_PREFIX = "";
	private static final int HMAC_MIN_LENGTH = 36;
	private static SmsDispatcher instance;
	private Vector handlers = new Vector(1);

	/**
	 * Any exception ends processing and is only logged, including a number parse failure inside a
	 * handler. In that case later handlers are not tried and the callback is not told.
	 */
	private void processMessage(String msg) {
		try {
			boolean isRestricted = NavCore.getInstance().isRestricted();
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS(msg);
				AnalyticsLogger.logSMS("" + isRestricted);
			}
			String smsString;
			if (isRestricted) {
				smsString = verifyPrefixHmac(msg);
			} else {
				smsString = verifySuffixHmac(msg);
			}
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS(smsString);
			}
			if (smsString == null) {
				callback.logMessage(msg);
				return;
			}
			char separator;
			if (isRestricted) {
				separator = '|';
			} else {
				separator = ';';
			}
			String[] cmdString = StringUtil2.split(smsString, separator, false);
			SmsMessage sms = new SmsMessage(cmdString);

			int units = handlers.size();

			// Offer the message to each handler until one accepts it
			boolean done = false;
			// The loop stops at the first handler that returns true, so handler order matters.
			for (int i = 0; i < units && !done; ++i) {
				ResultFilter handler = (ResultFilter) handlers.elementAt(i);

				done |= handler.accept(sms);
			}
			if (!done) {
				callback.logMessage(msg);
			}
		} catch (Exception e) {
			Log2.log("SMS Process exception " + e.getMessage(), 32768L, (byte) 1);
		}
	}

	/**
	 * Field positions depend on the restricted flag. Restricted messages have no link and carry
	 * the title in field 0, timestamp in 3, count in 4, duration in 5 and code in 6. Other
	 * messages take the link from field 0 and shift these to 3, 4, 5, 6 and 7. Subtitle is field 2
	 * in both layouts.
	 */
	private void handlePlaceMessage(SmsMessage sms) {
		ProductFields pFields = new ProductFields();
		boolean isRestricted = NavCore.getInstance().isRestricted();
		pFields.setLink(isRestricted ? null : sms.getField(0));
		pFields.setTitle(sms.getField(isRestricted ? 0 : 3));
		pFields.setSubtitle(sms.getField(2));
		pFields.setTimestamp(
				Long.parseLong(sms.getField(isRestricted ? 3 : 4)));
		pFields.setCount(Integer.parseInt(sms.getField(isRestricted ? 4 : 5)));
		pFields.setDuration(
				Long.parseLong(sms.getField(isRestricted ? 5 : 6)));
		pFields.setCode(sms.getField(isRestricted ? 6 : 7));
		if (FeatureFlags.flagFour) {
			AnalyticsLogger.logSMS("Place Message SMS");
		}
		callback.logEvent(pFields);
	}

	// Message layout: 20-character HMAC prefix followed by the encoded payload
	private final String verifyPrefixHmac(String msg) {
		try {
			// The 36-character minimum leaves at least 16 characters of payload after the
			// 20-character prefix. The prefix must match the start of the hex HMAC-SHA1 of that
			// payload; only then is the payload base64-decoded and XOR-decrypted.
			if (msg.length() >= HMAC_MIN_LENGTH) {
				String ott = msg.substring(0, 20);
				String ct = msg.substring(20);
				String hmac = CodecUtils.hmacSha1Hex(ct, "");
				if (hmac.startsWith(ott)) {
					byte[] cleaned = CodecUtils.xorCrypt(CodecUtils.base64Decode(ct), "");
					return new String(cleaned);
				}
				if (FeatureFlags.flagFour) {
					AnalyticsLogger.logSMS("Hmac mismatch");
				}
			}
		} catch (Exception e) {
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("" + e.getMessage());
			}
		}
		return null;
	}

	// Message layout: fields separated by ';' with the HMAC after the last separator, at least
	// 20 characters of it as in the prefix layout
	private final String verifySuffixHmac(String msg) {
		try {
			// 59 is the character code of ';'. With input A;B;C;H, the HMAC is H, the returned
			// command is B;C (between the first and last separator), and the HMAC is computed over
			// A;B;C after XOR and base64 encoding. A message with no separator fails in substring
			// and yields null through the catch.
			int sep = msg.lastIndexOf(59);
			String ott = msg.substring(sep + 1);
			int csep = msg.indexOf(59);
			String cmdString = msg.substring(csep + 1, sep);
			String crcDataEnc = msg.substring(0, sep);
			byte[] crcDataRaw = CodecUtils.xorCrypt(crcDataEnc, "");
			String crcDataString = new String(CodecUtils.base64EncodeChars(crcDataRaw, crcDataRaw.length));
			String hmac = CodecUtils.hmacSha1Hex(crcDataString, "");
			if (ott.length() >= 20 && hmac.startsWith(ott)) {
				return cmdString;
			}
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("Hmac mismatch");
			}
		} catch (Exception e) {
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("" + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * The message is processed later on a NavCore task; with no scheduler it is dropped without
	 * reaching the callback.
	 */
	@Override
	public void print(final String msg) {
		PlaceCollection scheduler = NavCore.getInstance().getScheduler();

		if (scheduler != null) {
			NavCore.runTask(new ScheduledTask() {
				@Override
				public void execute() {
					SmsDispatcher.this.processMessage(msg);
				}
			});
		}
	}

	private SmsDispatcher() {
		handlers.addElement(this);
		setInstance(this);
	}

	public void addHandler(ResultFilter handler) {
		handlers.addElement(handler);
	}

	public void setCallback(LogSink callback) {
		this.callback = callback;
	}

	/**
	 * Types 2 to 5 are consumed and routed to a callback method, and any other type returns false
	 * so that the next handler is tried. Type 2 splits field 2 on commas into lines.
	 */
	@Override
	public boolean accept(SmsMessage msg) {
		switch (msg.getType()) {
		case 5: {
			String code = msg.getField(2);
			String str = msg.getField(3);
			String value = msg.getField(4);
			callback.logStatus(code.equalsIgnoreCase(""), str, value);
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("POI Update SMS ");
			}
			return true;
		}
		case 2: {

			String[] vals = StringUtil2.split(msg.getField(2), ',', true);
			callback.logLines(vals);

			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("Web Sync SMS");
			}
			return true;
		}
		case 3: {
			handlePlaceMessage(msg);
			return true;
		}
		case 4: {
			String code = msg.getField(2);
			String key = msg.getField(3);
			String id = msg.getField(0);
			callback.logDetailed(id, code.equalsIgnoreCase(""), key);
			if (FeatureFlags.flagFour) {
				AnalyticsLogger.logSMS("Place Message Error SMS");
			}
			return true;
		}
		}

		return false;
	}

	public void removeHandler(ResultFilter handler) {
		handlers.removeElement(handler);
	}

	private static void setInstance(SmsDispatcher d) {
		instance = d;
	}

	/**
	 * Creates the instance on first use, without synchronization. The constructor also stores
	 * itself through setInstance.
	 */
	public static SmsDispatcher getInstance() {
		if (instance == null) {
			instance = new SmsDispatcher();
		}
		return instance;
	}
}
