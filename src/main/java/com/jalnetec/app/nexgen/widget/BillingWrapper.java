/*
 * Adapts the billing library to the app's BillingController2 contract. Constructing it writes
 * vendor, license and mode settings into the static BillingConfig. checkBilling then asks
 * BillingFactory for a controller bound to the stored activity, request code and result connector,
 * and starts billing with the caller's listener.
 */
package com.jalnetec.app.nexgen.widget;

import android.app.Activity;

import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.BillingConfig;
import com.evridor.billing.BillingFactory;
import com.evridor.billing.OnActivityResultConnector;
import com.evridor.billing.TokenIndexListener;
import com.evridor.common.LTKContext;
import com.jalnetec.app.nexgen.ui.BillingController2;

public class BillingWrapper extends BillingController2 {
	
	private OnActivityResultConnector resultConnector;
	private Activity activity;
	private int requestCode;
	
	public BillingWrapper(Activity activity, int requestCode, OnActivityResultConnector resultConnector) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.resultConnector = resultConnector;
		configureBilling();
	}
	
	/**
	 * Every setting goes into static BillingConfig state, so it is shared across the process. It
	 * runs from the constructor so the configuration is in place before any checkBilling call.
	 */
	private void configureBilling() {
		String licenseKey = "TUlJQklqQU5CZ2txaGtpRzl3METQRFXEPCOKA8RMYMVYAZwLP2qZR3PGLYGctFy7KTpNnMVLceLftGCuBSzMA9HZz9B4ZKomy5RfaHdnPePBlwVNeR7GPDCRPjtRTLU4khFPE9JcU7lKUyYFkxz2JksbLf30MKNCG1RcJH44AaURQVZNAh1AWGBHHTZAPgDqPMnGjjEpPDRpqHteoxdHS3BoosFcW0yQQO5XM7EdtdCwQIIDB2syM1ATVpZBHsAdX3zeqUM0p5QsvLv7ePaiQvHaOAzzH7CJRSWpQcLAwXvmW3h5Nn8KUIVbIFgDVhdWIoHjWgR0H9KxeFYusPv7Lwc3ucpenFxYUBM6EaC3RNbsB5u1A4qQDDvmADNbZnKbiukAskhEf4fbS5V0Sc2RG436HvCXYHhvGByII0XJhVfqSaJlZ4MhlR5LYSKvA8fnP19TPGd0EEUHeLqNH4jtLUAltEARK1skMhVmRvBUahoLI4cXXUZkpXaFYaSlZ5aoyACQVDZSEJZ=";
		BillingConfig.setAppLicenseKey(licenseKey);
        BillingConfig.setBillingVendor("verizon");
        BillingConfig.setDebugMode(false);
        BillingConfig.setLicenseKeyProductID("VZN5");
        BillingConfig.setUseGoogleBilling(false);
	}
	
	@Override
    public void requestTokenIndex(TokenIndexListener listener) {
        // Only stores the listener in the shared BillingConfig; no request is made here.
        BillingConfig.setTokenIndexListener(listener);
    }

    @Override
    public void checkBilling(LTKContext context, BillingCheckListener listener) {
        // A new controller is obtained on every call, so each check starts its own billing flow
        // with the request code fixed at construction.
        BillingFactory.getGoogleBillingController(context, activity, requestCode, resultConnector, true).startBilling(listener);
    }
}
