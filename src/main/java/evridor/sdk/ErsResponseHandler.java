/*
 * Sends a request typed "ers" and turns its reply into AddressFields, while passing every
 * lifecycle event on to a wrapped listener. fillQuery writes each certificate entry's id, an
 * optional packed signature and optional phone fields into the query. notifyResult then parses the
 * reply into a new result before passing the reply to the listener.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import java.util.Vector;

public class ErsResponseHandler extends NetRequest {
    /**
     * Null until the first reply arrives; each reply replaces it with a new object.
     */
    private AddressFields result;
    private CertificateSet request;
    private RequestListener3 listener;

    public ErsResponseHandler(CertificateSet request, RequestListener3 listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Throws IllegalArgumentException when the set has no entries. A gps child is added only for
     * entries with a signature, and a phone child only for entries with a certificate.
     */
    private void writeRequestParams(ElementWrapper query) {
        Vector entries = this.request.getEntries();
        int size = entries.size();
        if(size == 0) {
            throw new IllegalArgumentException("Invalid input parameter, size=0");
        } else {
            for(int index = 0; index < size; ++index) {
                CertificateSet.Entry entry = (CertificateSet.Entry)entries.elementAt(index);
                query.setAttributeText("id", entry.getName());
                if(entry.getSignature() != null) {
                    ElementWrapper gps = new ElementWrapper("gps", query);
                    gps.setAttribute("packed", entry.encodeSignature());
                }

                if(entry.getCert() != null) {
                    // The phone child copies the certificate's type name, country code, area code
                    // and number as text attributes.
                    ElementWrapper phone = new ElementWrapper("phone", query);
                    phone.setAttributeText("kind", entry.getCert().getTypeName());
                    phone.setAttributeText("country", entry.getCert().getCountryCode());
                    phone.setAttributeText("area", entry.getCert().getAreaCode());
                    phone.setAttributeText("number", entry.getCert().getNumber());
                }
            }

        }
    }

    public AddressFields getResult() {
        return this.result;
    }

    @Override
    public void fillQuery(ElementWrapper query) {
        this.writeRequestParams(query);
    }

    @Override
    public void notifyStarted(RequestListener2 source) {
        super.notifyStarted(source);
        this.listener.notifyStarted(source);
    }

    @Override
    public void notifyProgress(RequestListener2 source, int progress) {
        super.notifyProgress(source, progress);
        this.listener.notifyProgress(source, progress);
    }

    @Override
    public void notifyResult(RequestListener2 source, Node reply) {
        // The error code and description become the title and subtitle, the contact's name becomes
        // the description, and its phone number becomes the url; any field whose element is absent
        // stays unset.
        this.result = new AddressFields();
        Node node = ChildLookup.getOnlyChild(reply, "error");
        if(node != null) {
            this.result.setTitle(StringAttributes.getString(node, "code"));
            this.result.setSubtitle(StringAttributes.getString(node, "description"));
        }

        node = ChildLookup.getOnlyChild(reply, "ers-contact");
        Node phone = null;
        if(node != null) {
            this.result.setDescription(StringAttributes.getString(node, "name"));
            phone = ChildLookup.getOnlyChild(node, "phone");
        }

        if(phone != null) {
            this.result.setUrl(StringAttributes.getString(phone, "number"));
        }

        // Unlike the other callbacks, this one does not call the superclass before forwarding.
        this.listener.notifyResult(source, reply);
    }

    @Override
    public void notifyError(RequestListener2 source, NBException error) {
        super.notifyError(source, error);
        this.listener.notifyError(source, error);
    }

    @Override
    public void notifyCancelled(RequestListener2 source) {
        super.notifyCancelled(source);
        this.listener.notifyCancelled(source);
    }

    @Override
    protected String getType() {
        return "ers";
    }
}
