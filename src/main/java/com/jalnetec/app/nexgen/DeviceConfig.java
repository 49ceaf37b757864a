/*
 * Supplies device facts to the LTK library through LTKConfig: model, phone number, carrier,
 * Android ID, hardware identifiers, an asset payload and an SSL flag. Each getter queries a system
 * service or asset at call time and keeps no result, so the only state is the context and fixed
 * constants. readDeviceId layers three TelephonyManager lookups, two by reflection and one public,
 * and uses isValidDeviceId to decide whether to try the next one.
 */
package com.jalnetec.app.nexgen;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evridor.common.plugin.LTKConfig;
import com.jalnetec.app.nexgen.support.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * The implementation of LTKConfig, it provides basic information just needed
 * for LTK, all interfaces' definition in LTKConfig is self-explanation
 */
public class DeviceConfig implements LTKConfig {
    private static final String TAG = "LTKConfigImpl";

    private Context context;

    /**
     * Number of trailing characters getMDN keeps from the line number.
     */
    private int mdnLength = 10;
    /**
     * Passed to the reflected getDeviceId(int): readDeviceId sends the IMEI value when checking
     * for IMEI and the MEID value otherwise.
     */
    private final int DEVICE_ID_TYPE_IMEI = 1;
    private final int DEVICE_ID_TYPE_MEID = 2;

    DeviceConfig(Context context) {
        this.context = context;
    }

    /**
     * IMEI mode accepts 14 or 15 decimal digits; MEID mode accepts exactly 14 hex digits in either
     * case, and null fails both. For example, "1A345678901234" passes only MEID mode, while a
     * 15-digit number passes only IMEI mode.
     */
    private boolean isValidDeviceId(String deviceId, boolean imeiChecking) {
        if (deviceId == null) {
            return false;
        } else if (imeiChecking && (deviceId.length() < 14 || deviceId.length() > 15 || deviceId.matches(".*[^0-9].*"))) {
            return false;
        } else if (!imeiChecking && (deviceId.length() != 14 || deviceId.matches(".*[^a-fA-F0-9].*"))) {
            return false;
        }
        return true;
    }

    /**
     * Obtain ID for device. For CDMA device, deviceID = MEID(14 bytes) and for GSM device, deviceID = IMEI (15 bytes).
     */
    private String readDeviceId(boolean isCDMA) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean imeiChecking = !isCDMA;
        String deviceID;

        try {
            // Reflection lets the code try a getDeviceId(int) overload and fall back to null when
            // the platform lacks it, instead of failing to link.
            Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
            Method getDeviceId = telephonyManagerClass.getDeclaredMethod("getDeviceId", int.class);
            deviceID = (String) getDeviceId.invoke(telephonyManager,
                    imeiChecking ? DEVICE_ID_TYPE_IMEI : DEVICE_ID_TYPE_MEID);
            Logger.debug(TAG, (imeiChecking ? "IMEI: " : "MEID: ") + deviceID);
        } catch (Exception e) {
            Logger.warn(TAG, "Carrier API getDeviceId(int) unavailable through reflection");
            deviceID = null;
        }

        // The second reflective lookup runs only in IMEI mode, and only when the first lookup gave
        // an invalid id.
        if (!isValidDeviceId(deviceID, imeiChecking) && imeiChecking) {
            try {
                Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
                Method getDeviceImei = telephonyManagerClass.getDeclaredMethod("getDeviceImei");
                deviceID = (String) getDeviceImei.invoke(telephonyManager);
                Logger.debug(TAG, "LG IMEI: " + deviceID);
            } catch (Exception e) {
                Logger.warn(TAG, "LG API getDeviceImei unavailable through reflection");
                deviceID = null;
            }
        }

        // The last resort in either mode is the public no-argument getDeviceId; any exception here
        // leaves null.
        if (!isValidDeviceId(deviceID, imeiChecking)) {
            try {
                deviceID = telephonyManager.getDeviceId();
            } catch (Exception e) {
                Logger.error(TAG, "Get device id failed!");
                Logger.logException(e);
                deviceID = null;
            }
        }

        Logger.debug(TAG, "deviceID: " + deviceID + " valid: " + isValidDeviceId(deviceID, imeiChecking));
        // The id is returned even when it fails validation; only the log line records whether it
        // is valid.
        return deviceID;
    }

    @Override
    public String getDevice() {
        return Build.MODEL;
    }

    @Override
    public String getMDN() {
        TelephonyManager tm = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String mdn = tm.getLine1Number();
        if (mdn == null) {
            mdn = "";
        }
        // Keeps the last 10 characters, which drops a country prefix: "15551234567" becomes
        // "5551234567". A null number has already become empty.
        mdn = mdn.length() > mdnLength ? mdn.substring(mdn.length() - mdnLength) : mdn;
        try {
            // An all-zero number maps to empty, and so does anything Long.parseLong rejects,
            // including the empty string.
            mdn = Long.parseLong(mdn) == 0 ? "" : mdn;
        } catch (NumberFormatException e) { // in case of mdn is not a valid long type number
            mdn = "";
        }
        return mdn;
    }

    @Override
    public String getCarrier() {
        String carrier = null;
        TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With telephony present, the network operator name is returned as given and may be empty;
        // only a missing service uses the fixed name.
        if (mgr != null) {
            carrier = mgr.getNetworkOperatorName();
        } else {
            // No telephony service available, fall back to the default carrier name
            carrier = "Example Carrier";
        }
        return carrier;
    }

    @Override
    public String getDeviceUniqueIdentifier() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getDeviceSerialNumber() {
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From API 26 the id follows the phone type: IMEI for GSM, MEID for CDMA, and null for
            // any other type, which is only logged. Older releases use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // if the phone is WCDMA, then the ID is IMEI (15 characters)
                // if the phone is CDMA, then the ID is MEID (14 characters)
                int phoneType = telephonyManager.getPhoneType();
                switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_GSM:
                    // International Mobile Equipment Identity
                    deviceId = telephonyManager.getImei();
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    // Mobile Equipment Identifier, available only for CDMA phones
                    deviceId = telephonyManager.getMeid();
                    break;
                default:
                    Logger.debug(TAG, "getDeviceSerialNumber, phoneType:" + phoneType);
                }
            } else {
                deviceId = telephonyManager.getDeviceId();
            }
            Logger.debug(TAG, "getDeviceSerialNumber, deviceId:" + deviceId);
        }
        return deviceId;
    }

    @Override
    public byte[] getTpsBody() {
        // Read the TPS body from assets
        byte[] result = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("tpslib/n2");
            // Sizes the buffer by available(), then loops because one read may return fewer bytes;
            // it stops when the buffer is full or when read returns 0 or -1.
            result = new byte[is.available()];
            int off = 0;
            int n;
            while (off < result.length && (n = is.read(result, off, result.length - off)) > 0) {
                off += n;
            }
        } catch (IOException e) {
            // An IOException while opening the asset leaves null; one during reading returns the
            // array with its unread tail still zero.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public boolean getEnableSSL() {
        // Always reports SSL as enabled, whatever AppConfig holds.
        return true;
    }
}
