/*
 * Wraps a common-data result description, passing its three text lines straight through and adding
 * a display type held locally. The type starts as TYPE_NORMAL and is never read from the wrapped
 * object.
 */
package com.evridor.search.ui.model;

public class ResultDescription {
    
    public static final int TYPE_NORMAL = 1001;
    public static final int TYPE_MOVIE = 1002;
    
    private int type = TYPE_NORMAL;
    
    com.evridor.common.data.ResultDescription description;

    public ResultDescription (com.evridor.common.data.ResultDescription description) {
        this.description = description;
    }
    

    public String getLine1() {
        return description.getLine1();
    }
    
    public String getLine2() {
        return description.getLine2();
    }
    
    public String getLine3() {
        return description.getLine3();
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
}
