package evridor.sdk;

/**
 * Identifies a user account by a normalized identifier and an optional label.
 */
public class AccountIdentifier {
	private String identifier;
	private String label;
	/** Identifier of a Facebook account */
	public static final String PROVIDER_FACEBOOK = "facebook";
	public AccountIdentifier(String identifier) {
		this.identifier = normalize(identifier);
		
	}
	
	public AccountIdentifier(String identifier, String label) {
		this.identifier = normalize(identifier);
		this.label = label;
	}
	
	private String normalize(String identifier) {
			if (identifier.indexOf("@")==-1) {
				if (identifier.equals(PROVIDER_FACEBOOK)) {
					return identifier;
				}
				identifier = StringUtil2.replaceAll3(identifier, "-", "");
				identifier = StringUtil2.replaceAll3(identifier, "(", "");
				identifier = StringUtil2.replaceAll3(identifier, ")", "");
				identifier = StringUtil2.replaceAll3(identifier, " ", "");
				identifier = identifier.trim();
			}
			return identifier;
	}
	
	/** Get identifier */
	public String getIdentifier() {
		return identifier;
	}
	
	/** Get label */
	public String getLabel() {
		return label;
	}
}
