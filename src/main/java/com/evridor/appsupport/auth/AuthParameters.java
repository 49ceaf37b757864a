package com.evridor.appsupport.auth;

import evridor.sdk.LicenseRequest3;

/**
 * The parameters of an authentication request.
 */
public class AuthParameters {

    /**
     * Bind license request type.
     *
     * <br> <code>byte BIND_LICENSE           = 1</code>
     */
    public static final byte BIND_LICENSE = 1;

    /**
     * List features request type.
     *
     * <br> <code>byte LIST_FEATURES           = 2</code>
     */
    public static final byte LIST_FEATURES = 2;


    /**
     * Add the features that are given in the AuthParameters.
     * <br> <code>byte ADD_FEATURES           = 3</code>
     *
     * @see AuthParameters#setFeatureName(String)
     */
    public static final byte ADD_FEATURES = 3;

    /**
     * Remove the features that are given in the AuthParameters.
     * <br> <code>byte REMOVE_FEATURES           = 4</code>
     *
     * @see AuthParameters#setFeatureName(String)
     */
    public static final byte REMOVE_FEATURES = 4;

    /**
     * Opt-in response request type.
     * <br> <code>byte OPTIN_RESPONSE         = 5</code>
     *
     * @see AuthParameters#setOptinParameter(String, String, String, byte, String, String)
     */
    public static final byte OPTIN_RESPONSE = 5;
    /**
     * Want the license message from server
     * <br> <code>byte WANT_LICENSE_MESSAGE   = 6</code>
     *
     * @see AuthParameters#isWantLicenseMessage()
     * @see AuthParameters#isWantPurchaseMessage()
     * @see AuthParameters#setWantLicenseMessage(boolean, int)
     */
    public static final byte WANT_LICENSE_MESSAGE = 6;

    /**
     * Every value lives in this wrapped LicenseRequest3, and most accessors use a slot whose name
     * differs from the property. Each getter must read the same slot its setter writes, or values
     * set by callers will not read back.
     */
    private LicenseRequest3 internalParameters;

    /**
     * The authentication parameter constructor.
     *
     * @param type the type of the authentication
     */
    public AuthParameters(byte type) {
        // The type is fixed at construction and has no setter. Pass one of the byte constants
        // above, for example OPTIN_RESPONSE (5).
        internalParameters = new LicenseRequest3(type);
    }

    /**
     * Gets the authentication type.
     *
     * @return the authentication type
     */
    public String getAuthType() {
        // The auth type is read from the opt-in name slot. No setter in this class writes that
        // slot directly.
        return internalParameters.getOptInName();
    }

    /**
     * Gets the confirm action.
     *
     * @return the confirm action string
     */
    public String getConfirmAction() {
        // Confirm action shares the opt-in email slot with setConfirmAction.
        return internalParameters.getOptInEmail();
    }

    /**
     * Gets the confirm id.
     *
     * @return the confirm id
     */
    public String getConfirmId() {
        // Confirm id shares the opt-in phone slot with setConfirmId.
        return internalParameters.getOptInPhone();
    }

    /**
     * Gets the name of the feature.
     *
     * @return the feature name
     */
    public String getFeatureName() {
        return internalParameters.getFeatureName();
    }

    /**
     * Gets the preferred language of the user.
     *
     * @return the language
     */
    public String getLanguage() {
        // When this is null or empty, AuthRequest fills it in as language-country taken from the
        // context.
        return internalParameters.getLocale();
    }

    /**
     * Gets the region information.
     * @see #hasLaunchRegionInfo()
     *
     * @return the launch region information
     */
    public String getLaunchRegionInfo() {
        // Region info is kept in the token slot, and hasLaunchRegionInfo reports on that same
        // slot.
        return internalParameters.getToken();
    }

    /**
     * Gets the license key.
     *
     * @return the license key
     */
    public String getLicenseKey() {
        return internalParameters.getLicenseKey();
    }

    /**
     * Gets the optin sub type.
     *
     * @return the optin sub type
     */
    public byte getOptinSubType() {
        // The opt-in sub type is stored as the response code, a byte.
        return internalParameters.getResponseCode();
    }

    /**
     * Gets the subscriber key.
     *
     * @return the subscriber key
     */
    public String getSubscriberkey() {
        // The subscriber key is stored as the account id.
        return internalParameters.getAccountId();
    }

