/*
 * Shows the images from the image_urls extra one at a time, starting at selected_index;
 * GalleryActivity starts it when an item is tapped. The left arrow finishes it. Without location
 * and phone permissions onCreate returns before any view is set.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evridor.search.ui.widget.gallery.ImageSwitcherView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.permission.PermissionChecker;

public class ImageSwitcherActivity extends Activity {

    public static final String imageUrlsExtra = "image_urls";
    public static final String selectedIndexExtra = "selected_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PermissionChecker checker = new PermissionChecker(this);

        if (!checker.hasLocationAndPhonePermissions()) {
            return;
        }

        final ImageSwitcherView switcher = new ImageSwitcherView(getApplicationContext());
        setContentView(switcher);

        switcher.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
        switcher.loadData(getIntent().getStringArrayExtra(imageUrlsExtra),
                getIntent().getIntExtra(selectedIndexExtra, 0));
        switcher.setOnLeftArrowClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
