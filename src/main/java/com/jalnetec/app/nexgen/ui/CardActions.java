/*
 * Declares abstract route and sharing actions on search cards. It covers setting a route between a
 * start and an end card, starting, stopping and finishing it, muting, sharing with a completion
 * listener, and reading the current or selected card.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.common.data.RouteOptions;
import com.evridor.navigation.widget.ShareInformation;
import com.evridor.search.ui.model.Card;
import com.jalnetec.app.nexgen.services.geocode.OnDoneListener;

public abstract class CardActions {

	public abstract void setMuted(boolean muted);

	/**
	 * The three route setters share start and end cards and differ only in their extra boolean
	 * flags.
	 */
	public abstract void setRouteFull(Card start, Card end, boolean multiple, boolean manual);
	
	public abstract void setRoute(Card start, Card end);

	public abstract void setRouteWithMode(Card mStartCard, Card mEndCard,
			boolean download);

	public abstract void setActive(boolean active);

	public abstract boolean isStarted();

	public abstract void start();

	public abstract void share();

	public abstract void setShared(boolean shared);

	public abstract boolean isSharing();

	public abstract boolean isAllowed(boolean setting);

	public abstract void setShareListener(OnDoneListener l);

	public abstract void setStatus(boolean status);

	public abstract Card getCard();

	public abstract void reload();

	public abstract void setRouteOptions(RouteOptions options);

	public abstract Card getSelectedCard();

	public abstract void stop();

	public abstract void clear();

	public abstract void finish();

	public abstract ShareInformation getShareInfo();
}
