/*
 * Declares an abstract card list that binds cards, refreshes, clears, selects by index and reports
 * whether it is empty.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.search.ui.model.Card;

public abstract class CardListView {

	public abstract boolean isEmpty();

	public abstract void bindCard(Card card);

	public abstract void refresh();

	public abstract void clear();

	public abstract void select(int cardIndex);
}
