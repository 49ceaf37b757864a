/*
 * Callback that receives the selected search UI Card.
 */
package com.jalnetec.app.nexgen.services.geocode;

import com.evridor.search.ui.model.Card;

public interface CardListener {
	public void onCardSelected(Card screenCard);
}
