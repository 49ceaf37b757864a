/*
 * Adapts an SDK announcement object to the AnnouncementInformation interface by forwarding start,
 * stop and type calls and rebuilding its audio properties into clip objects, file names and plain
 * text. Entries whose name starts with "span-" are left out of the clips and the file names. Their
 * text still goes into getText, with span tags stripped. The constructor casts its argument, so
 * any object other than an AnnouncementInfo fails there with a ClassCastException.
 */
package com.evridor.navigation.internal;

import com.evridor.navigation.data.AnnouncementInformation;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import evridor.sdk.AnnouncementInfo;
import evridor.sdk.AudioProperty;
import evridor.sdk.StringUtil2;

public class AnnouncementInfoWrapper implements AnnouncementInformation {
	private AnnouncementInfo delegate;

	public AnnouncementInfoWrapper(Object delegate) {
		this.delegate = (AnnouncementInfo) delegate;
	}

	public void announcementComplete() {
		delegate.stop();
	}

	public void announcementStart() {
		delegate.start();
	}

	public AudioClip[] audioClips() {
		Vector audioClips = new Vector();
		Vector audioProperties = delegate.getAnnouncements();
		for (int i = 0; i < audioProperties.size(); i++) {
			AudioProperty ap = (AudioProperty) audioProperties.elementAt(i);
			// A property is skipped only when its name is non-null and starts with "span-"; a null
			// name is kept. For example, names "turn" and "span-1" give one clip.
			if (ap.getName() != null && ap.getName().startsWith("span-")) {
				continue;
			}
			audioClips.addElement(new AudioClipImpl(ap.getLocale(), ap.getPhoneticFormat(), ap.getPhoneticNotation(), ap.getText(), ap.getName(), ap.getTransliteratedText()));
		}
		// The list is copied into an AudioClipImpl array, so an empty property list gives a
		// zero-length array rather than null.
		return (AudioClip[]) audioClips.toArray(new AudioClipImpl[audioClips.size()]);
	}

	public byte getAnnouncementType() {
		return delegate.getAnnouncementType();
	}

	public InputStream getAudio() {
		return null;
	}

	public Enumeration<String> getAudioFileNames() {
		Vector v = new Vector();
		Enumeration e = delegate.getAudioFileNames();
		// A null enumeration from the delegate gives an empty enumeration to the caller.
		if (e != null) {
			Object o;
			while (e.hasMoreElements()) {
				o = e.nextElement();
				// Null elements are kept, as are names that do not start with "span-".
				if (o == null || ((String) o).startsWith("span-") == false) {
					v.addElement(o);
				}
			}
		}
		return v.elements();
	}

	public String getText() {
		Vector audioProperties = delegate.getAnnouncements();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < audioProperties.size(); i++) {
			AudioProperty ap = (AudioProperty) audioProperties.elementAt(i);
			if (ap.getText() != null) {
				// Text is collected from every property, including the "span-" ones left out of
				// audioClips. Each piece is followed by a space, and the final trim removes the
				// last one, so "a" and "b" give "a b"; null texts are skipped.
				text.append(StringUtil2.stripSpanTags(ap.getText()));
				text.append(" ");
			}
		}
		return text.toString().trim();
	}

	private static class AudioClipImpl implements AudioClip {
		private Locale audioLocale;
		private String phoneticFormat;
		private String phoneticNotation;
		private String audioText;
		private String audioName;
		private String transliteratedText;

		public AudioClipImpl(String locale, String phoneticFormat, String phoneticNotation, String audioText, String audioName, String transliteratedText) {
			// A locale is parsed only when it contains a hyphen: "en-US" gives language "en" and
			// country "US". Both "en" and null leave audioLocale null, and any part after the
			// second is ignored.
			if (locale != null && locale.indexOf("-") > -1) {
				String[] parts = locale.split("-");
				this.audioLocale = new Locale(parts[0], parts[1]);
			}
			this.phoneticFormat = phoneticFormat;
			this.phoneticNotation = phoneticNotation;
			this.audioText = audioText;
			this.audioName = audioName;
			this.transliteratedText = transliteratedText;
		}

		public Locale getAudioLocale() {
			return audioLocale;
		}

		public String getAudioName() {
			return audioName;
		}

		public String getAudioText() {
			return audioText;
		}

		public String getPhoneticFormat() {
			return phoneticFormat;
		}

		public String getPhoneticNotation() {
			return phoneticNotation;
		}

		public String getTransliteratedText() {
			return transliteratedText;
		}

		public String toString() {
			return "AudioClipImpl [audioLocale=" + audioLocale + ", phoneticFormat=" + phoneticFormat + ", phoneticNotation=" +
				phoneticNotation + ", audioText=" + audioText + ", audioName=" + audioName + "]";
		}
	}
}
