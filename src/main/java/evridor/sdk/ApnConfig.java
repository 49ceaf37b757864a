/*
 * Adapts a RequestParams3 to ConnectionParams. The constructor stores the default-APN flag before
 * calling apply(), because apply() reads it to derive the address and port. apply() also keeps the
 * params so that option lookups delegate to them.
 */
package evridor.sdk;

import com.jalnetec.pal.connection.ConnectionParams;

public class ApnConfig implements ConnectionParams {

    private RequestParams3 settings;
    private int port;
    private String apnName;
    private boolean useDefaultApn;

    /**
     * Constructor that takes the LTK client params
     *
     * @param clientParams client params
     */
    public ApnConfig(RequestParams3 clientParams, boolean mUseDefaultApn) {
        useDefaultApn = mUseDefaultApn;
        apply(clientParams);
	}

    @Override
    public String getAddress() {
		return apnName;
	}


    /**
     * The address is the app name alone when useDefaultApn is set. Otherwise the SHA-1 hex of the
     * auth token and a dot go in front of it, unless FeatureFlags.omitTokenPrefix is set. A buffer
     * size below 1 gives port 8128, so 0 and -5 both end up as 8128.
     */
    void apply(RequestParams3 clientParams) {
        settings = clientParams;
        apnName = useDefaultApn ? clientParams.getAppName() : ((FeatureFlags.omitTokenPrefix ? "" : (CodecUtils.sha1Hex(clientParams.getAuthToken()) + "."))
                + clientParams.getAppName());
        this.port = clientParams.getBufferSize();
        if (this.port < 1) {
            this.port = 8128;
        }
        
    }

    @Override
    public boolean hasParam(String key) {
        return settings.getBooleanOption(key);
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public String getParam(String key) {
        return settings.getOption(key);
    }

    @Override
    public Object getParamObject(String key) {
        // Only the key "default_apn" yields a value, the entries of the current NavCore data
        // snapshot; every other key gives null.
        Object ret = null;
        if ("default_apn".equals(key)) {
            ret= NavCore.getInstance().getDataSnapshot().getEntries();
        }
        return ret;
    }

	@Override
	public String getClientGuid() {
		return null;
	}
}
