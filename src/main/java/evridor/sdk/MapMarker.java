/*
 * Mutable marker at a double x/y position, with visibility, scale, label and selection state.
 * Setters store values without validation.
 */
package evridor.sdk;

public class MapMarker {
	private double x;
	private double y;
	
	/**
	 * New markers start hidden and unselected with scale 1.0 and no label; a marker is visible
	 * only after setVisible(true).
	 */
	private boolean visible = false;
	private float   scale =	1.0f; 
	private String  label;
	private boolean selected = false;

	public MapMarker(double x,double y) {
		this.x = x;
		this.y = y;
	}
	public double getX() {
		return x;
	}
	public void setX(double x) {
		this.x = x;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public double getY() {
		return y;
	}
	public void setY(double y) {
		this.y = y;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public boolean isVisible() {
		return visible;
	}
	public float getScale() {
		return scale;
	}
	public String getLabel() {
		return label;
	}
	public boolean isSelected() {
		return selected;
	}
	
	

}
