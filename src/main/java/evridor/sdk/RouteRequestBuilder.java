/*
 * Builds the identity node attached to a request, in one of two forms. buildIdentity asks
 * NavCore's checkRestricted about the settings. When it returns false, toNavMessage fills an
 * IdenInfo with user, product, locale, push, carrier, device and session sections taken from the
 * request and settings. Otherwise a flat "iden" element gets attributes directly. Both paths log
 * the finished node only when debug logging and the given log category are on.
 */
package evridor.sdk;

import java.io.UnsupportedEncodingException;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.LongAttributes;

public class RouteRequestBuilder {

    private static Node toNavMessage(RequestParams3 request) {
        IdenInfo identity = new IdenInfo();
        IdenParameters params = new IdenParameters();
        NativeBridge settings = NavCore.getInstance().getSettings();

        if (settings.isEnabled(13)) {
            identity.setEmulator(true);
        }

        identity.setWantGuidAssigned(true);

        // The payload is the client GUID; when null, settings string 12 is used instead, turned
        // into bytes one character per byte with ISO-8859-1, or with the platform charset if that
        // encoding is unsupported.
        byte[] guid = request.getPayload();

        if (guid == null) {
            String errorMessage = settings.getErrorMessage(12);
            if (errorMessage != null) {
                try {
                    guid = errorMessage
                            .getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    guid = errorMessage.getBytes();
                }
            }
        }

        UserInfo userInfo = new UserInfo();

        // With no GUID from either source the identity asks for a receipt instead of carrying a
        // client GUID.
        if (guid == null) {
            identity.setWantReceipt(true);
        } else {
            userInfo.setClientGuid(guid);
        }

        ProductInfo productInfo = new ProductInfo();
        productInfo.setCredential(StringUtil2.isEmpty(request.getAuthToken()) ? "" : request.getAuthToken());

        LocaleInfo localeInfo = new LocaleInfo();
        localeInfo.setLanguage(StringUtil2.nullToEmpty(request.getLocale()));

        if (!StringUtil2.isEmpty(request.getReferrer())) {
            // The referrer is parsed as the MDN number, so a non-numeric referrer throws
            // NumberFormatException.
            userInfo.setMdn(new Long(Long.parseLong(request.getReferrer())));
        }

        String endpoint = StringUtil2.nullToEmpty(request.getEndpoint());

        // The country code is set only for a non-empty endpoint.
        if (endpoint.length() > 0) {
            localeInfo.setCountryCode(endpoint);
        }

        PushMessageInfo pushInfo = new PushMessageInfo();
        String accountId = StringUtil2.nullToEmpty(request.getAccountId());

        if (accountId.length() > 0) {
            pushInfo.setGuid(accountId);
        }

        CarrierInfo carrierInfo = new CarrierInfo();
        carrierInfo.setCarrier(StringUtil2.nullToEmpty(request.getCarrier()));

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setUniqueId(request.getPartnerId());

        SessionInfo sessionInfo = new SessionInfo();

        sessionInfo.setClientSession(new Long(NavCore.GPS_TIME_BASE));

        request.getOption("gwsid");

        if (!StringUtil2.isEmpty(request.getSessionKey())) {
            deviceInfo.setSerialNumber(request.getSessionKey());
        }

        StringUtil2.isEmpty(settings.getErrorMessage(39));

        String mcc = settings.getErrorMessage(44);
        String mnc = settings.getErrorMessage(45);

        RequestState rs = NavCore.getInstance().getAppConfig().getRequestState();

        // Carrier codes come from settings strings 44 and 45 only when both are non-null and
        // non-empty; otherwise, if the request state status is 1, its result's start and end are
        // used, and if neither holds no codes are set.
        if ((!"".equals(mcc)) && (mcc != null) && (!"".equals(mnc)) && (mnc != null)) {
            carrierInfo.setMcc(new Long(Long.parseLong(mcc)));
            carrierInfo.setMnc(new Long(Long.parseLong(mnc)));
        } else if (rs.getStatus() == 1) {
            int mccLong = rs.getResult().getStart();
            int mncLong = rs.getResult().getEnd();
            carrierInfo.setMcc(new Long(mccLong));
            carrierInfo.setMnc(new Long(mncLong));
        }

        if ((FeatureFlags.debugLogging) && (Log2.isCategoryEnabled(1152921504606846976L))) {
            Log2.log(identity.toXmlNode().toString(), 1152921504606846976L, (byte) 8);
        }

        params.setCarrierInfo(carrierInfo);
        params.setDeviceInfo(deviceInfo);
        params.setLocaleInfo(localeInfo);
        params.setProductInfo(productInfo);
        params.setPushMessageInfo(pushInfo);
        params.setSessionInfo(sessionInfo);
        params.setUserInfo(userInfo);

        identity.setFormattedParams(params);

        return identity.toXmlNode();
    }

    static Node buildIdentity(NativeBridge settings, RequestParams3 request) {
        if (!NavCore.getInstance().checkRestricted(settings)) {
            return toNavMessage(request);
        }

        ElementWrapper node = new ElementWrapper("iden");
        // Uses the platform default charset and needs a non-null auth token.
        byte[] cred = request.getAuthToken().getBytes();

        node.setAttribute("credential", cred);

        String sMdn = StringUtil2.nullToEmpty(request.getReferrer());
        long lMdn = 1L;

        // Referrers of length 0 or 1 leave the MDN at 1; longer ones are parsed, so "42" gives 42.
        if ((sMdn.length() != 0) && (sMdn.length() != 1)) {
            lMdn = Long.parseLong(sMdn);
        }
        LongAttributes.setLong(node, "mdn", lMdn);

        node.setAttributeText("min", "\000");
        node.setAttributeText("platform-id", "\000");

        node.setAttributeText("device", request.getDevice());

        node.setAttributeText("language", request.getLocale());

        node.setAttributeText("carrier", request.getCarrier());

        node.setAttributeText("os", "java");

        byte[] supps = new byte[]{1};

        node.setAttribute("gps", supps);

        String subId = request.getOption("gwsid");
        // The gwsubid attribute is added only when the request has a gwsid option.
        if (subId != null) {
            node.setAttributeText("gwsubid", subId);
        }

        if ((FeatureFlags.debugLogging) && (Log2.isCategoryEnabled(1152921504606846976L))) {
            Log2.log(node.toString(), 1152921504606846976L, (byte) 8);
        }
        return node;
    }

}
