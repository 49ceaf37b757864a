/*
 * Keeps the avatar's last location, mode and scale on the Java side and pushes every change
 * straight to the native map controller, so the getters answer from this cache without a native
 * round trip.
 */
package com.evridor.map3d.internal.model;

import com.evridor.common.data.Location;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.model.Avatar;

public class AvatarImpl implements Avatar {

	private NativeMapController nativeMapController;
	private Location location;
	private AvatarMode mode = AvatarMode.AVATAR_MODE_MAP;
	private float scale = 1.0f;

	public AvatarImpl(NativeMapController nativeMapController) {
		this.nativeMapController = nativeMapController;

	}

	@Override
	public Location getLocation() {
		return this.location;
	}

	@Override
	public AvatarMode getMode() {
		return this.mode;
	}

	@Override
	public float getScale() {
		return this.scale;
	}

	@Override
	public void setLocation(Location location) {
		this.location = location;
		nativeMapController.setAvatar(location);
	}

	@Override
	public void setMode(AvatarMode mode) {
		this.mode = mode;
		nativeMapController.setAvatarMode(mode.value());
	}

	@Override
	public void setScale(float scale) {
		// Negative scales are clamped: -0.5 is stored and sent as 0.0, while any non-negative
		// value passes through unchanged.
		if (scale < 0.0f) {
			scale = 0.0f;
		}
		this.scale = scale;
		nativeMapController.setAvatarScale(scale);
	}

}
