package evridor.sdk;

/**
 * A verified server SMS split into its fields. The second field carries the message type; what
 * the other fields hold depends on the type and is read by the handler that accepts it.
 */
public class SmsMessage {

    private final String[] fields;

    public SmsMessage(String[] fields) {
        this.fields = fields;
    }

    /** The message type; a field that is not a number throws NumberFormatException. */
    public int getType() {
        return Integer.parseInt(fields[1].trim());
    }

    public String getField(int index) {
        return fields[index];
    }
}
