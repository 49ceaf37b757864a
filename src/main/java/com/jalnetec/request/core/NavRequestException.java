/*
 * Request failure that always carries NBException code 4011 plus a detail message.
 */
package com.jalnetec.request.core;

import com.jalnetec.nb.NBException;

public class NavRequestException extends NBException {
    
    public NavRequestException(String detail){
        super(4011, detail);
    }
}
