/*
 * Carries one license request and its server answer. The type is fixed by a constructor and picks
 * which fields matter: a key for TYPE_LICENSE_KEY, a feature name for add or remove feature, and
 * the opt-in contact fields for TYPE_OPTIN_RESPONSE. The checking constructors and
 * setOptInResponse throw IllegalArgumentException on bad input, while the plain setters store any
 * value, including null, without checks. Status, limit and token fields are filled later through
 * setters and read back through getters.
 */
package evridor.sdk;

public class LicenseRequest3
{
    public static final byte TYPE_LICENSE_KEY = 1;

    public static final byte TYPE_REGISTRATION = 2;

    public static final byte TYPE_ADD_FEATURE = 3;

    public static final byte TYPE_REMOVE_FEATURE = 4;

    public static final byte TYPE_OPTIN_RESPONSE = 5;

    public static final byte TYPE_CANCEL = 6;

    private byte type;

    private boolean enabled;

    /**
     * Stays -1 until setStatus is called.
     */
    private int statusCode = -1;

    private boolean limited;

    /**
     * Stays -1 until setLimited is called; the one-argument setLimited stores 0 instead.
     */
    private int limit = -1;

    private boolean verified = false;

    private boolean validated = false;

    private boolean locked = false;

    private String message;

    private boolean reportUsage = false;

    private String token = null;

    private String accountId = null;

    /**
     * Defaults to "en-US" until setLocale changes it.
     */
    private String locale = "en-US";

    /* add feature type */

    private String featureName;

    /* optin type */

    private String optInName;

    private String optInEmail;

    private String optInPhone;

    private byte responseCode;

    private String licenseKey;

    /**
     * Sets only the type and checks nothing, so any byte is accepted, including values outside the
     * TYPE_ constants.
     */
    public LicenseRequest3(byte type)
    {
        this.type = type;
    }

    public LicenseRequest3(byte type, String featureName)
    {
        // Only TYPE_ADD_FEATURE or TYPE_REMOVE_FEATURE pass; a null or empty name is rejected
        // next.
        if (type != TYPE_ADD_FEATURE && type != TYPE_REMOVE_FEATURE)
            throw new IllegalArgumentException(
                    "Invalid type, must be either add/remove feature type");
        if (featureName == null || featureName.equals(""))
            throw new IllegalArgumentException("Invalid feature name");
        this.type = type;
        this.featureName = featureName;
    }

    /**
     * Always builds a TYPE_LICENSE_KEY request; a null or empty key throws.
     */
    public LicenseRequest3(String key)
    {
        if (key == null || key.equals(""))
            throw new IllegalArgumentException("Invalid license key");
        this.type = TYPE_LICENSE_KEY;
        this.licenseKey = key;
    }

    public String getAccountId()
    {
        return accountId;
    }

    public void setResponseCode(byte responseCode)
    {
        this.responseCode = responseCode;
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setOptInResponse(String optInName, String optInEmail, String optInPhone,
            byte responseCode, String licenseKey, String feature)
    {
        // Callable only on a request built with TYPE_OPTIN_RESPONSE; the type is checked before
        // any argument.
        if (type != TYPE_OPTIN_RESPONSE)
            throw new IllegalArgumentException("Type must be OPTIN_RESPONSE");
        // Name, email and phone must be non-null and non-empty, and responseCode must lie in 1 to
        // 4. A code of 0 or 5 throws, as does any negative byte, and no field changes unless every
        // check passes.
        if (optInName == null
                || optInEmail == null
                || optInPhone == null
                || optInName.equals("") || optInEmail.equals("") || optInPhone.equals("")
                || responseCode < 1
                || responseCode >= 5)
            throw new IllegalArgumentException("Invalid parameter(s)");

        this.optInName = optInName;
        this.optInEmail = optInEmail;
        this.optInPhone = optInPhone;
        this.responseCode = responseCode;

        // licenseKey and feature are stored without checks and may be null.
        this.licenseKey = licenseKey;
        this.featureName = feature;
    }

    public void setReportUsage(boolean reportUsage)
    {
        this.reportUsage = reportUsage;
    }

    public void setStatus(boolean enabled, int statusCode)
    {
        this.enabled = enabled;
        this.statusCode = statusCode;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public void setLimited(boolean limited)
    {
        // Delegates with a limit of 0, overwriting any earlier limit.
        setLimited(limited, 0);
    }

    public void setLimited(boolean limited, int limit)
    {
        this.limited = limited;
        this.limit = limit;
    }

    public boolean isReportUsage()
    {
        return reportUsage;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setOptInPhone(String optInPhone)
    {
        this.optInPhone = optInPhone;
    }

    public void setVerified(boolean verified)
    {
        this.verified = verified;
    }

    public void setLicenseKey(String licenseKey)
    {
        this.licenseKey = licenseKey;
    }

    public void setValidated(boolean validated)
    {
        this.validated = validated;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setFeatureName(String featureName)
    {
        this.featureName = featureName;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public byte getType()
    {
        return type;
    }

    public void setOptInEmail(String optInEmail)
    {
        this.optInEmail = optInEmail;
    }

    public String getLicenseKey()
    {
        return licenseKey;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getFeatureName()
    {
        return featureName;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getOptInName()
    {
        return optInName;
    }

    public String getOptInEmail()
    {
        return optInEmail;
    }

    public String getOptInPhone()
    {
        return optInPhone;
    }

    public byte getResponseCode()
    {
        return responseCode;
    }

    public boolean isLimited()
    {
        return limited;
    }

    public int getLimit()
    {
        return limit;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isValidated()
    {
        return validated;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public String getToken()
    {
        return token;
    }

    public boolean hasToken()
    {
        // False for both a null and an empty token, so an empty string set through setToken counts
        // as no token.
        return token != null && token.length() != 0;
    }
}
