/*
 * Carries one response as final fields that can be set only through the nested Builder. The
 * Builder takes the status and request type up front and everything else through chained setters
 * that return the builder. build() hands the builder to the private constructor, which copies each
 * field once, so setter calls made after build() do not reach responses already built. The Builder
 * copy constructor reads every getter of an existing NBResponse, so a caller can change a few
 * fields of a received response and build a new one.
 */
package evridor.sdk;

import java.util.Vector;

public class NBResponseImpl implements NBResponse {

    private final byte status;
    private final RequestParams requestType;
    private final String message;
    private final String mdn;
    private final String countryInfo;
    private final String pin;
    private final String phoneCountryCode;
    private final String cpp;
    private final long waitTime;
    /**
     * Held by reference: the builder's Vector is stored as is and getExtras returns that same
     * object, so changes to its contents show through every response and builder that share it.
     */
    private final Vector extras;

    /**
     * Reached only through Builder.build(); fields never given to the builder stay null, and
     * waitTime stays 0.
     */
    private NBResponseImpl(Builder builder) {
        this.status = builder.status;
        this.requestType = builder.requestType;
        this.message = builder.message;
        this.mdn = builder.mdn;
        this.countryInfo = builder.countryInfo;
        this.pin = builder.pin;
        this.phoneCountryCode = builder.phoneCountryCode;
        this.cpp = builder.cpp;
        this.waitTime = builder.waitTime;
        this.extras = builder.extras;
    }

    /**
     * get the status of this response
     */
    @Override
    public byte getStatus() {
        return status;
    }

    /**
     * get associated message with this response
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * get the mdn
     */
    @Override
    public String getMdn() {
        return mdn;
    }

    /**
     * get the country info
     */
    @Override
    public String getCountryInfo() {
        return countryInfo;
    }

    /**
     * get the pin
     */
    @Override
    public String getPin() {
        return pin;
    }

    /**
     * get the phone country code
     */
    @Override
    public String getPhoneCountryCode() {
        return phoneCountryCode;
    }

    @Override
    public String getCpp() {
        return cpp;
    }

    /**
     * get the wait time
     */
    @Override
    public long getWaitTime() {
        return waitTime;
    }

    /**
     * get the request that this response is associated with
     */
    @Override
    public RequestParams getRequestType() {
        return requestType;
    }

    /**
     * get the extra info vector
     */
    @Override
    public Vector getExtras() {
        return extras;
    }

    /**
     * get a string representation of this response
     */
    @Override
    public String toString() {
        // Builds semicolon-separated key=value pairs after the class name; for example status 2
        // with every string unset gives ...status=2;mdn=null;... since StringBuffer appends null
        // as "null". extras is not included, and requestType must be non-null because getType() is
        // called on it.
        return new StringBuffer().append(NBResponseImpl.class).append(";").append("requestType=")
                .append(requestType.getType()).append(";").append("status=").append(status).append(";")
                .append("mdn=").append(mdn).append(";").append("countryInfo=").append(countryInfo).append(";")
                .append("pin=").append(pin).append(";").append("phoneCC=").append(phoneCountryCode).append(";")
                .append("cpp=").append(cpp).append(";").append("waitTime=").append(waitTime).append(";")
                .append("message=").append(message).append(";").toString();
    }

    public static class Builder {

        private final byte status;
        private final RequestParams requestType;
        private String message;
        private String mdn;
        private String countryInfo;
        private String pin;
        private String phoneCountryCode;
        private String cpp;
        private long waitTime;
        private Vector extras;

        /**
         * Status and request type are fixed here and have no setters, so they cannot change after
         * the builder is made.
         */
        public Builder(byte status, RequestParams requestType) {
            this.status = status;
            this.requestType = requestType;
        }

        /**
         * Copies every field, including the same extras Vector, from any NBResponse
         * implementation; setters called afterwards change only this builder.
         */
        public Builder(NBResponse original) {
            this.status = original.getStatus();
            this.requestType = original.getRequestType();
            this.message = original.getMessage();
            this.mdn = original.getMdn();
            this.countryInfo = original.getCountryInfo();
            this.pin = original.getPin();
            this.phoneCountryCode = original.getPhoneCountryCode();
            this.cpp = original.getCpp();
            this.waitTime = original.getWaitTime();
            this.extras = original.getExtras();
        }

        /**
         * Each call makes a new response from the builder's current values, so one builder can
         * produce several responses that differ by the setters called in between.
         */
        public NBResponse build() {
            return new NBResponseImpl(this);
        }

        public Builder setWaitTime(long waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setExtras(Vector extras) {
            this.extras = extras;
            return this;
        }

        public Builder setMdn(String mdn) {
            this.mdn = mdn;
            return this;
        }

        public Builder setCountryInfo(String countryInfo) {
            this.countryInfo = countryInfo;
            return this;
        }

        public Builder setPin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder setPhoneCountryCode(String phoneCountryCode) {
            this.phoneCountryCode = phoneCountryCode;
            return this;
        }

        public Builder setCpp(String cpp) {
            this.cpp = cpp;
            return this;
        }
    }
}
