package evridor.sdk;

import tellanex.SegmentLogger;

/**
 * Each method writes one fixed-size record under the AnalyticsLogger class lock, so records from
 * different threads do not interleave. The size passed to beginEvent equals the sum of the field
 * widths: 4 per int, 1 per byte, and the given width per string.
 */
public class ApiLogger extends SegmentLogger {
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

    public static final byte REPLY_TYPE_0 = 0;
    public static final byte REPLY_TYPE_1 = 1;
    public static final byte REPLY_TYPE_2 = 2;
    public static final byte REPLY_TYPE_3 = 3;
    public static final byte REPLY_TYPE_4 = 4;
    public static final byte REPLY_TYPE_5 = 5;
    public static final byte REPLY_TYPE_6 = 6;

    /**
     * 4 + 4 + 4 + 8 + 80 + 400 + 20 + 4 = 524. Changing any field width means changing this size
     * too.
     */
    public static void logAuthReply2(int request_state, int reply_statuscode, int reply_errorcode,
            String req_packages, String reply_packages, String reply_authkey,
            String reply_authtoken, int reply_ttl) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 160, 524);
                recordBuffer.writeInt(request_state);
                recordBuffer.writeInt(reply_statuscode);
                recordBuffer.writeInt(reply_errorcode);
                recordBuffer.writeString(req_packages, 8);
                recordBuffer.writeString(reply_packages, 80);
                recordBuffer.writeString(reply_authkey, 400);
                recordBuffer.writeString(reply_authtoken, 20);
                recordBuffer.writeInt(reply_ttl);
                endEvent();
            } catch (Exception ex) {
                logError("logAuthReply2 > " + ex.getMessage());
            }
        }
    }

    /**
     * 4 + 20 + 4 + 6 = 34.
     */
    public static void logAuthRequest(int request_state, String req_packages, int req_maxwait,
            String req_consumer) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 130, 34);
                recordBuffer.writeInt(request_state);
                recordBuffer.writeString(req_packages, 20);
                recordBuffer.writeInt(req_maxwait);
                recordBuffer.writeString(req_consumer, 6);
                endEvent();
            } catch (Exception ex) {
                logError("logAuthRequest > " + ex.getMessage());
            }
        }
    }

    public static void logAsrRecordStart(String reply_id) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 100, 25);
                recordBuffer.writeString(reply_id, 25);
                endEvent();
            } catch (Exception ex) {
                logError("logAsrRecordStart > " + ex.getMessage());
            }
        }
    }

    /**
     * 36 + 1 + 1 + 4 + 1 + 1 + 4 = 48.
     */
    public static void logSpeechStreamRequest(String req_streamid, byte req_kind, byte req_language,
            int req_size, byte req_recognize, byte req_confirm, int req_expected_events) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 174, 48);
                recordBuffer.writeString(req_streamid, 36);
                recordBuffer.writeByte(req_kind);
                recordBuffer.writeByte(req_language);
                recordBuffer.writeInt(req_size);
                recordBuffer.writeByte(req_recognize);
                recordBuffer.writeByte(req_confirm);
                recordBuffer.writeInt(req_expected_events);
                endEvent();
            } catch (Exception ex) {
                logError("logSpeechStreamRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * 25 + 4 = 29.
     */
    public static void logAsrRecordStop(String record_id, int record_size) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 101, 29);
                recordBuffer.writeString(record_id, 25);
                recordBuffer.writeInt(record_size);
                endEvent();
            } catch (Exception ex) {
                logError("logAsrRecordStop > " + ex.getMessage());
            }
        }
    }

    /**
     * 25 + 4 + 4 + 15 = 48.
     */
    public static void logAsrAmbiguousReply(String reply_streamid, int reply_candidate_limit,
            int reply_matches_found, String reply_dialog_prompt) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 104, 48);
                recordBuffer.writeString(reply_streamid, 25);
                recordBuffer.writeInt(reply_candidate_limit);
                recordBuffer.writeInt(reply_matches_found);
                recordBuffer.writeString(reply_dialog_prompt, 15);
                endEvent();
            } catch (Exception ex) {
                logError("logAsrAmbiguousReply > " + ex.getMessage());
            }
        }
    }

    /**
     * 36 + 4 + 50 = 90.
     */
    public static void logSpeechStreamReply(String reply_streamid, int reply_statuscode,
            String reply_text) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 176, 90);
                recordBuffer.writeString(reply_streamid, 36);
                recordBuffer.writeInt(reply_statuscode);
                recordBuffer.writeString(reply_text, 50);
                endEvent();
            } catch (Exception ex) {
                logError("logSpeechStreamReply > " + ex.getMessage());
            }
        }
    }

    /**
     * 36 + 4 + 36 + 4 = 80. Errors are logged with the logSpeechStreamReply prefix.
     */
    public static void logSpeechStreamReplyWithSize(String reply_streamid, int reply_statuscode,
            String reply_text1, int reply_text1_length) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 175, 80);
                recordBuffer.writeString(reply_streamid, 36);
                recordBuffer.writeInt(reply_statuscode);
                recordBuffer.writeString(reply_text1, 36);
                recordBuffer.writeInt(reply_text1_length);

                endEvent();
            } catch (Exception ex) {
                logError("logSpeechStreamReply > " + ex.getMessage());
            }
        }
    }

    /**
     * 50 + 15 = 65.
     */
    public static void logAsrRecognizedReply(String reply_streamid, String reply_text) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 103, 65);
                recordBuffer.writeString(reply_streamid, 50);
                recordBuffer.writeString(reply_text, 15);
                endEvent();
            } catch (Exception ex) {
                logError("logAsrRecognizedReply > " + ex.getMessage());
            }
        }
    }

    /**
     * 15 + 20 + 8 + 4 = 47.
     */
    public static void logLicenseReply(String reply_statuscode, String reply_errorcode, String reply_uapid,
            int reply_serverseq) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 133, 47);
                recordBuffer.writeString(reply_statuscode, 15);
                recordBuffer.writeString(reply_errorcode, 20);
                recordBuffer.writeString(reply_uapid, 8);
                recordBuffer.writeInt(reply_serverseq);
                endEvent();
            } catch (Exception ex) {
                logError("logLicenseReply > " + ex.getMessage());
            }
        }
    }

    /**
     * 15 + 10 + 20 + 10 + 6 + 8 + 8 + 8 + 6 = 91.
     */
    public static void logLicenseRequest(String req_uapid, String req_region, String req_carrier,
            String req_deviceid, String req_bundleid, String req_catid, String req_craneid,
            String req_cateid, String req_revid) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 132, 91);
                recordBuffer.writeString(req_uapid, 15);
                recordBuffer.writeString(req_region, 10);
                recordBuffer.writeString(req_carrier, 20);
                recordBuffer.writeString(req_deviceid, 10);
                recordBuffer.writeString(req_bundleid, 6);
                recordBuffer.writeString(req_catid, 8);
                recordBuffer.writeString(req_craneid, 8);
                recordBuffer.writeString(req_cateid, 8);
                recordBuffer.writeString(req_revid, 6);
                endEvent();
            } catch (Exception ex) {
                logError("logLicenseRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * 1 + 25 + 25 + 5 + 25 + 15 = 96.
     */
    public static void logAsrRequest(boolean req_final_stage, String req_streamid, String req_id,
            String uid, String req_reference_id, String req_source) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 102, 96);
                // Writes 0x01 when req_final_stage is false and 0x00 when it is true.
                recordBuffer.writeByte(!req_final_stage ? (byte) 0x01 : (byte) 0x00);
                recordBuffer.writeString(req_streamid, 25);
                recordBuffer.writeString(req_id, 25);
                recordBuffer.writeString(uid, 5);
                recordBuffer.writeString(req_reference_id, 25);
                recordBuffer.writeString(req_source, 15);
                endEvent();
            } catch (Exception ex) {
                logError("logAsrRequest > " + ex.getMessage());
            }
        }
    }

    public static void logApp2AppCommand(String uid) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 141, 512);
                recordBuffer.writeString(uid, 512);
                endEvent();
            } catch (Exception ex) {
                logError("logApp2AppCommand > " + ex.getMessage());
            }
        }
    }

    /**
     * 36 + 4 = 40. The int argument is written as a plain 4-byte value.
     */
    public static void logOneShotAsrEvent(String recoId, int text) {
        synchronized (AnalyticsLogger.class) {
            try {
                beginEvent((short) 182, 40);
                recordBuffer.writeString(recoId, 36);
                recordBuffer.writeInt(text);
                endEvent();
            } catch (Exception ex) {
                logError("logOneShotAsrEvent > " + ex.getMessage());
            }
        }
    }

    /**
     * Matching ignores case. A null or unknown view type gives REPLY_TYPE_6.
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
     * Only exact names match, ignoring case, so "wav16" is never read as "wav". An empty value
     * gives STATE_0, and any other unknown format gives STATE_1.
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
     * Only en-US is recognised, ignoring case. An empty value gives STATE_0, and any other code
     * gives STATE_1.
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
