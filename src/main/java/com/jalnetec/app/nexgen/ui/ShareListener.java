/*
 * Declares two share callbacks, one for a prepared share payload and one for a whole card.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.navigation.widget.ShareInformation;
import com.evridor.search.ui.model.Card;

public abstract class ShareListener {

	public abstract void onShare(ShareInformation shareInfo);

	public abstract void onCardShare(Card card);
}
