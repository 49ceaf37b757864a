/*
 * Declares a billing check and a token-index request, both abstract and both reporting back
 * through a listener rather than a return value.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.billing.BillingCheckListener;
import com.evridor.billing.TokenIndexListener;
import com.evridor.common.LTKContext;

public abstract class BillingController2 {

	/**
	 * Check billing informant.
	 */
	public abstract void checkBilling(LTKContext context,
			BillingCheckListener listener);

	/**
	 * Request tokens index.
	 */
	public abstract void requestTokenIndex(TokenIndexListener listener);
}
