/*
 * Declares the screen RouteSettingsPresenterImpl drives: it receives its presenter through
 * bindPresenter, then shows start and end cards, progress, errors and preferences.
 */
package com.jalnetec.app.nexgen.resources.route;

import com.evridor.search.ui.model.Card;

public interface RouteSettingsView {
    public void bindPresenter(final RouteSettingsPresenter routeSettingsPresenter);

    public void showMode(RouteSettingsPresenter.RouteSettingsMode mode, final Card startPlaceCard, final Card endPlaceCard);

    public void showProgress();

    public void hideProgress();

    public void showError(RouteSettingsPresenter.RouteMessage message);

    public void showStartCard(Card startCard);

    public void showEndCard(Card endCard);

    public void showPreferences();
}
