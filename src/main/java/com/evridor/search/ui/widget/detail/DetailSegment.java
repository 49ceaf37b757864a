/*
 * Abstract base for one detail section that renders a DetailInfo into a root ViewGroup through
 * commit, with subclasses supplying commit and destroy. refresh runs commit again with the stored
 * info and root, and does nothing until both setDetailInfo and setRoot have been called. isEnabled
 * starts as true and is only a flag here.
 */
package com.evridor.search.ui.widget.detail;

import android.content.Context;
import android.view.ViewGroup;

import com.evridor.common.LTKContext;
import com.evridor.search.ui.common.LocationProvider;

public abstract class DetailSegment {
    protected ViewGroup root;

    protected DetailInfo detailInfo;

    protected boolean isEnabled = true;

    protected Context context;

    protected LocationProvider locationProvider;

    protected LTKContext ltkContext;

    public DetailSegment(LTKContext ltkContext,
            LocationProvider locationProvider, Context context) {
        this.context = context;
        this.locationProvider = locationProvider;
        this.ltkContext = ltkContext;
    }

    public abstract void commit(DetailInfo detailInfo, ViewGroup root);

    public abstract void destroy();

    public DetailInfo getDetailInfo() {
        return detailInfo;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void refresh() {
        if (detailInfo == null || root == null) {
            return;
        }
        commit(detailInfo, root);
    }

    public void setDetailInfo(DetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setRoot(ViewGroup root) {
        this.root = root;
    }
}