    /**
     * Gets the transaction id.
     *
     * @return the transaction ID
     */
    public String getTransactionID() {
        // The transaction id is stored in the message slot, which setTransactionID writes.
        return internalParameters.getMessage();
    }

    /**
     * Gets the type of the authentication request.
     *
     * @return the type of authentication
     */
    public byte getType() {
        return internalParameters.getType();
    }

    /**
     * Gets the timestamp given with the license message request.
     *
     * @return the want license message timestamp
     */
    public int getWantLicenseMessageTs() {
        // The timestamp is read from the status code slot. It is set through setWantLicenseMessage
        // together with the flag.
        return internalParameters.getStatusCode();
    }

    /**
     * Gets the want marketing message.
     *
     * @return the want marketing message
     */
    public boolean getWantMarketingMessage() {
        // The marketing-message flag lives in the verified slot.
        return internalParameters.isVerified();
    }

    /**
     * Gets the timestamp given with the purchase message request.
     *
     * @return the want purchase message timestamp
     */
    public int getWantPurchaseMessageTs() {
        // The purchase timestamp is read from the limit slot. Only the two-argument
        // setWantPurchaseMessage passes a timestamp.
        return internalParameters.getLimit();
    }

    /**
     * Checks for launch region information is set or not.
     *
     * @return if has region info it will return <code>true</code> else
     *         return <code>false</code>
     */
    public boolean hasLaunchRegionInfo() {
        return internalParameters.hasToken();
    }

    /**
     * Gets the internal parameters.
     *
     * @return the internal {@link LicenseRequest3} parameters set.
     */
    LicenseRequest3 getInternalParameters() {
        // This is package-private, so only classes in this package, such as AuthRequest, can hand
        // the wrapped object to the SDK.
        return this.internalParameters;
    }

    /**
     * Checks for want extended marketing message.
     *
     * @return true want extended marketing message, false don't want
     *         extended marketing message
     */
    public boolean isWantExtendedMarketingMessage() {
        // The extended marketing flag lives in the validated slot.
        return this.internalParameters.isValidated();
    }

    /**
     * Gets the flag which indicates if the caller want the server to send
     * back the license messages.
     *
     * @return if want license message it will return <code>true</code> else
     *         return <code>false</code>
     */
    public boolean isWantLicenseMessage() {
        // The license message flag is read from the enabled slot.
        return this.internalParameters.isEnabled();
    }

    /**
     * Gets the flag which indicates if the user wants the server to send
     * back the product description.
     *
     * @return if want product description it will return <code>true</code> else
     *         return <code>false</code>
     */
    public boolean isWantProductDescription() {
        // The product description flag is read from the locked slot.
        return this.internalParameters.isLocked();
    }

    /**
     * Gets the flag which indicates if the caller want the server to send
     * back the purchase messages.
     *
     * @return if want get the purchase message it will return <code>true</code> else
     *         return <code>false</code>
     */
    public boolean isWantPurchaseMessage() {
        // The purchase message flag is read from the limited slot, which both
        // setWantPurchaseMessage overloads write.
        return this.internalParameters.isLimited();
    }


    /**
     * Checks whether region information is requested from the server.
     *
     * @return <code>true</code> if region information is requested.
     */
    public boolean isWantRegionInfo() {
        // The region info request flag lives in the report-usage slot.
        return internalParameters.isReportUsage();
    }

    /**
     * Sets the confirm action.
     *
     * @param confirmAction the new confirm action
     */
    public void setConfirmAction(String confirmAction) {
        internalParameters.setOptInEmail(confirmAction);
    }

    /**
     * Sets the confirm id.
     *
     * @param confirmId the new confirm id
     */
    public void setConfirmId(String confirmId) {
        internalParameters.setOptInPhone(confirmId);
    }

    /**
     * Sets the name of the feature.
     *
     * @param f the new feature name
     */
    public void setFeatureName(String f) {
        internalParameters.setFeatureName(f);
    }

    /**
     * Sets the preferred language of the user as defined by <code>en-XX</code>
     * example <code>en-US</code>
     *
     * @param l Language defined by <code>en-XX</code>
     */
    public void setLanguage(String l) {
        // The expected form is language-country, for example en-US. No format check is made here.
        internalParameters.setLocale(l);
    }

