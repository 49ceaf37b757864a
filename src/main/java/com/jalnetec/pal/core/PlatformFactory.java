/*
 * Supplies a platform's event notifier and builds spoken-text builders backed by a resource
 * provider.
 */
package com.jalnetec.pal.core;

public interface PlatformFactory {
	public EventNotifier getNotifier();

	public SpokenTextBuilder createSpokenBuilder(ResourceProvider provider);

}
