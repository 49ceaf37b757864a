package com.evridor.map3d.model;

/**
 * Bubble interface
 * 
 */
public interface Bubble {
	/**
	 * The show(float, float, int) documentation names this as the way to hide a shown bubble.
	 */
	void hide();

	/**
	 * Declared separately from hide(). What it releases is up to the implementing class.
	 */
	void remove();

	/**
	 * Shows the bubble at a specific location on the screen, to hide the bubble
	 * call the {@link #hide()} method.
	 * 
	 * @param x
	 *            tip position x
	 * @param y
	 *            tip position y
	 * @param targetId
	 *            the id of the target object which bubble this is
	 * 
	 * @see #update(float, float, int)
	 * @see #hide()
	 * @see #remove()
	 */
	void show(float x, float y, int targetId);

	/**
	 * Updates the bubble position. Can be used to display updated information.
	 * 
	 * @param x
	 *            tip position x
	 * @param y
	 *            tip position y
	 * @param targetId
	 *            the id of the target object which bubble this is
	 * @see #show(float, float, int)
	 * @see #hide()
	 * @see #remove()
	 */
	void update(float x, float y, int targetId);
}
