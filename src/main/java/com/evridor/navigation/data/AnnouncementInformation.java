package com.evridor.navigation.data;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;

/**
 * An announcement to be played: its audio (files, stream or clips for text to speech) and text.
 */
public interface AnnouncementInformation {

	void announcementStart();

	void announcementComplete();

	AudioClip[] audioClips();

	byte getAnnouncementType();

	InputStream getAudio();

	Enumeration<String> getAudioFileNames();

	String getText();

	/**
	 * One piece of an announcement for text to speech.
	 */
	public interface AudioClip {

		Locale getAudioLocale();

		String getAudioName();

		String getAudioText();

		String getPhoneticFormat();

		String getPhoneticNotation();

		String getTransliteratedText();
	}

	/**
	 * The user locale and the locales the speech engine offers.
	 */
	public interface AudioLocale {

		Locale getUserLocale();

		Locale[] getAvailableLocales();
	}

	/**
	 * Markup to speak in one locale.
	 */
	public interface SpeechSynthesis {

		Locale getLocale();

		String getMarkup();
	}
}
