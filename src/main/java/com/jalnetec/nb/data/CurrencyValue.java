/*
 * Mutable holder for a numeric value, its currency string and a millisecond update time, set and
 * read through plain accessors with no checks.
 */
package com.jalnetec.nb.data;

public class CurrencyValue {
	private double value;
	private String currency;
	private long updatedTime;
	
	public void setValue(double d){
		value = d;
	}
	public void setUpdatedTime(long timeInMs){
		updatedTime = timeInMs;
	}
	public void setCurrency(String currency){
		this.currency = currency;
	}
	public String getCurrency(){
		return currency;
	}
	public long getUpdatedTime(){
		return updatedTime;
	}
	public double getValue(){
		return value;
	}
}
