package evridor.sdk;

/**
 * 
 * A class holding a single string value
 *
 */
public class NamedValue {
	
	/**
	 * The only field. It may be null, since neither the constructor nor the setter checks it.
	 */
	private String value;
	/**
	 * Value-only constructor
	 * @param value
	 */
	public NamedValue(String value) {
		this.value = value;
	}
	
	/**
	 * Gets the value for this NamedValue
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets value
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
}
