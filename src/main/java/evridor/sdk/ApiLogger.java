/*
 * Writes one fixed-layout binary record per logged API event and maps view-type, audio-format and
 * language strings to the byte codes defined here. Each log method takes the lock, returns at once
 * if logging is off, then calls beginRecord with a record type and byte size and writes the fields
 * in a fixed order. It then ends the record with flushRecord. The sink, the enabled flag and the
 * record framing come from the inherited SegmentLogger state, which every method shares. An
 * Exception thrown while writing is reported through reportError, prefixed with a method label,
 * and is never rethrown to the caller.
 */
package evridor.sdk;

import tellanex.SegmentLogger;

/**
 * Each method writes one fixed-size record under the AnalyticsLogger class lock, so records from
 * different threads do not interleave. The size passed to beginRecord equals the sum of the field
 * widths: 4 per int, 1 per byte, and the given width per string.
 */
public class ApiLogger extends SegmentLogger {
    /**
     * Byte codes returned by parseAudioFormat (0 for empty, 1 for unrecognized, 2 to 7 for known
     * formats) and by parseLanguageCode (0, 1 or 2).
     */
    public static final byte STATE_0 = 0;
    public static final byte STATE_1 = 1;
    public static final byte STATE_2 = 2;
    public static final byte STATE_3 = 3;
    public static final byte STATE_4 = 4;
    public static final byte STATE_5 = 5;
    public static final byte STATE_6 = 6;
    public static final byte STATE_7 = 7;

    public static final byte KIND_0 = 0;
    public static final byte KIND_1 = 1;
    public static final byte KIND_2 = 2;

    /**
     * Byte codes returned by parseViewType, where REPLY_TYPE_6 is the fallback for any unmatched
     * string.
     */
    public static final byte REPLY_TYPE_0 = 0;
    public static final byte REPLY_TYPE_1 = 1;
    public static final byte REPLY_TYPE_2 = 2;
    public static final byte REPLY_TYPE_3 = 3;
    public static final byte REPLY_TYPE_4 = 4;
    public static final byte REPLY_TYPE_5 = 5;
    public static final byte REPLY_TYPE_6 = 6;

