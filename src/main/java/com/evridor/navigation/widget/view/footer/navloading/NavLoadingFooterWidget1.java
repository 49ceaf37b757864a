/*
 * Loading footer view through which NavLoadingFooterPresenter drives the LoadingFooterWidget1
 * base: it maps each loading type to its text, restarts and updates progress, and passes on the
 * footer-bar style flag.
 */
package com.evridor.navigation.widget.view.footer.navloading;

import android.content.Context;
import android.util.AttributeSet;

import com.evridor.navigation.ui.R;
import com.evridor.navigation.widget.view.footer.LoadingFooterWidget1;

/**
 * Loading footer for navigation, shown while getting a route, recalculating or loading a detour.
 */
public class NavLoadingFooterWidget1 extends LoadingFooterWidget1 implements
		NavLoadingFooterPresenter.LoadingView {

	public NavLoadingFooterWidget1(Context context) {
		super(context);
	}

	public NavLoadingFooterWidget1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NavLoadingFooterWidget1(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void showLoading(NavLoadingFooterPresenter.LoadingType type) {
		int loadingTextRes = getLoadingTextResource(type);
		// -1 means the type has no text, and the view is then left as it was. Otherwise progress
		// restarts at 0 before the text is set and the footer is shown.
		if (loadingTextRes != -1) {
		    setProgress(0);
		    setLoadingText(loadingTextRes);
		    show();
		}
	}
	
	@Override
	public void loadingProgress(int progressPct) {
	    setProgress(progressPct);
	}
	
	@Override
	public void styleChanged(boolean showAsFooterBar) {
	    showAsFooter(showAsFooterBar);
	}

	private int getLoadingTextResource(NavLoadingFooterPresenter.LoadingType type) {
		// Besides choosing the text, each matched case calls setIndeterminate(false) before
		// returning. CHANGING_OPTIONS reuses the getting-route text, and any type without a case
		// falls through to -1.
		switch (type) {
		case RECALC:
			setIndeterminate(false);
			return R.string.com_evridor_navui_recalculatingroute;
		case CHANGING_OPTIONS:
			setIndeterminate(false);
			return R.string.com_evridor_navui_getting_route;
		case DETOUR:
			setIndeterminate(false);
			return R.string.com_evridor_navui_getting_detours;
		}
		return -1;
	}

}
