/*
 * Presenter contract: attach binds a view and context, then onStart and onStop.
 */
package com.jalnetec.app.nexgen.mvp;

import com.jalnetec.app.nexgen.mvp.impl.ViewContext;

public interface Presenter2 {

	void onStart();

	void attach(ViewContext context, View2 view);
	
	void onStop();

}
