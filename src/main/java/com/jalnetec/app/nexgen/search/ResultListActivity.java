/*
 * Shows a PlaceSelectorView that fills the screen, initialized with the shared context and
 * location provider before it becomes the content view. Without location and phone permissions
 * onCreate returns and nothing is shown.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Activity;
import android.os.Bundle;

import com.evridor.search.ui.widget.place.PlaceSelectorView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.permission.PermissionChecker;

public class ResultListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PermissionChecker checker = new PermissionChecker(this);

		if (!checker.hasLocationAndPhonePermissions()) {
			return;
		}

		PlaceSelectorView placeSelector = new PlaceSelectorView(getApplicationContext());
		placeSelector.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
		setContentView(placeSelector);
	}
}
