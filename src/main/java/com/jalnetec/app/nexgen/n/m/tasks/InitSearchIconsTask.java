/*
 * Seeds the user's quick searches from the Config2 lookup table when the user has none yet, then
 * advances. A list that is null or already has entries is left untouched.
 */
package com.jalnetec.app.nexgen.n.m.tasks;

import com.evridor.billing.util.Nimlog;
import com.evridor.search.ui.model.DataSourceManager;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.config.Config2;
import com.jalnetec.app.nexgen.ui.dialog.AppUiController.DialogResult;
import com.jalnetec.app.nexgen.support.QuickSearchBuilder;

import java.util.List;

public class InitSearchIconsTask extends GatedTask {

	public InitSearchIconsTask(LaunchContext host) {
		super(new Condition() {
			@Override
			public boolean isMet() {
				return true;
			}
		} , host);
	}

	private void initSearchIcons() {
        List quickSearcList = DataSourceManager.Interests.getUserQuickSearchs(AppContext.getInstance().getContext());
        // A null list skips seeding just as a non-empty one does; only an existing empty list is
        // filled.
        if ((quickSearcList != null) && (quickSearcList.size() == 0)) {
            List defaultSearchList =null;
            Nimlog.i("InitSearchIconsTask","createCategories()::quickSearcList size is"+quickSearcList.size());
            defaultSearchList = QuickSearchBuilder
                                    .buildQuickSearches(Config2.getLookupTable());
            // An empty built list writes nothing, so the user list stays empty and the seeding is
            // tried again the next time this task runs.
            if (defaultSearchList.size() > 0) {
                Nimlog.i("InitSearchIconsTask","createCategories()::defaultSearchList in buildConfig is"+defaultSearchList.size());
                DataSourceManager.Interests.updateUserQuickSearchs(AppContext.getInstance().getContext(),defaultSearchList);
            } //end of if there are elements in the default search list
        } //end of if the search list is empty
	}

	@Override
	public boolean handleEvent(DialogResult result) {
		return false;
	}

	@Override
	public void execute() {
		if (isEnabled()) {
			initSearchIcons();
		}
		// Advance runs whether or not any seeding happened.
		host.advance();
	}
	
}
