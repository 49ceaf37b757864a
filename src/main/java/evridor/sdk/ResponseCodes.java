package evridor.sdk;

/**
 * Pairs fixed integer result constants, 0 for success and 11001 to 11007 for errors, with
 * accessors an implementing type must supply: tag, status, priority, display name, detail, and
 * fromCode, which turns an int code into a ResultCode. ResultCode is an immutable wrapper around
 * one string, which getValue and toString both return unchanged.
 */
public abstract interface ResponseCodes
{
    public static final int RESULT_OK = 0;
    public static final int ERROR_NOT_FOUND = 11001;
    public static final int ERROR_TIMEOUT = 11002;
    public static final int ERROR_NETWORK = 11003;
    public static final int ERROR_SERVER = 11004;
    public static final int ERROR_AUTH = 11005;
    public static final int ERROR_QUOTA = 11006;
    public static final int ERROR_CANCELLED = 11007;

    public abstract String getTag();

    public static final class ResultCode
    {
        public final String value;

        public ResultCode(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return this.value;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }

    public abstract ResultCode fromCode(int paramInt);

    public abstract int getStatus();

    public abstract int getPriority();

    public abstract String getDisplayName();

    public abstract String getDetail();
}
