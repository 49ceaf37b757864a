package com.evridor.navigation.event.listeners;

/**
 * Told when navigation enters and leaves the enhanced startup.
 */
public interface EnhancedStartupListener {

	void enterStartup();

	void exitStartup();
}
