/*
 * Shows the purchase screen's screenshots as swipeable pages, each built from the same index in
 * three resource arrays: a drawable, a header and a caption. The caller passes the tapped
 * thumbnail's index to the constructor, and onCreateView reads it back to open the pager at that
 * page. The anonymous adapter inflates pages on demand and removes them when the pager destroys
 * them.
 */
package com.evridor.billing.common;

import android.app.Fragment;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evridor.billing.R;

/**
 * The screenshot gallery of the purchase screen: one page per screenshot with its header and
 * caption, opened at the thumbnail that was tapped.
 */
public class GalleryFragment extends Fragment {

    private static final String POSITION = "position";

    public GalleryFragment() {
    }

    /**
     * Keeping the index in the arguments bundle, not a field, lets it survive when Android
     * recreates the fragment through the no-argument constructor.
     */
    public GalleryFragment(int position) {
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        setArguments(args);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.com_evridor_billing_nav_gallery, container, false);
        // The page count comes from the screenshot array alone, so the header and caption arrays
        // need at least as many entries; with five screenshots and four headers, opening the fifth
        // page would throw ArrayIndexOutOfBoundsException.
        final TypedArray screenshots = getResources().obtainTypedArray(
                R.array.com_evridor_billing_nav_screenshots);
        final String[] headers = getResources().getStringArray(
                R.array.com_evridor_billing_purchase_gallery_headers);
        final String[] captions = getResources().getStringArray(
                R.array.com_evridor_billing_purchase_gallery_captions);
        ViewPager pager = (ViewPager) root.findViewById(R.id.com_evridor_billing_vPager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return screenshots.length();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                View item = inflater.inflate(R.layout.com_evridor_billing_purchase_gallery_item,
                        parent, false);
                ((ImageView) item.findViewById(R.id.com_evridor_billing_gallery_item_img))
                        .setImageDrawable(screenshots.getDrawable(position));
                ((TextView) item.findViewById(R.id.com_evridor_billing_gallery_item_header))
                        .setText(headers[position]);
                ((TextView) item.findViewById(R.id.com_evridor_billing_gallery_item_caption))
                        .setText(captions[position]);
                parent.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }
        });
        // Without arguments, as after the no-argument constructor, the gallery opens at the first
        // page.
        pager.setCurrentItem(getArguments() == null ? 0 : getArguments().getInt(POSITION));
        return root;
    }
}