    /**
     * Record of 524 bytes: three ints (12), strings of width 8, 80, 400 and 20 (508), and a final
     * int (4).
     */
    public static void logAuthReply2(int request_state, int reply_statuscode, int reply_errorcode,
            String req_packages, String reply_packages, String reply_authkey,
            String reply_authtoken, int reply_ttl) {
        synchronized (AnalyticsLogger.class) {
            // The flag is read only after the lock is taken, so the check and the whole record
            // write happen under the same lock.
            if (!enabled) return;
            try {
                beginRecord((short) 160, 524);
                sink.writeInt(request_state);
                sink.writeInt(reply_statuscode);
                sink.writeInt(reply_errorcode);
                sink.writeStringWithLength(req_packages, 8);
                sink.writeStringWithLength(reply_packages, 80);
                sink.writeStringWithLength(reply_authkey, 400);
                sink.writeStringWithLength(reply_authtoken, 20);
                sink.writeInt(reply_ttl);
                flushRecord();
            } catch (Exception ex) {
                // The failure is reported under this method's label and swallowed, so a logging
                // error does not reach the caller.
                reportError("logAuthReply2 > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 34 bytes: int (4) + string width 20 + int (4) + string width 6.
     */
    public static void logAuthRequest(int request_state, String req_packages, int req_maxwait,
            String req_consumer) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 130, 34);
                sink.writeInt(request_state);
                sink.writeStringWithLength(req_packages, 20);
                sink.writeInt(req_maxwait);
                sink.writeStringWithLength(req_consumer, 6);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAuthRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 25 bytes holding a single string field of width 25.
     */
    public static void logAsrRecordStart(String reply_id) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 100, 25);
                sink.writeStringWithLength(reply_id, 25);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAsrRecordStart > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 48 bytes: string width 36, two bytes, int, two bytes and int, which gives
     * 36+1+1+4+1+1+4.
     */
    public static void logSpeechStreamRequest(String req_streamid, byte req_kind, byte req_language,
            int req_size, byte req_recognize, byte req_confirm, int req_expected_events) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 174, 48);
                sink.writeStringWithLength(req_streamid, 36);
                sink.writeByte(req_kind);
                sink.writeByte(req_language);
                sink.writeInt(req_size);
                sink.writeByte(req_recognize);
                sink.writeByte(req_confirm);
                sink.writeInt(req_expected_events);
                flushRecord();
            } catch (Exception ex) {
                reportError("logSpeechStreamRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 29 bytes: string width 25 followed by an int.
     */
    public static void logAsrRecordStop(String record_id, int record_size) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 101, 29);
                sink.writeStringWithLength(record_id, 25);
                sink.writeInt(record_size);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAsrRecordStop > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 48 bytes: string width 25, two ints (8) and string width 15.
     */
    public static void logAsrAmbiguousReply(String reply_streamid, int reply_candidate_limit,
            int reply_matches_found, String reply_dialog_prompt) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 104, 48);
                sink.writeStringWithLength(reply_streamid, 25);
                sink.writeInt(reply_candidate_limit);
                sink.writeInt(reply_matches_found);
                sink.writeStringWithLength(reply_dialog_prompt, 15);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAsrAmbiguousReply > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 90 bytes: string width 36, int (4) and string width 50.
     */
    public static void logSpeechStreamReply(String reply_streamid, int reply_statuscode,
            String reply_text) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 176, 90);
                sink.writeStringWithLength(reply_streamid, 36);
                sink.writeInt(reply_statuscode);
                sink.writeStringWithLength(reply_text, 50);
                flushRecord();
            } catch (Exception ex) {
                reportError("logSpeechStreamReply > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 80 bytes (36+4+36+4), using a type distinct from logSpeechStreamReply and a
     * shorter 36-wide text field followed by the given length int.
     */
    public static void logSpeechStreamReplyWithSize(String reply_streamid, int reply_statuscode,
            String reply_text1, int reply_text1_length) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 175, 80);
                sink.writeStringWithLength(reply_streamid, 36);
                sink.writeInt(reply_statuscode);
                sink.writeStringWithLength(reply_text1, 36);
                sink.writeInt(reply_text1_length);

                flushRecord();
            } catch (Exception ex) {
                reportError("logSpeechStreamReply > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 65 bytes: a 50-wide stream id and a 15-wide text.
     */
    public static void logAsrRecognizedReply(String reply_streamid, String reply_text) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 103, 65);
                sink.writeStringWithLength(reply_streamid, 50);
                sink.writeStringWithLength(reply_text, 15);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAsrRecognizedReply > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 47 bytes: unlike logAuthReply2, the status and error codes are strings here (15
     * and 20 wide), then an 8-wide string and an int.
     */
    public static void logLicenseReply(String reply_statuscode, String reply_errorcode, String reply_uapid,
            int reply_serverseq) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 133, 47);
                sink.writeStringWithLength(reply_statuscode, 15);
                sink.writeStringWithLength(reply_errorcode, 20);
                sink.writeStringWithLength(reply_uapid, 8);
                sink.writeInt(reply_serverseq);
                flushRecord();
            } catch (Exception ex) {
                reportError("logLicenseReply > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 91 bytes made only of strings, with widths 15+10+20+10+6+8+8+8+6.
     */
    public static void logLicenseRequest(String req_uapid, String req_region, String req_carrier,
            String req_deviceid, String req_bundleid, String req_catid, String req_craneid,
            String req_cateid, String req_revid) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 132, 91);
                sink.writeStringWithLength(req_uapid, 15);
                sink.writeStringWithLength(req_region, 10);
                sink.writeStringWithLength(req_carrier, 20);
                sink.writeStringWithLength(req_deviceid, 10);
                sink.writeStringWithLength(req_bundleid, 6);
                sink.writeStringWithLength(req_catid, 8);
                sink.writeStringWithLength(req_craneid, 8);
                sink.writeStringWithLength(req_cateid, 8);
                sink.writeStringWithLength(req_revid, 6);
                flushRecord();
            } catch (Exception ex) {
                reportError("logLicenseRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 96 bytes: one flag byte, then strings of width 25, 25, 5, 25 and 15.
     */
    public static void logAsrRequest(boolean req_final_stage, String req_streamid, String req_id,
            String uid, String req_reference_id, String req_source) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 102, 96);
                // Writes 0x01 when req_final_stage is false and 0x00 when it is true.
                sink.writeByte(!req_final_stage ? (byte) 0x01 : (byte) 0x00);
                sink.writeStringWithLength(req_streamid, 25);
                sink.writeStringWithLength(req_id, 25);
                sink.writeStringWithLength(uid, 5);
                sink.writeStringWithLength(req_reference_id, 25);
                sink.writeStringWithLength(req_source, 15);
                flushRecord();
            } catch (Exception ex) {
                reportError("logAsrRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 512 bytes holding one 512-wide string field.
     */
    public static void logApp2AppCommand(String uid) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 141, 512);
                sink.writeStringWithLength(uid, 512);
                flushRecord();
            } catch (Exception ex) {
                reportError("logApp2AppCommand > " + ex.getMessage());
            }
        }
    }

    /**
     * Record of 40 bytes: a 36-wide string and the int argument.
     */
    public static void logOneShotAsrEvent(String recoId, int text) {
        synchronized (AnalyticsLogger.class) {
            if (!enabled) return;
            try {
                beginRecord((short) 182, 40);
                sink.writeStringWithLength(recoId, 36);
                sink.writeInt(text);
                flushRecord();
            } catch (Exception ex) {
                reportError("logOneShotAsrEvent > " + ex.getMessage());
            }
        }
    }

    /**
     * Matching ignores case, so "MAP" gives REPLY_TYPE_1, while null or any unlisted string such
     * as "list" falls through to REPLY_TYPE_6, since equalsIgnoreCase returns false for null.
     */
    public static byte parseViewType(String viewType) {
        if ("address".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_3;
        } else if ("airport".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_4;
        } else if ("carousel".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_0;
        } else if ("map".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_1;
        } else if ("navigation".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_2;
        } else if ("poi".equalsIgnoreCase(viewType)) {
            return REPLY_TYPE_5;
        } else {
            return REPLY_TYPE_6;
        }
    }

    /**
     * Each test is a whole-string match ignoring case, so "wav16" and "wav" cannot shadow each
     * other and the order of tests does not matter. Only strings matching none of them reach the
     * emptiness test, so "mp3" gives STATE_1.
     */
    public static byte parseAudioFormat(String audioFormat) {
        if ("wav16".equalsIgnoreCase(audioFormat)) {
            return STATE_2;
        } else if ("wav".equalsIgnoreCase(audioFormat)) {
            return STATE_3;
        } else if ("spx16".equalsIgnoreCase(audioFormat)) {
            return STATE_4;
        } else if ("spx".equalsIgnoreCase(audioFormat)) {
            return STATE_5;
        } else if ("amr".equalsIgnoreCase(audioFormat)) {
            return STATE_6;
        } else if ("qcp".equalsIgnoreCase(audioFormat)) {
            return STATE_7;
        } else if (StringUtil2.isEmpty(audioFormat)) {
            return STATE_0;
        } else {
            return STATE_1;
        }
    }

    /**
     * Only "en-US" in any letter case maps to STATE_2; any other non-empty code gives STATE_1.
     */
    public static byte parseLanguageCode(String languageCode) {
        if ("en-US".equalsIgnoreCase(languageCode)) {
            return STATE_2;
        } else if (StringUtil2.isEmpty(languageCode)) {
            return STATE_0;
        } else {
            return STATE_1;
        }
    }
}
