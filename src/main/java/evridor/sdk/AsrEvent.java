/*
 * Immutable holder of one speech recognition event. readFrom and write form a paired stream codec,
 * and the two must keep the same field order.
 */
package evridor.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A speech recognition event kept in a sync record (type 20) and sent as "asr-event". Serialized
 * as the five strings in constructor order; a null string is written as empty.
 */
public class AsrEvent {
    private String asrScreen;
    private String sessionId;
    private String text;
    private String providerSessionId;
    private String userLang;

    public AsrEvent(String asrScreen, String sessionId, String text, String providerSessionId,
            String userLang) {
        this.asrScreen = asrScreen;
        this.sessionId = sessionId;
        this.text = text;
        this.providerSessionId = providerSessionId;
        this.userLang = userLang;
    }

    public String getAsrScreen() {
        return asrScreen;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getText() {
        return text;
    }

    public String getProviderSessionId() {
        return providerSessionId;
    }

    public String getUserLang() {
        return userLang;
    }

    static AsrEvent readFrom(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so the fields are read in the order write emits
        // them. A null that was written comes back as an empty string, not null.
        return new AsrEvent(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
    }

    static void write(DataOutputStream out, AsrEvent event) throws IOException {
        // writeUTF throws on null, hence orEmpty. A string whose modified UTF-8 form exceeds 65535
        // bytes makes writeUTF throw UTFDataFormatException.
        out.writeUTF(orEmpty(event.asrScreen));
        out.writeUTF(orEmpty(event.sessionId));
        out.writeUTF(orEmpty(event.text));
        out.writeUTF(orEmpty(event.providerSessionId));
        out.writeUTF(orEmpty(event.userLang));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
