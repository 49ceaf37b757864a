package evridor.sdk;

import java.util.Vector;

/**
 * This class used by {@link SendPlaceMessageRequest} to group all the place info for sharing as message to one or multi recipients.
 */
public class PlaceMessageGroup {

    private NamedItem2 meta;

    /**
     * Defaults to false and only controls whether place-msg-want-id is requested.
     */
    private boolean hasRecipients = false;

    /**
     * The recipients of the message.
     */
    private Vector recipients = new Vector(1);

    private StringPair from;

    /**
     * The first recipient is always added, so the count is at least one.
     */
    public PlaceMessageGroup(StringPair from, AccountIdentifier recipient, NamedItem2 meta) {
        this.from = from;
        this.meta = meta;
        recipients.addElement(recipient);
    }

    public NamedItem2 getMeta() {
        return meta;
    }

    public AccountIdentifier getRecipient(int index) {
        // An index outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
        return (AccountIdentifier) recipients.elementAt(index);
    }

    public void addRecipient(AccountIdentifier recipient) {
        recipients.addElement(recipient);
    }

    public void setHasRecipients(boolean hasRecipients) {
        this.hasRecipients = hasRecipients;
    }

    public int getRecipientCount() {
        return recipients.size();
    }

    public StringPair getFrom() {
        return from;
    }

    public boolean isHasRecipients() {
        return hasRecipients;
    }
}
