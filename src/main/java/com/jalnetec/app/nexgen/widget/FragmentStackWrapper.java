/*
 * Exposes the fragment back stack depth as a Counter and resets by stepping back once, unless the
 * category search fragment takes the request by dismissing its suggestions. A null manager gives
 * count 0 and no reset.
 */
package com.jalnetec.app.nexgen.widget;

import android.app.FragmentManager;

import com.jalnetec.app.nexgen.ui.Counter;
import com.jalnetec.app.nexgen.detail.CategorySearchFragment;

public class FragmentStackWrapper extends Counter {

	private FragmentManager fragmentManager;
	
	public FragmentStackWrapper(FragmentManager fragmentMgr) {
		this.fragmentManager = fragmentMgr;
	}
	
	@Override
	public int getCount() {
		if (fragmentManager != null) {
			return fragmentManager.getBackStackEntryCount();
		} else {
			return 0;
		}
	}

	@Override
	public void reset() {
		CategorySearchFragment fragment = fragmentManager == null ? null : (CategorySearchFragment) fragmentManager.findFragmentByTag(CategorySearchFragment.class.getSimpleName());
		if(fragment != null && fragment.dismissSuggestions()) {
			// handled by the fragment, the back stack stays as it is
		}else if (fragmentManager != null) {
			// popBackStack is asynchronous, so getCount may still report the old depth right after
			// this.
			fragmentManager.popBackStack();
		}
	}

}
