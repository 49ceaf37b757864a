/*
 * Builds a RequestContext from a place message node. The message text and the given place go into
 * a PlaceMessage2, along with an optional banner id and the signature. The sender id and name, the
 * recipient id and two time values are set on the context.
 */
package evridor.sdk;

import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.LittleEndianLongAttributes;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.data.Place2;

public class MessageParser {

    public static RequestContext parseMessage(final Node node, final Place2 place) {
        final PlaceMessage2 data = new PlaceMessage2(place, StringAttributes.getString(node, "message"));
        final RequestContext ctx = new RequestContext(data);
        // The banner id is set only when a place-msg-banner child exists. Otherwise the message
        // keeps whatever id it starts with.
        if (ChildLookup.hasChild(node, "place-msg-banner")) {
            final Node child = ChildLookup.getOnlyChild(node, "place-msg-banner");
            data.setId(StringAttributes.getString(child, "id"));
        }
        final StringPair from = new StringPair(StringAttributes.getString(node, "from"), StringAttributes.getString(node, "from-name"));
        ctx.setResult(from);
        final AccountIdentifier to = new AccountIdentifier(StringAttributes.getString(node, "to"));
        ctx.setStatus(to);
        data.setSignature(StringAttributes.getString(node, "signature"));
        ctx.setStartTime(LittleEndianLongAttributes.getLittleEndianLong(node, "stime"));
        // The "flags" attribute is read as a long, cast to int and stored as the end time, so any
        // high 32 bits are lost.
        ctx.setEndTime((int) LittleEndianLongAttributes.getLittleEndianLong(node, "flags"));
        return ctx;
    }

}
