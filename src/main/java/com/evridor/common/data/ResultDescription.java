package com.evridor.common.data;

import com.evridor.common.LTKObject;

/**
 * Class holds the description about response phrases. Such as
 * one line for the matching result.
 */
public final class ResultDescription implements LTKObject{
	
	private com.jalnetec.nb.data.ResultDescription nativeDescription;

    /**
     * A null argument is accepted, and every line getter then returns null. Any other type than
     * DescriptionLines fails with ClassCastException.
     */
    public ResultDescription(Object nbiDescription){
        nativeDescription = (com.jalnetec.nb.data.ResultDescription) nbiDescription;
    }
	
	/* (non-Javadoc)
	 * @see com.evridor.common.LTKObject#getInternalObject()
	 */
	public Object getInternalObject() {
		return nativeDescription;
	}
	
	
    /**
     * Get the line 1 description.
     * 
     * @return String line 1 description.
     */
    public String getLine1(){
        if(nativeDescription!=null){
            return nativeDescription.getLine1();
        }else{
            return null;
        }
    }

    /**
     * Get the line 2 description.
     * 
     * @return String line 2 description.
     */
    public String getLine2(){
        if(nativeDescription!=null){
            return nativeDescription.getLine2();
        }else{
            return null;
        }
    }

    /**
     * Get the line 3 description.
     * 
     * @return String line 3 description.
     */
    public String getLine3(){
        if(nativeDescription!=null){
            return nativeDescription.getLine3();
        }else{
            return null;
        }
    }
}
