/*
 * Groups eight optional identification records and converts them between a binary element tree and
 * XML text. fromElement reads each record from the matching single child and stores it through its
 * setter. toElement and toXmlString write only the non-null records under a
 * formatted-iden-parameters root, both in the same fixed order. The records are plain fields with
 * getters and setters, so any of them may be null, and callers can fill them one by one before
 * serializing.
 */
package evridor.sdk;

import com.jalnetec.binary.ElementWrapper;
import com.jalnetec.binary.Node;
import com.jalnetec.binary2.ChildLookup;

public class IdenParameters {
    private CarrierInfo carrierInfo;
    private DeviceInfo deviceInfo;
    private LocaleInfo localeInfo;
    private PlatformInfo platformInfo;
    private ProductInfo productInfo;
    private PushMessageInfo pushMessageInfo;
    private SessionInfo sessionInfo;
    private UserInfo userInfo;
    private static final int IDEN_TYPE = 39;
    private static final int IDEN_VERSION = 0;

    public IdenParameters() {
    }

    /**
     * A null element gives null. Each child is looked up by tag name with ChildLookup.getOnlyChild
     * and handed to that record type's own factory, whose method name differs per type (fromXml,
     * fromElement, fromResponse, parse). That factory decides what a missing child produces.
     */
    public static IdenParameters fromElement(Node _element) {
        if (_element == null) {
            return null;
        }

        IdenParameters _result = new IdenParameters();

        _result.setCarrierInfo(CarrierInfo.fromXml(ChildLookup.getOnlyChild(_element, "carrier-info")));
        _result.setDeviceInfo(DeviceInfo.fromElement(ChildLookup.getOnlyChild(_element, "device-info")));
        // Locale is read with fromResponse here but written with toRequestElement in toElement,
        // and product likewise pairs fromXml with toRequest. A change to either side should be
        // checked against the other.
        _result.setLocaleInfo(LocaleInfo.fromResponse(ChildLookup.getOnlyChild(_element, "locale-info")));
        _result.setPlatformInfo(PlatformInfo.parse(ChildLookup.getOnlyChild(_element, "platform-info")));
        _result.setProductInfo(ProductInfo.fromXml(ChildLookup.getOnlyChild(_element, "product-info")));
        _result.setPushMessageInfo(PushMessageInfo.parse(ChildLookup.getOnlyChild(_element, "push-message-info")));
        _result.setSessionInfo(SessionInfo.fromElement(ChildLookup.getOnlyChild(_element, "session-info")));
        _result.setUserInfo(UserInfo.fromXml(ChildLookup.getOnlyChild(_element, "user-info")));

        return _result;

    }

    public CarrierInfo getCarrierInfo() {
        return carrierInfo;
    }

    public void setLocaleInfo(LocaleInfo value) {
        localeInfo = value;
    }

    public void setCarrierInfo(CarrierInfo value) {
        carrierInfo = value;
    }

    public void setUserInfo(UserInfo value) {
        userInfo = value;
    }

    public void setPushMessageInfo(PushMessageInfo value) {
        pushMessageInfo = value;
    }

    public void setSessionInfo(SessionInfo value) {
        sessionInfo = value;
    }

    public void setPlatformInfo(PlatformInfo value) {
        platformInfo = value;
    }

    public void setDeviceInfo(DeviceInfo value) {
        deviceInfo = value;
    }

    public void setProductInfo(ProductInfo value) {
        productInfo = value;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LocaleInfo getLocaleInfo() {
        return localeInfo;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public PushMessageInfo getPushMessageInfo() {
        return pushMessageInfo;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Children are added in the order carrier, device, locale, platform, product, push message,
     * session, user. A null record adds nothing, so an object whose records are all null gives an
     * empty formatted-iden-parameters element.
     */
    public ElementWrapper toElement() {
        ElementWrapper _result = new ElementWrapper("formatted-iden-parameters");

        if (carrierInfo != null) {
            _result.addChild(carrierInfo.toElement());
        }
        if (deviceInfo != null) {
            _result.addChild(deviceInfo.toElement());
        }
        if (localeInfo != null) {
            _result.addChild(localeInfo.toRequestElement());
        }
        if (platformInfo != null) {
            _result.addChild(platformInfo.toElement());
        }
        if (productInfo != null) {
            _result.addChild(productInfo.toRequest());
        }
        if (pushMessageInfo != null) {
            _result.addChild(pushMessageInfo.toElement());
        }
        if (sessionInfo != null) {
            _result.addChild(sessionInfo.toElement());
        }
        if (userInfo != null) {
            _result.addChild(userInfo.toElement());
        }

        return _result;
    }

    /**
     * Builds the same structure as toElement, but as text: it uses each record's XML-string method
     * instead of its element method, and writes the root attribute as the literal false.
     */
    public String toXmlString() {
        StringBuffer _result = new StringBuffer();
        _result.append("<formatted-iden-parameters attribute=\"" + String.valueOf(false) + "\">");

        if (carrierInfo != null) {
            _result.append(carrierInfo.toXml());
        }
        if (deviceInfo != null) {
            _result.append(deviceInfo.toXml());
        }
        if (localeInfo != null) {
            _result.append(localeInfo.toXmlString());
        }
        if (platformInfo != null) {
            _result.append(platformInfo.toXmlString());
        }
        if (productInfo != null) {
            _result.append(productInfo.toXml());
        }
        if (pushMessageInfo != null) {
            _result.append(pushMessageInfo.toXml());
        }
        if (sessionInfo != null) {
            _result.append(sessionInfo.toXmlString());
        }
        if (userInfo != null) {
            _result.append(userInfo.toXmlString());
        }

        _result.append("</formatted-iden-parameters>");
        return _result.toString();
    }
}
