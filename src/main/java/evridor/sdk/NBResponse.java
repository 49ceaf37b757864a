package evridor.sdk;

import java.util.Vector;

/**
 * A parsed reply of the mobile verification server: status, message, the fields that the request
 * type fills in, the wait before the next attempt and any extras.
 */
public interface NBResponse {

    public byte getStatus();

    public String getMessage();

    public String getMdn();

    public String getCountryInfo();

    public String getPin();

    public String getPhoneCountryCode();

    public String getCpp();

    public long getWaitTime();

    public RequestParams getRequestType();

    public Vector getExtras();
}