    /**
     * Sets the launch region information.
     *
     * @param launchRegionInfo the new launch region information
     */
    public void setLaunchRegionInfo(String launchRegionInfo) {
        internalParameters.setToken(launchRegionInfo);
    }

    /**
     * Sets the license key.
     *
     * @param licenseKey the new license key
     */
    public void setLicenseKey(String licenseKey) {
        internalParameters.setLicenseKey(licenseKey);
    }

    /**
     * Sets the optin parameter.
     *
     * @param authMethod                     the auth method
     * @param confirmID                      the confirm id
     * @param confrimAction                  the confirm action
     * @param optinReturnConfirmationAction  the confirmation action
     * @param optinTransactionId the optin transaction id
     * @param tempMessageForOptinTransacrion the temp message for optin transaction
     */
    public void setOptinParameter(String authMethod, String confirmID,
                                  String confrimAction, byte optinReturnConfirmationAction, String optinTransactionId,
                                  String tempMessageForOptinTransacrion) {
        // All six opt-in values are passed to the wrapped request in one call, in the order
        // listed.
        internalParameters.setOptInResponse(authMethod, confirmID, confrimAction, optinReturnConfirmationAction, optinTransactionId, tempMessageForOptinTransacrion);
    }

    /**
     * Sets the optin sub type.
     *
     * @param optInType the new optin sub type
     */
    public void setOptinSubType(byte optInType) {
        internalParameters.setResponseCode(optInType);
    }

    /**
     * Sets the subscriber key.
     *
     * @param subscriberID subscriber id
     */
    public void setSubscriberkey(String subscriberID) {
        internalParameters.setAccountId(subscriberID);
    }

    /**
     * Sets the transaction ID.
     *
     * @param transactionID the new transaction ID
     */
    public void setTransactionID(String transactionID) {
        internalParameters.setMessage(transactionID);
    }

    /**
     * Sets the want extended marketing message.
     * Specify this if want the server to send back the extended marketing messages.
     *
     * @param wantExtMarketingMessage the new want extended marketing message
     */
    public void setWantExtendedMarketingMessage(boolean wantExtMarketingMessage) {
        internalParameters.setValidated(wantExtMarketingMessage);
    }

    /**
     * Sets the want license message.
     *
     * @param wantLicenseMessage the want license message
     * @param wantLicenseMessageTs the want license message ts
     */
    public void setWantLicenseMessage(boolean wantLicenseMessage, int wantLicenseMessageTs) {
        // The flag and the timestamp are written together. isWantLicenseMessage and
        // getWantLicenseMessageTs read them back.
        internalParameters.setStatus(wantLicenseMessage, wantLicenseMessageTs);
    }

    /**
     * Sets the want marketing message.
     * Specify this if the application want the server to send back the marketing messages.
     *
     * @param wantMarketingMessage the new want marketing message
     */
    public void setWantMarketingMessage(boolean wantMarketingMessage) {
        internalParameters.setVerified(wantMarketingMessage);
    }

    /**
     * Sets the want product description.
     *
     * @param wantProductDesc flag specifying if the Product Description is required
     */
    public void setWantProductDescription(boolean wantProductDesc) {
        internalParameters.setLocked(wantProductDesc);
    }


    /**
     * Sets the want purchase message.
     *
     * @param wantPurchaseMessage flag specifying if the Purchase Message is required
     */
    public void setWantPurchaseMessage(boolean wantPurchaseMessage) {
        // This overload passes no timestamp; use the two-argument form to send one.
        internalParameters.setLimited(wantPurchaseMessage);
    }

    /**
     * Sets the want purchase message.
     *
     * @param wantPurchaseMessage the want purchase message
     * @param wantPurchaseMessageTs the want purchase message ts
     */
    public void setWantPurchaseMessage(boolean wantPurchaseMessage, int wantPurchaseMessageTs) {
        internalParameters.setLimited(wantPurchaseMessage, wantPurchaseMessageTs);
    }

    /**
     * Sets whether the server should send region information with the reply.
     *
     * @param wantRegionInfo <code>true</code> to request region information
     */
    public void setWantRegionInfo(boolean wantRegionInfo) {
        internalParameters.setReportUsage(wantRegionInfo);
    }
}
