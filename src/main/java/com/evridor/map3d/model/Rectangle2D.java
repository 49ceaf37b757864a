/*
 * Interface for a placed 2D map rectangle; Update, setSize and setVisible return a Rectangle2D, so
 * calls can be chained.
 */
package com.evridor.map3d.model;

import com.evridor.common.data.Coordinates;

public interface Rectangle2D {

	Rectangle2D Update(Coordinates center, float heading);

	Coordinates getCenter();

	float getHeading();

	float[] getSize();

	boolean isRemoved();

	boolean isVisible();

	void remove();

	Rectangle2D setSize(float width, float height);

	Rectangle2D setVisible(boolean visible);

}
