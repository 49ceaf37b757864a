package com.evridor.appsupport.profile;

/**
 * Response view of a profile request. It carries the same pairs, user, default flag and version as
 * ProfileParameters, plus an error code and message.
 */
public interface ProfileInformation extends IProfileParameters {

    /**
     * Return the error code.
     * 
     * @return error code.
     */
    String getErrorCode();

    /**
     * Return the error message.
     * 
     * @return error message
     */
    String getErrorMsg();

    /**
     * Set errorCode for an profile request.
     * 
     * @param errorCode
     *            error code
     */
    void setErrorCode(String errorCode);

    /**
     * Set errorMsg for an profile request.
     * 
     * @param errorMsg
     *            message of the error
     */
    void setErrorMsg(String errorMsg);

}
