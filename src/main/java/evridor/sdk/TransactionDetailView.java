/*
 * Pairs an optional AnalyticsEventPlace with an optional TransactionCookie as a
 * transaction-detail-view event, read from a Node by parse and written out by toEvent as an
 * ElementWrapper or by toXmlString as text. Both writers emit the place before the cookie and skip
 * whichever is null.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class TransactionDetailView {
    private static final int TYPE_CODE = 99;
    private static final int TYPE_VERSION = 0;
    private AnalyticsEventPlace placeEvent;
    private TransactionCookie transactionCookie;

    /**
     * A null node gives null; each child is located by element name with ChildLookup.getOnlyChild
     * and handed to its own parser.
     */
    public static TransactionDetailView parse(Node element) {
        if (element == null) {
            return null;
        }
        TransactionDetailView instance = new TransactionDetailView();
        instance.setPlaceEvent(AnalyticsEventPlace.fromResponse(ChildLookup.getOnlyChild(element, "analytics-event-place")));
        instance.setTransactionCookie(TransactionCookie.parse(ChildLookup.getOnlyChild(element, "transaction-cookie")));
        return instance;
    }

    public AnalyticsEventPlace getPlaceEvent() {
        return this.placeEvent;
    }

    public void setPlaceEvent(AnalyticsEventPlace placeEvent) {
        this.placeEvent = placeEvent;
    }

    public void setTransactionCookie(TransactionCookie transactionCookie) {
        this.transactionCookie = transactionCookie;
    }

    public TransactionCookie getTransactionCookie() {
        return this.transactionCookie;
    }

    public ElementWrapper toEvent() {
        ElementWrapper container = new ElementWrapper("transaction-detail-view-event");
        if (this.placeEvent != null)
            container.addChild(this.placeEvent.toXmlElement());
        if (this.transactionCookie != null)
            container.addChild(this.transactionCookie.toBundle());
        return container;
    }

    /**
     * With both fields null, the result is just the empty event element: the opening tag with
     * attribute false and the closing tag.
     */
    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<transaction-detail-view-event attribute=\"false\">");
        if (this.placeEvent != null)
            buffer.append(this.placeEvent.toXmlString());
        if (this.transactionCookie != null)
            buffer.append(this.transactionCookie.toXml());
        buffer.append("</transaction-detail-view-event>");
        return buffer.toString();
    }
}
