package evridor.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ToggleBitmapOverlay extends StatefulBitmap {

	public static final int STATE_BITMAP = 4;
	
	private Bitmap bitmap;
	
	/**
	 * Overlay that adds a bitmap state to the states of StatefulBitmap
	 * 
	 * @param engine mapEngine for which this drawable is created
	 * @param stateId overlay stateId
	 * @param statePressedResource resource name
	 * @param bitmapResource resource name of the bitmap shown in STATE_BITMAP
	 * @param stateResource resource name
	 * @param stateDisabledResource resource name
	 */
	public ToggleBitmapOverlay(MapResources engine, int stateId,
			String statePressedResource, String bitmapResource,
			String stateResource, String stateDisabledResource) {
		super(engine, stateId, statePressedResource, stateResource, stateDisabledResource);
		bitmap = engine.getBitmap(bitmapResource);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}
		Bitmap drawing = null;
		// States 1 to 3 delegate to the base drawing. STATE_BITMAP draws the extra bitmap at the
		// base position, and any other state draws nothing.
		switch(super.getState()) {
			case 1:
			case 2:
			case 3:
				super.draw(canvas);
				break;
			case STATE_BITMAP:
				drawing = this.bitmap;
				break;
		}
		
		if (drawing != null) {
			canvas.drawBitmap(drawing, super.getLeft(), super.getTop(), null);
		}
		
	}
	
	/**
	 * Switches between the bitmap state and the idle state
	 * @param active boolean
	 */
	public void setActive(boolean active) {
		// Deactivating always returns to state 1, never to the pressed or disabled state.
		super.setState(active ? STATE_BITMAP : 1);
	}
	
	/**
	 * just get the current state
	 * @return current state 
	 */
	public boolean isActive() {
		return super.getState() == STATE_BITMAP;
	}
	
	/**
	 * Toggles between the bitmap state and the idle state.
	 */
	public void toggle() {
		// Any state other than STATE_BITMAP, including pressed or disabled, toggles to the bitmap
		// state.
		if (isActive()) {
			super.setState(1);
		}
		else {
			super.setState(STATE_BITMAP);
		}
	}
}
