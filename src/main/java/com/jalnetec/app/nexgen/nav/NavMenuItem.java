/*
 * Holds one menu entry whose icon tracks a two-state toggle: images[state] is shown while enabled,
 * and images[2], when present, while disabled. A click flips the state only when there are at
 * least two images, then calls the listener.
 */
package com.jalnetec.app.nexgen.nav;

import com.evridor.navigation.widget.MenuItem;

public class NavMenuItem implements MenuItem {

	
	/**
	 * Type codes returned by getType; TYPE_HEADER and TYPE_ITEM follow below.
	 */
	public static final int TYPE_TOGGLE = 2;
	
	public static final int TYPE_ITEM = 1;
	private static final String TAG = "CustomNavMenu";
	public static final int TYPE_HEADER = 0;	
	private int id;
	private String label;
	private int position;
	private int type;
	private int[] images;
	private int state = 0;
	private Boolean enabled = true;
	private OnItemClickListener listener;
	private static final int STATE_OFF = 0;
	private static final int STATE_ON = 1;

	public NavMenuItem(final int id, final int position, final String label, final int type,
			final boolean state, final int images[],
			final OnItemClickListener callback) {
		this.id = id;
		this.label = label;
		this.position = position;
		this.type = type;
		this.images = images;
		this.state = state ? 1 : 0;
		this.listener = callback;
		this.enabled = true;
	}

	/**
	 * Single-image form: state stays 0, so getImageId returns that image until setState(true),
	 * after which it returns 0.
	 */
	public NavMenuItem(final int id, final int position, final String label, final int type,
			final int image, final OnItemClickListener callback) {
		this.id = id;
		this.label = label;
		this.position = position;
		this.type = type;

		this.images = new int[] { image };
		this.listener = callback;
		this.enabled = true;
	}

	public int getId() {
		return id;
	}

	public void setState(boolean enabled) {
		this.state = enabled ? 1 : 0;
	}


	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public int getImageId() {

		// Example with images {a,b,c}: disabled gives c, enabled state 0 gives a, and state 1
		// gives b. An index past the end of the array yields 0.
		if (!getEnabled() && images != null && images.length > 2) {
			return images[2];
		} else if (images != null && images.length > state) {
			return images[state];
		} else {
			return 0;
		}
	}

	@Override
	public String getName() {
		return label;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void onClick() {
		
		// A disabled item neither toggles nor reaches the listener.
		if(!getEnabled()){
			
			return;
		}
		if (images != null && images.length > 1) {
			if (state == STATE_ON) {
				state = STATE_OFF;
			} else {
				state = STATE_ON;
			}
		}
		if (listener != null) {
			listener.onItemClick(this);
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(NavMenuItem item);
	}
}
