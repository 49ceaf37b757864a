package evridor.sdk;

/**
 * 
 * The StringPair Class is used to store name pair value.
 */
public class StringPair {
	private String label;
	private String key;
	private String value;
	
	/**
	 * Key and value are fixed at construction; the label stays null until setLabel is called.
	 */
	public StringPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
