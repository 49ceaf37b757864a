package com.evridor.search.ui.common;

import android.content.Context;

import com.evridor.common.LTKException;
import com.evridor.search.place.PlaceError;
import com.evridor.search.ui.R;

/**
 * The Class SearchException.
 * 
 */
public class SearchException extends Exception {

    private static final long serialVersionUID = 1L;

    private int mErrorCode;

    private LTKException mLTKException;
    
    private PlaceError mPlaceError;

    /**
     * ltkException must not be null, because its message and error code are read right away.
     */
    public SearchException(LTKException ltkException) {
        super(ltkException.getMessage());
        mErrorCode = ltkException.getErrorCode();
        mLTKException = ltkException;
    }
    
    
    /**
     * No message is set, and the error code stays 0 until setErrorCode is called.
     */
    public SearchException(PlaceError placeError) {
        mPlaceError = placeError;
    }

    /**
     * The error code is 0 unless setErrorCode is called.
     */
    public SearchException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Convert from Exception to String. 
     * 
     * @param context context used to load the localized message
     * @param e the exception
     * @return a readable error message
     */
    public static String getReadableErrorMsg(Context context, SearchException e) {
        // Error code 2001 has its own localized message.
        if (context != null && e.getErrorCode() == 2001) {
            return context.getString(R.string.ltk_suk_search_error_2001);
        }

        // e must not be null. For example, message "x", code 5 and no cause give "Error Message: x
        // Error Code: 5". With a null message the text starts with " Error Code:".
        return ((e.getMessage() == null) ? "" : ("Error Message: " + e.getMessage()))
                + " Error Code: " + e.getErrorCode()
                + ((e.getCause() == null) ? "" : (" Cause: " + e.getCause()));
    }

    /**
     * Get the error code.
     * 
     * @return the error code
     */
    public int getErrorCode() {
        return mErrorCode;
    }


    public LTKException getLTKException() {
        return mLTKException;
    }
    

    public PlaceError getPlaceError() {
        return mPlaceError;
    }

    /**
     * Set the Error Code value.
     * 
     * @param errorCode
     *            error code
     */
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }


    public void setPlaceError(PlaceError placeError) {
        mPlaceError = placeError;
    }
}
