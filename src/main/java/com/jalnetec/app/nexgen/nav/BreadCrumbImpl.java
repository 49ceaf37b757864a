/*
 * Wraps a map Rectangle2D as a NavBreadCrumb and forwards visibility changes and removal to it;
 * setVisible returns this, so calls can be chained.
 */
package com.jalnetec.app.nexgen.nav;

import com.evridor.map3d.model.Rectangle2D;
import com.evridor.navigation.widget.map.NavBreadCrumb;

public class BreadCrumbImpl implements NavBreadCrumb {
    private final Rectangle2D rectangle;

    public BreadCrumbImpl(Rectangle2D rectangle) {
        this.rectangle = rectangle;
    }

    public NavBreadCrumb setVisible(boolean visible) {
        this.rectangle.setVisible(visible);
        return this;
    }

    public void remove() {
        this.rectangle.remove();
    }
}
