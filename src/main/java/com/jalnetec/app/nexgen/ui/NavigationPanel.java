/*
 * Declares an abstract navigation panel with visibility, open and selected states, label and
 * subtitle text, mute, a float progress value, and a start, pause, resume, stop and finish
 * lifecycle.
 */
package com.jalnetec.app.nexgen.ui;

public abstract class NavigationPanel {

	public abstract void setVisible(boolean b);
	
	public abstract void reset();

	public abstract boolean isSelected();
	
	public abstract void setSelected(boolean selected);
	
	public abstract void show();

	public abstract void hide();

	public abstract void setLabel(String label);

	public abstract void setSubtitle(String subtitle);

	public abstract void setEnabled(boolean selected);

	public abstract void start();

	public abstract void setMuted(boolean status);

	public abstract void stop();

	public abstract void setExpanded(boolean expanded);

	public abstract void refresh();

	/**
	 * The range of the progress value is left to implementations.
	 */
	public abstract float getProgress();

	public abstract boolean isActive();

	public abstract void pause();

	public abstract void resume();

	public abstract void clear();

	public abstract void close();

	public abstract void open();

	public abstract void update();

	public abstract String getText2();

	public abstract boolean isVisible();

	public abstract boolean isOpen();

	public abstract void finish();

}
