/*
 * Holds one named entry with its settings, context, code and label, and derives case-insensitive
 * flags from the code when it is built.
 */
package evridor.sdk;

class FieldDescriptor implements ProviderInfo {
	protected String name = null;
	protected AccountIdentifier type;
	protected NamedItem2 options;
	protected String code;
	protected String label;
	protected boolean codeMissing;
	protected boolean fixed;
	protected boolean indexed;
	
	/**
	 * A null code sets codeMissing and leaves fixed and indexed false. Otherwise "F" or "f" sets
	 * fixed, "I" or "i" sets indexed, and any other code leaves all three false. For example, code
	 * "i" gives codeMissing false, fixed false and indexed true.
	 */
	FieldDescriptor(String name, AccountIdentifier type, NamedItem2 options, String code, String label) {
		this.name = name;
		this.type = type;
		this.options = options;
		this.code = code;
		this.label = label;
		this.codeMissing = code == null;
		if (!this.codeMissing) {
			this.fixed = code.equalsIgnoreCase("F");
			this.indexed = code.equalsIgnoreCase("I");
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AccountIdentifier getSettings() {
		return type;
	}

	@Override
	public NamedItem2 getContext() {
		return options;
	}

	@Override
	public boolean isActive() {
		return codeMissing;
	}

	public boolean isFixed() {
		return fixed;
	}

	public boolean isIndexed() {
		return indexed;
	}

	@Override
	public String getToken() {
	
		return code;
	}

	@Override
	public String getEndpoint() {
	
		return label;
	}
}
