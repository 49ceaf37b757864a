package com.evridor.navigation.event.listeners;

import com.evridor.navigation.data.AnnouncementInformation;

/**
 * Receives the announcements to be played.
 */
public interface AnnouncementListener {

	void announce(AnnouncementInformation announcement);
}
