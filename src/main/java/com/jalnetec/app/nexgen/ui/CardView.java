/*
 * Declares an abstract single-card view that can be set, cleared, hidden and queried for
 * visibility.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.search.ui.model.Card;

public abstract class CardView {

	public abstract boolean isVisible();

	public abstract void setCard(Card card);

	public abstract void clearCard();

	public abstract void hide();
}
