/*
 * Carries a reply either as an error code with a message or as raw bytes. Whichever constructor is
 * used, the other form's fields stay null, and hasErrorCode tells the two apart.
 */
package com.jalnetec.nb;

import java.io.UnsupportedEncodingException;

public class ReplyPayload {
    
    private String errorCode = null;
    private String message = null;
    private byte[] data;
    
    public ReplyPayload( String errorCode, String message ) {
        this.errorCode = errorCode;
        this.message = message;
    }
    
    public ReplyPayload( byte[] data ) {
        this.data = data;
    }
    
    public String getErrorCode() {
        return errorCode;
    }
    
    public String getDataAsString() {
        String dataStr;
        try {
            // ISO-8859-1 maps each byte to one char, so byte 0x41 gives 'A'. The error form leaves
            // data null, so this line throws NullPointerException for it.
            dataStr = new String( data, "ISO-8859-1" );
        } catch( UnsupportedEncodingException uee ) {
            dataStr = new String( data );
        }
        
        return dataStr;
    }
    
    public String getMessage() {
        return message;
    }
    
    public boolean hasErrorCode() {
        return errorCode != null;
    }

    public byte[] getData() {
        return data;
    }
    
}
