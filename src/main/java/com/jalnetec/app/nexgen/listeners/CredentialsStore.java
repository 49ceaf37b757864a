/*
 * Keeps a sorted name-to-value table of credentials, loaded once from the credentials.properties
 * asset, and picks which name becomes the server key. The lazily built singleton loads the table
 * first. If any subscribed bundle has token 1, it asks for the device-id name with the _GBB
 * variant preferred, and the chosen name is passed to AppContext. Other callers read names, values
 * and the count from the same table.
 */
package com.jalnetec.app.nexgen.listeners;

import android.content.Context;
import android.util.Log;

import com.evridor.appsupport.auth.PurchaseOption;
import com.evridor.billing.ClientStoredInfo;
import evridor.sdk.StringUtil2;
import com.jalnetec.app.nexgen.NexgenApplication;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.support.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeMap;

public class CredentialsStore {

    private TreeMap<String, String> credentials;

    private final String suffix = "_GBB";

    private static final String TAG = "Credentials";

    private static CredentialsStore instance = null;

    private CredentialsStore(Context appContext) {
        try {
            credentials = new TreeMap<String, String>();
            loadProperties(appContext);
            setCurrentCredential(getCredentialName(hasSubscription()));
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            setCurrentCredential(getCredentialName(false));
        }
    }

    private void loadProperties(Context appContext) throws IOException {
        InputStream is = appContext.getResources().getAssets()
                .open("credentials.properties");
        try {
            Properties mProperties = new Properties();
            mProperties.load(is);
            // Only the fixed slots name0/value0 through name49/value49 are read; a slot missing
            // either half is skipped, and a later slot with the same name replaces an earlier
            // value.
            for (int i = 0; i < 50; i++) {
                String nameKey = "name" + i;
                String valueKey = "value" + i;
                String name = mProperties.getProperty(nameKey);
                String value = mProperties.getProperty(valueKey);
                if (name != null && value != null) {
                    if (value.contains("@")) {
                        continue;
                    }
                    credentials.put(name, value);
                    Logger.debug(TAG, name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public static synchronized CredentialsStore getInstance() {
        if (instance == null) {
            instance = new CredentialsStore(NexgenApplication.getInstance()
                    .getApplicationContext());
        }
        return instance;
    }

    private boolean hasSubscription() {
        if (ClientStoredInfo.getSubscribedBundles() != null)
            for (PurchaseOption.Bundle bundle : ClientStoredInfo.getSubscribedBundles()) {
                if (bundle.getToken() == 1) {
                    return true;
                }
            }
        return false;
    }

    public String getCredential() {
        return getCredentialName(false);
    }

    public String getCredentialName(boolean getGBB) {
        String credential = AppContext.getInstance().getDeviceId();
        // The suffix check upper-cases the id, so an id already containing _gbb is kept as is;
        // otherwise an id such as abc becomes abc_GBB only when the table holds a non-empty value
        // for abc_GBB.
        if (getGBB && !credential.toUpperCase().contains(suffix)) {
            String temp = credential + suffix;
            if (!StringUtil2.isEmpty(credentials.get(temp))) {
                credential = temp;
            }
        }

        return credential;
    }

    public void setCurrentCredential(String credential) {
        AppContext.getInstance().setServerKey(credential);
    }

    public int getCount() {
        return credentials.size();
    }

    public String getCredentialValue(boolean getGBB) {
        String key = getCredentialName(getGBB);
        String value = credentials.get(key);
        // Unknown names give an empty string rather than null.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public String[] getCredentialKeys() {
        String[] keys = new String[] {};
        // Keys come out in the TreeMap's ascending string order.
        return credentials.keySet().toArray(keys);
    }
}
