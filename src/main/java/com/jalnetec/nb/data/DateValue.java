package com.jalnetec.nb.data;

/**
 * This class represents a date. The data object consists of following elements:
 * <ul>
 * 	<li> type - an indicator on type of this date value. The value can be <code>null</code> or a type string.</li>
 * 	<li> day - the day in month.</li>
 * 	<li> month - the month of the year.</li>
 * 	<li> year - the year.</li>
 * </ul>
 */
public class DateValue {
	private String type;
	private int day;
	private int month;
	private int year;
  
	/**
	 * Default Constructor for <tt>DateValue</tt> Class.
	 */
	public DateValue() {
		// The default type is the empty string, not null. equals treats "" and null as different
		// types.
		type = "";
    day = 0;
		month = 0;
		year = 0;
	}

	/**
	 * Constructs a new date value.
	 *
	 * @param type  The type for this DateValue.
	 * @param day   The day for this DateValue.
	 * @param month The month for this DateValue.
	 * @param year  The year for this DateValue
	 */
	public DateValue( String type, int day, int month, int year ) {
		this.type = type;
		this.day = day;
		this.month = month;
		this.year = year;
	}

	/**
	 * Sets the type for this DateValue. The type broadly defines how to interpret this date value.
	 *
	 * @param type  Type of the DateValue, a String.
	 */
	public void setType (String type) {
		this.type = type;
	}

	/**
	 * Test if two DateValue objects are equal.
	 * 
	 * If all the fields, which are type, year, month and day, are equal,
	 * the two DateValue objects are equal. 
	 * 
	 * @param obj  Another DateValue object to compare.
	 * @return If the fields of both obects are
	 *               equal, return <tt>true</tt>. Otherwise return <tt>false<tt>.	 
	 */
	public boolean equals(Object obj) {
		// The exact class must match, so an instance of a subclass never equals a plain DateValue.
		if (obj == null || !(obj.getClass().equals( this.getClass()))) {
			return false;
		} else {
			DateValue dateValue = (DateValue) obj;
			if (year != dateValue.year) return false;
			if (month != dateValue.month) return false;
			if (day != dateValue.day) return false;
			// A null type equals only another null type. A non-null type is compared with
			// String.equals.
			if (type == null && dateValue.type != null) return false;
			if (type != null && !type.equals(dateValue.type)) return false;
		}
		return true;
	}

	/**
	 * Get the day field of the DateValue.
	 *
	 * @return Day of the DateValue.
	 */
	public int getDay() {
		return day;
	}

	/**
	 * Get the month field of the DateValue.
	 *
	 * @return Month of the DateValue.
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Get the type for the DateValue.
	 *
	 * @return Type of the DateValue.
	 */
	public String getType () {
		return type;
	}

	/**
	 * Get the year field of the DateValue.
	 *
	 * @return Year of the DateValue.
	 */
	public int getYear() {
		return year;
	}

	/**
	 * Set the <code>day</code> field of the caller's DateValue object. The <code>day</code> field
	 * distinguishes a class instance of a day of the month.
	 *
	 * @param day Day in month
	 */
	public void setDay (int day) {
		this.day = day;
	}

	/**
	 * Set the <code>month</code> field of the caller's DateValue object. The <code>month</code>
	 * field distinguishes a class instance of a month of the year.
	 *
	 * @param month Month of the year
	 */
	public void setMonth (int month) {
		this.month = month;
	}

	/**
	 * Set the <code>year</code> field of the caller's DateValue object.
	 *
	 * @param year Year
	 */
	public void setYear (int year) {
		this.year = year;
	}
	
	/**
	 * A field-by-field copy. type is a String, so sharing the reference is enough.
	 */
	public synchronized DateValue copy(){
		DateValue dv = new DateValue();
		dv.type = type;
		dv.year = year;
		dv.month = month;
		dv.day = day;
		
		return dv;
	}

}
