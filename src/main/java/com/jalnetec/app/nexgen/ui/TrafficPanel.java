/*
 * Declares an abstract panel that shows one traffic incident at a time, optionally animated, with
 * count, emptiness and visibility queries, refresh and clear.
 */
package com.jalnetec.app.nexgen.ui;

import com.evridor.map3d.model.TrafficIncident;

public abstract class TrafficPanel {

	public abstract void refresh();

	public abstract boolean isEmpty();

	public abstract void clear();

	public abstract void showIncident(TrafficIncident incident, boolean animate);

	public abstract TrafficIncident getIncident();

	public abstract int getCount();

	public abstract void setVisible(boolean visible);

	public abstract boolean isShowing();
}
