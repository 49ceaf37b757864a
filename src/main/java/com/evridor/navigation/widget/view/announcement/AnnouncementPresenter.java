/*
 * Plays navigation voice announcements through text-to-speech or recorded AAC clips on a dedicated
 * announcer thread. onActivate picks TTS when downloadable audio is off, registers this presenter
 * as the navigation's announcement listener and starts the thread, whose first task sets up TTS.
 * announce filters out muted and in-call cases, then queues an AnnouncePlayRunnable that picks a
 * player for each announcement; notifyEvent adds a start-navigation prompt and stops playback when
 * audio is muted. onDeactivate drops queued work, releases both players on the announcer thread
 * and quits it.
 */
package com.evridor.navigation.widget.view.announcement;

import android.os.Handler;
import android.os.HandlerThread;

import com.evridor.common.util.Logt;
import com.evridor.navigation.NavUtils;
import com.evridor.navigation.data.AnnouncementInformation;
import com.evridor.navigation.event.listeners.AnnouncementListener;
import com.evridor.navigation.widget.audio.AACPlayer;
import com.evridor.navigation.widget.audio.AudioPlayerHelper;
import com.evridor.navigation.widget.audio.TTSPlayer;
import com.evridor.navigation.widget.internal.NavuiContext;
import com.evridor.navigation.widget.internal.WidgetID;
import com.evridor.navigation.widget.presenters.PresenterBase;
import com.evridor.navigation.widget.presenters.PresenterEvent;
import com.evridor.navigation.widget.view.utils.TripUtils;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class AnnouncementPresenter extends PresenterBase implements AnnouncementListener {
    private static final String TAG = "AnnouncementPresenter";

    /**
     * True when downloadable audio is off; set once per activation, it decides between TTS and
     * AAC.
     */
    private boolean useTts;
    private TTSPlayer ttsPlayer;
    private AACPlayer aacPlayer;
    private HandlerThread handlerThread;
    /**
     * Posts work to the announcer thread; it is null until onActivate, so announce must not be
     * reached before activation.
     */
    private Handler handler;
    private Locale locale;

    @Override
    public void announce(AnnouncementInformation announcementInfo) {
        // When muted, nothing plays, but announcementComplete is still called so the announcement
        // ends as if it had played.
        if (navuiContext.isMuted()) {
            if (announcementInfo != null) {
                announcementInfo.announcementComplete();
            }
            return;
        }

        // During a voice call the announcement itself is dropped; at most a tone plays, and only
        // if in-call prompts are enabled.
        if (TripUtils.isCurrentlyVoiceCalling(navuiContext.getContext())) {
            if (navuiContext.getConfiguration().isInCallPromptEnabled()) {
                AudioPlayerHelper.playTone();
            }
            return;
        }

        if (announcementInfo == null) {
            return;
        }

        // The caller returns at once, and the announcer thread runs queued announcements in the
        // order they were posted.
        handler.post(new AnnouncePlayRunnable(announcementInfo));
    }

    // use AACPlayer or TTS to play the announcement depending on the audio clips
    // and user's audio preference
    private class AnnouncePlayRunnable implements Runnable {
        private AnnouncementInformation info;

        AnnouncePlayRunnable(AnnouncementInformation announcementInfo) {
            this.info = announcementInfo;
        }

        @Override
        public void run() {
            try {
                // A single clip that carries only an audio name, with no locale, phonetic notation
                // or text, can only be played from a recorded file. Example: one clip with a name
                // and the other three fields null gives true and goes to AAC even when useTts is
                // set; two clips, or one clip with text, give false.
                boolean hasPredefinedAudioOnly = false;
                AnnouncementInformation.AudioClip[] audioClips = info.audioClips();
                if (audioClips != null && audioClips.length == 1 && audioClips[0].getAudioLocale() == null
                        && audioClips[0].getPhoneticNotation() == null && audioClips[0].getAudioText() == null
                        && audioClips[0].getAudioName() != null) {
                    hasPredefinedAudioOnly = true;
                }
                if (useTts && !hasPredefinedAudioOnly) {
                    playTts(info);
                } else {
                    playAac(info);
                }
            } catch(Exception e) {
                Logt.e(TAG, "Error when play announcement:" + e.getMessage());
            }
        }
    }

    private void playTts(AnnouncementInformation announcementInfo) {
        // Speech items are built against the locale fixed at activation and the locales the TTS
        // voice set offers, together with NavUtils.getLocaleToChartCodeMap().
        AnnouncementInformation.SpeechSynthesis[] speechSynthesisItems = NavUtils.speechSyntheses(navuiContext.getLtkContext(), announcementInfo
                .audioClips(), new AnnouncementInformation.AudioLocale() {

            public Locale getUserLocale() {
                return locale;
            }

            public Locale[] getAvailableLocales() {
                return ttsPlayer.getTTSVoiceSet().getLocales();
            }
        }, NavUtils.getLocaleToChartCodeMap());
        ttsPlayer.speak(speechSynthesisItems, announcementInfo);
    }

    private void playAac(AnnouncementInformation announcementInfo) {
        // The AAC player is created on first use, taking the route options' pronunciation style at
        // that moment, and is kept until deactivation.
        if(aacPlayer == null){
            aacPlayer = new AACPlayer(navuiContext.getContext(), navuiContext.getLtkContext(),
                    navuiContext.getRouteOptions().getPronunStyle());
        }
        aacPlayer.play(announcementInfo, navuiContext.getChosenRoute());
    }

    @Override
    public WidgetID getWidgetID() {
        return WidgetID.ANNOUNCER;
    }

    @Override
    public void notifyEvent(PresenterEvent event) {
        switch (event.getEventID()) {
            case ANNOUNCE_INSTRUCTION_STARTNAV:
                // The start-navigation prompt plays only with recorded audio: defaultAnnouncement
                // has no audio clips, so the runnable finds no predefined-only clip and, with
                // useTts false, sends it to playAac.
                if (!navuiContext.isMuted() && !useTts) {
                    announce(defaultAnnouncement);
                }
                break;
            case AUDIO_TOGGLE:
                // && binds tighter than ||, so the stop is posted when TTS is in use with a
                // player, or when an AAC player exists, and only if audio is now muted; it runs on
                // the same thread that starts playback.
                if (navuiContext.isMuted() && (useTts && ttsPlayer != null || aacPlayer != null)) {
                    handler.post(new Runnable(){
                        public void run() {
                            if(useTts){
                                ttsPlayer.stop();
                            } else {
                                aacPlayer.stopPlaying();
                            }

                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onActivate(final NavuiContext navContext) {
        useTts = !navContext.getPreference().getDownloadableAudioEnabled();
        this.locale = new Locale(navContext.getLtkContext().getLanguage(), navContext.getLtkContext()
                .getCountryCode());
        this.navuiContext = navContext;

        navContext.getNavigation().addAnnouncementListener(this);

        // Each activation starts a fresh announcer thread that onDeactivate quits, so activation
        // and deactivation must alternate.
        handlerThread = new HandlerThread("Announcer");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // TTS setup is the first task queued on the new thread, so any announcement posted after
        // activation runs only after ttsPlayer has been assigned.
        handler.post(new Runnable() {
            public void run() {
                if (useTts) {
                    TTSPlayer.init(navContext.getContext(), navContext.getLtkContext().getAvailableLocales(), null);
                    ttsPlayer = TTSPlayer.getInstance();
                }
            }
        });
    }

    @Override
    protected void onDeactivate() {
        if (handlerThread != null) {
            // The thread is captured in a final local so the release runnable quits the thread
            // started by this activation.
            final HandlerThread thread = handlerThread;
            // Queued messages are discarded, so pending announcements are not played. The players
            // are released on the announcer thread, after any runnable already running there.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                public void run() {
                    if (ttsPlayer != null) {
                        ttsPlayer.destroy();
                        ttsPlayer = null;
                    }
                    if(aacPlayer != null){
                        aacPlayer.destroy();
                        aacPlayer = null;
                    }
                    thread.quit();
                }
            });
        }
        // The listener is removed right away on the calling thread, while the players are released
        // later on the announcer thread.
        navuiContext.getNavigation().removeAnnouncementListener(this);
    }

    /**
     * Built-in start-navigation prompt with no clips, text or stream; it exposes only one audio
     * file name, through getAudioFileNames.
     */
    private AnnouncementInformation defaultAnnouncement = new AnnouncementInformation() {
        final static String START_NAV_AUDIO_NAME = "press-go-to-navigate";
        private Vector<String> audioNames = new Vector<String>(Arrays
                .asList(new String[] { START_NAV_AUDIO_NAME }));

        @Override
        public void announcementComplete() {

        }

        @Override
        public void announcementStart() {
        }

        @Override
        public AudioClip[] audioClips() {
            return null;
        }

        @Override
        public byte getAnnouncementType() {
            return 0;
        }

        @Override
        public InputStream getAudio() {
            return null;
        }

        @Override
        public Enumeration<String> getAudioFileNames() {
            return audioNames.elements();
        }

        @Override
        public String getText() {
            return null;
        }

    };

    /**
     * On finalization, releases any AAC player that is still held; the TTS player and the thread
     * are not handled here.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (aacPlayer != null) {
            aacPlayer.destroy();
            aacPlayer = null;
        }
    }
}
