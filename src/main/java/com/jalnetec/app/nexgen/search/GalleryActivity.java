/*
 * Shows a grid of images whose URLs arrive in the image_urls extra. Tapping one opens
 * ImageSwitcherActivity with the full URL list and the tapped position, and the left arrow
 * finishes this activity. Without location and phone permissions onCreate returns with no content
 * view.
 */
package com.jalnetec.app.nexgen.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evridor.search.ui.widget.gallery.GalleryView;
import com.jalnetec.app.nexgen.resources.AppContext;
import com.jalnetec.app.nexgen.permission.PermissionChecker;

public class GalleryActivity extends Activity {
	public static final String imageUrlsExtra = "image_urls";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PermissionChecker checker = new PermissionChecker(this);

		if (!checker.hasLocationAndPhonePermissions()) {
			return;
		}

		final GalleryView gallery = new GalleryView(getApplicationContext());
		setContentView(gallery);

		gallery.initialize(AppContext.getInstance().getContext(), AppContext.getInstance().getLocationProvider());
		// If the extra is missing, loadData receives null.
		gallery.loadData(getIntent().getStringArrayExtra(imageUrlsExtra));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GalleryActivity.this, ImageSwitcherActivity.class);
				// The list is taken back from the gallery rather than from the intent, and is
				// passed under ImageSwitcherActivity's own key.
				intent.putExtra(ImageSwitcherActivity.imageUrlsExtra, gallery.getImageUrls());
				intent.putExtra(ImageSwitcherActivity.selectedIndexExtra, position);
				startActivity(intent);
			}
		});
		gallery.setOnLeftArrowClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
