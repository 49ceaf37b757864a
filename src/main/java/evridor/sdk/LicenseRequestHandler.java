/*
 * Sends a license request and turns the reply into a ResultGroup. fillQuery builds the query from
 * the PlaceRequestParams given at construction: a request element carrying the place id, a
 * license-request element under it, and one license element per item with optional error and
 * bundle children. notifyResult parses the response child of the reply into the response field,
 * then hands the raw node to the RequestListener3. getResponse returns that field, which stays
 * null until a reply with a response child has been parsed. The start, progress, error and cancel
 * callbacks go to the superclass first and then to the listener.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;
import com.jalnetec.binary2.StringAttributes;
import com.jalnetec.nb.NBException;

import java.util.Enumeration;
import java.util.Vector;

public class LicenseRequestHandler extends NetRequest {
    private ResultGroup response;
    private PlaceRequestParams requestParams;
    private RequestListener3 mListener;

    public LicenseRequestHandler(PlaceRequestParams params, RequestListener3 listener) {
        // The place id is written as the requestid attribute in fillQuery and is the first value
        // passed to ApiLogger, so a request without one is refused before any query is built.
        if (params.getPlaceId() == null) {
            throw new IllegalArgumentException("Invalid request id");
        }
        requestParams = params;
        mListener = listener;
    }

    @Override
    protected String getType() {
        return "license";
    }

    @Override
    public void fillQuery(ElementWrapper element) {
        // When present, the extra value goes as a language attribute on the outer query element,
        // not inside the request element.
        String language = requestParams.getExtra();
        if (language != null) {
            element.setAttributeText("language", language);
        }

        ElementWrapper reqElement = new ElementWrapper("request", element);
        StringAttributes.setString(reqElement, "requestid", requestParams.getPlaceId());
        ElementWrapper lrElement = new ElementWrapper("license-request", reqElement);
        // The attribute names differ from the getters that feed them: transactionid comes from
        // getQuery, vendorname from getCategory, country from getStatus, vendoruserid from
        // getAddress and subscriberkey from getLocale.
        StringAttributes.setString(lrElement, "transactionid", requestParams.getQuery());
        StringAttributes.setString(lrElement, "vendorname", requestParams.getCategory());
        StringAttributes.setString(lrElement, "country", requestParams.getStatus());
        StringAttributes.setString(lrElement, "vendoruserid", requestParams.getAddress());
        StringAttributes.setString(lrElement, "subscriberkey", requestParams.getLocale());
        StringAttributes.setString(lrElement, "action", requestParams.getAction());
        // getItems must not be null here, since its size is read unconditionally; an empty vector
        // gives a license-request with no license children.
        Vector items = requestParams.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            RequestParams2 item = (RequestParams2) items.elementAt(i);
            ElementWrapper element2 = new ElementWrapper("license", lrElement);
            // For each item, key comes from getHost, productid from getScheme and licrequestid
            // from getPath.
            StringAttributes.setString(element2, "key", item.getHost());
            StringAttributes.setString(element2, "productid", item.getScheme());
            StringAttributes.setString(element2, "licrequestid", item.getPath());
            // An error child is added only when the item has a name, which becomes its code, with
            // the item's query as the description.
            if (item.getName() != null) {
                ElementWrapper error = new ElementWrapper("error", element2);
                StringAttributes.setString(error, "code", item.getName());
                StringAttributes.setString(error, "description", item.getQuery());
            }
            Vector params = item.getParams();
            if (params != null && params.size() > 0) {
                int count = params.size();
                for (int k = 0; k < count; k++) {
                    RequestParams2.Param param = (RequestParams2.Param) params.elementAt(k);
                    ElementWrapper bundle = new ElementWrapper("bundle", element2);
                    StringAttributes.setString(bundle, "name", param.getName());
                    StringAttributes.setString(bundle, "enddate", param.getValue());
                    StringAttributes.setString(bundle, "type", param.getKind());
                    // The promo code is repeated under every bundle of every item, so two items
                    // with three bundles each yield six promo-code elements with the same value.
                    if (requestParams.getExtraTwo() != null) {
                        ElementWrapper promoCode = new ElementWrapper("promo-code", bundle);
                        StringAttributes.setString(promoCode, "value", requestParams.getExtraTwo());
                    }
                }
            }
        }

        // The logged summary uses only the first item and its first bundle; with no items or no
        // bundles, those fields are logged as empty strings.
        if (FeatureFlags.apiLogging) {
            String productId = "";
            String bundleId = "";
            String bundleType = "";

            Vector items2 = requestParams.getItems();
            if (items2 != null && items2.size() > 0) {
                RequestParams2 item = (RequestParams2) items2.elementAt(0);
                productId = item.getScheme();
                Vector params = item.getParams();
                if (params != null && params.size() > 0) {
                    RequestParams2.Param param = (RequestParams2.Param) params.elementAt(0);
                    bundleId = param.getName();
                    bundleType = param.getKind();
                }
            }

            ApiLogger.logLicenseRequest(
                    requestParams.getPlaceId(), requestParams.getAction(), requestParams.getLocale(),
                    requestParams.getCategory(), requestParams.getStatus(),
                    productId, bundleId, bundleType, requestParams.getExtra());
        }
    }

    @Override
    public void notifyStarted(RequestListener2 request) {
        super.notifyStarted(request);
        mListener.notifyStarted(request);
    }

    @Override
    public void notifyProgress(RequestListener2 request, int progress) {
        super.notifyProgress(request, progress);
        mListener.notifyProgress(request, progress);
    }

    @Override
    public void notifyResult(RequestListener2 request, Node result) {
        // When the reply has no response child, nothing is parsed and the response field keeps its
        // previous value.
        Node node = ChildLookup.getOnlyChild(result, "response");
        if (node != null) {
            response = new ResultGroup();
            response.setLabel(StringAttributes.getStringOrEmpty(node, "requestid"));
            Node lrResponse = ChildLookup.getOnlyChild(node, "license-response");
            if (lrResponse != null) {
                response.setDescription(StringAttributes.getStringOrEmpty(lrResponse, "transactionid"));
                Node errorNode = ChildLookup.getOnlyChild(lrResponse, "error");
                if (errorNode != null) {
                    response.setText(StringAttributes.getStringOrEmpty(errorNode, "code"));
                    response.setCode(StringAttributes.getStringOrEmpty(errorNode, "description"));
                }
                Node messageNode = ChildLookup.getOnlyChild(lrResponse, "message");
                if (messageNode != null) {
                    ServerNotice parser = NoticeParser.parseNotice(messageNode);
                    response.setParser(parser);
                }
                // Each license element is read back into a RequestParams2 with the same mapping as
                // the request (key to host, licrequestid to path, productid to scheme), while a
                // failure code comes from the error attribute of an error-code child and becomes
                // the name.
                Enumeration children = lrResponse.getChildrenNamed("license");
                if (children != null) {
                    Vector licenses = new Vector();
                    while (children.hasMoreElements()) {
                        Node newElement = (Node) children.nextElement();
                        RequestParams2 params = new RequestParams2();
                        params.setHost(StringAttributes.getStringOrEmpty(newElement, "key"));
                        params.setPath(StringAttributes.getStringOrEmpty(newElement, "licrequestid"));
                        params.setScheme(StringAttributes.getStringOrEmpty(newElement, "productid"));
                        Node errorCodeNode = ChildLookup.getOnlyChild(newElement, "error-code");
                        if (errorCodeNode != null) {
                            params.setName(StringAttributes.getStringOrEmpty(errorCodeNode, "error"));
                        }
                        // Each bundle adds one param built from its name, enddate and type, in
                        // document order.
                        Enumeration bundleList = newElement.getChildrenNamed("bundle");
                        if (bundleList != null) {
                            while (bundleList.hasMoreElements()) {
                                Node bundle = (Node) bundleList.nextElement();
                                params.addParam(StringAttributes.getStringOrEmpty(bundle, "name"),
                                        StringAttributes.getStringOrEmpty(bundle, "enddate"),
                                        StringAttributes.getStringOrEmpty(bundle, "type"));
                            }
                        }
                        licenses.addElement(params);
                    }
                    response.setItems(licenses);
                }
                // The description of the promo-code child becomes the notes and its value becomes
                // the hint.
                Node promoNode = ChildLookup.getOnlyChild(lrResponse, "promo-code");
                if (promoNode != null) {
                    response.setNotes(StringAttributes.getStringOrEmpty(promoNode, "description"));
                    response.setHint(StringAttributes.getStringOrEmpty(promoNode, "value"));
                }
            }
        }

        // The reply log reports the first license only: its host, its scheme and its mapped error
        // code, or empty strings and 0 when there are no licenses.
        if (FeatureFlags.apiLogging) {
            Vector items = response.getItems();

            String host = "";
            String scheme = "";
            int errorCode = 0;

            if (items != null && items.size() > 0) {
                RequestParams2 item = (RequestParams2) items.elementAt(0);
                host = item.getHost();
                scheme = item.getScheme();
                errorCode = parseErrorCode(item.getName());
            }

            ApiLogger.logLicenseReply(response.getLabel(), host, scheme, errorCode);
        }

        // The listener receives the raw reply node, not the parsed ResultGroup; the parsed form is
        // read through getResponse, which this method fills before the listener runs.
        mListener.notifyResult(request, result);
    }

    // Maps the server's negative error codes to 1..6; anything else is 0.
    private int parseErrorCode(String error) {
        // For example, "-3" gives 3 and "-10" gives 6, while "-6" or "0" gives 0.
        if (error == null) {
            return 0;
        } else if (error.equals("-1")) {
            return 1;
        } else if (error.equals("-2")) {
            return 2;
        } else if (error.equals("-3")) {
            return 3;
        } else if (error.equals("-4")) {
            return 4;
        } else if (error.equals("-5")) {
            return 5;
        } else if (error.equals("-10")) {
            return 6;
        }
        return 0;
    }

    @Override
    public void notifyError(RequestListener2 request, NBException e) {
        // The superclass handles the error before the listener is told.
        super.notifyError(request, e);
        mListener.notifyError(request, e);
    }

    @Override
    public void notifyCancelled(RequestListener2 request) {
        super.notifyCancelled(request);
        mListener.notifyCancelled(request);
    }

    /**
     * This getter is package-private, so callers outside the package see only the raw node passed
     * to the listener.
     */
    ResultGroup getResponse() {
        return response;
    }
}
