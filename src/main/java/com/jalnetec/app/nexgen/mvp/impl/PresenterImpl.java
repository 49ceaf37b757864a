/*
 * Presenter that shows its view on start and hides it on stop; attach has to come first, since
 * both otherwise throw NullPointerException.
 */
package com.jalnetec.app.nexgen.mvp.impl;

import com.jalnetec.app.nexgen.mvp.Presenter2;
import com.jalnetec.app.nexgen.mvp.View2;

public class PresenterImpl implements Presenter2 {

	private View2 view;

	private ViewContext context;

	@Override
	public void onStart() {
		view.show();
	}

	@Override
	public void attach(ViewContext context, View2 view) {
		this.view = view;
		this.context = context;
		this.view.setPresenter(this);
	}

	@Override
	public void onStop() {
		view.hide();
	}

}
