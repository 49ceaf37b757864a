package com.evridor.navigation;

import android.content.Context;
import android.content.res.AssetManager;

import com.evridor.common.DevToolsOptions;
import com.evridor.common.LTKContext;
import com.evridor.common.data.Location;
import com.evridor.common.internal.NBIContextImpl;
import com.evridor.common.internal.android.NavResource;
import com.evridor.common.util.Logt;
import com.evridor.navigation.data.AnnouncementInformation;
import com.jalnetec.request.core.RequestException;
import com.jalnetec.request.core.ResultData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import evridor.sdk.AacCombiner;
import evridor.sdk.StringUtil2;
import evridor.sdk.Log2;
import evridor.sdk.NavResources;
import evridor.sdk.ResourceLoader2;

/**
 * This is a collection of static utility functions.
 */
public class NavUtils {
    private static final String TAG = "NavUtils: ";
    private static HashMap<Locale, String> localeToChartCodeMap = new HashMap<Locale, String>();

    static {
        // Keys are built from language and country and matched with Locale.equals. Several locales
        // may share a code, as es_ES and es_MX do.
        localeToChartCodeMap.put(new Locale("ca", "ES"), "CAT");    // Catalan
        localeToChartCodeMap.put(new Locale("cs", "CZ"), "CZE");    // Czech
        localeToChartCodeMap.put(new Locale("cy", "GB"), "WEL");    // Welsh
        localeToChartCodeMap.put(new Locale("da", "DK"), "DAN");    // Danish
        localeToChartCodeMap.put(new Locale("de", "BE"), "BGR");    // German (Belgium)
        localeToChartCodeMap.put(new Locale("de", "CH"), "SGR");    // Swiss German
        localeToChartCodeMap.put(new Locale("de", "DE"), "GER");    // German (Germany)
        localeToChartCodeMap.put(new Locale("de", "LI"), "LIE");    // German (Liechtenstein)
        localeToChartCodeMap.put(new Locale("de", "LU"), "LGR");    // German (Luxembourg)
        localeToChartCodeMap.put(new Locale("en", "IE"), "IRE");    // English (Ireland)
        localeToChartCodeMap.put(new Locale("en", "GB"), "UKE");    // English (United Kingdom)
        localeToChartCodeMap.put(new Locale("en", "US"), "ENG");    // English (United States)
        localeToChartCodeMap.put(new Locale("en", "AU"), "AUE");    // English (Australia)
        localeToChartCodeMap.put(new Locale("en", "ZA"), "SAE");    // English (South Africa)
        localeToChartCodeMap.put(new Locale("es", "ES"), "SPA");    // Spanish (Spain)
        localeToChartCodeMap.put(new Locale("es", "US"), "ASP");    // Spanish (United States)
        localeToChartCodeMap.put(new Locale("es", "MX"), "SPA");    // Spanish (Mexico)
        localeToChartCodeMap.put(new Locale("eu", "ES"), "BAQ");    // Basque
        localeToChartCodeMap.put(new Locale("fi", "FI"), "FIN");    // Finnish
        localeToChartCodeMap.put(new Locale("fr", "BE"), "BFR");    // French (Belgium)
        localeToChartCodeMap.put(new Locale("fr", "CH"), "SFR");    // Swiss French
        localeToChartCodeMap.put(new Locale("fr", "FR"), "FRE");    // French (France)
        localeToChartCodeMap.put(new Locale("fr", "LU"), "LFR");    // French (Luxembourg)
        localeToChartCodeMap.put(new Locale("fr", "CA"), "CFR");    // French (Canada)
        localeToChartCodeMap.put(new Locale("gl", "ES"), "GAL");    // Galician
        localeToChartCodeMap.put(new Locale("hu", "HU"), "HUN");    // Hungarian
        localeToChartCodeMap.put(new Locale("it", "CH"), "SIT");    // Swiss Italian
        localeToChartCodeMap.put(new Locale("it", "IT"), "ITA");    // Italian
        localeToChartCodeMap.put(new Locale("nl", "BE"), "FLM");    // Flemish/Dutch (Belgium)
        localeToChartCodeMap.put(new Locale("nl", "NL"), "DUT");    // Dutch (Netherlands)
        localeToChartCodeMap.put(new Locale("no", "NO"), "NOR");    // Norwegian
        localeToChartCodeMap.put(new Locale("pt", "PT"), "POR");    // Portuguese
        localeToChartCodeMap.put(new Locale("pt", "BR"), "BRA");    // Brazilian
        localeToChartCodeMap.put(new Locale("sv", "FI"), "FSW");    // Finland Swedish
        localeToChartCodeMap.put(new Locale("sv", "SE"), "SWE");    // Swedish
    }

    /**
     * Wrapper over the AacCombiner.
     */
    public static class AACCombiner {

        private AacCombiner combiner = null;

        /**
         * Each wrapper owns its own AacCombiner; clear() resets it for reuse rather than replacing
         * it.
         */
        public AACCombiner() {
            combiner = new AacCombiner();
        }

        /**
         * Reset the combiner.
         */
        public void clear() {
            if (combiner != null) {
                combiner.reset();
            }
        }

        /**
         * Combine a new fragment into the AACCombiner.
         *
         * @param data
         *            the audio data to be combined.
         * @return true if success, false otherwise.
         */
        public boolean combine(byte[] data) {
            if (combiner != null) {
                return combiner.combine(data);
            }
            return false;
        }

        /**
         * @return the internal buffer, or null if there is no combiner.
         */
        public ByteArrayOutputStream getData() {
            if (combiner != null) {
                return combiner.getBuffer();
            }
            return null;
        }
    }

    /**
     * Extract the style name form the nav res file name
     *
     * @param audioZipName
     *            the nav res file name
     * @return the style name
     */
    private static String extractStyleName(String audioZipName) {
        // Assumes the prefix built in getAvailableAudioStyle is 8 characters, as with two-letter
        // language and country codes ("NK_en-US"). A name longer than 18 characters has a
        // separator after that prefix, so 9 characters are skipped. Example:
        // "NK_en-US_female_audio.zip" gives offset 9 and end index 15, so "female";
        // "NK_en-US_audio.zip" (18 characters) gives "".
        int offset = 8;
        if (audioZipName.length() > 18) {
            offset = 9;
        }
        int endIndex = audioZipName.indexOf("_audio.zip");
        return audioZipName.substring(offset, endIndex);
    }

    /**
     * Get the available audio style list. each key of the map is the style name and value is the styletag.
     *
     * @param context
     *            The ltk context object.
     * @return the mapping of style name to styletag.
     */
    public static Map<String, String> getAvailableAudioStyle(LTKContext context) {

        Map<String, String> styles = new HashMap<String, String>();

        String country = context.getCountryCode();
        String language = context.getLanguage();

        String pattern = "NK_" + language + "-" + country;

        // Listing assets needs the Android Context held by the internal NBIContextImpl, so the
        // internal object must be of that type.
        AssetManager assetManager = ((NBIContextImpl) context.getInternalObject()).getContext().getAssets();
        String[] files = null;
        List<String> audioList = new ArrayList<String>();
        try {
            // If listing the NavKit folder fails, the error is logged and an empty map is
            // returned.
            files = assetManager.list("NavKit");

            // Only names that start with the locale pattern and end with "_audio.zip" count as
            // styles.
            for (String file : files) {
                if (file.startsWith(pattern) && file.endsWith("_audio.zip")) {
                    audioList.add(extractStyleName(file));
                }
            }
        } catch (IOException e) {
            Logt.e(TAG, "Error when getAvailableAudioStyle:" + e.toString());
        }
        for (String info : audioList) {
            ResultData resultData = NavResources.loadVoiceProperties(context, info);
            // A style whose properties lack "stylename" is logged and left out; the other styles
            // still load.
            try {
                styles.put(info, resultData.getString("stylename"));
            } catch (RequestException e) {
                Logt.e(TAG, "Error when getAvailableAudioStyle:" + e.toString());
            }
        }

        return styles;
    }

    /**
     * @return the mapping between a locale and a locale code used chart the pre-load pronounciation
     */
    public static HashMap<Locale, String> getLocaleToChartCodeMap()
    {
        // The shared map itself is returned, not a copy, so changes made through it affect every
        // later lookup.
        return localeToChartCodeMap;
    }
    /**
     * Gets a file from the <i>assets</i> folder as a byte array. Read errors are ignored and the data read so far
     * is returned.
     *
     * @param mContext
     *            the m context
     * @param resFileName
     *            the resource file name
     * @return the resource file as byte array
     */
    public static byte[] getNavAssetsFileAsByteArray(Context mContext, String resFileName) {
        // A missing asset or read error is not reported. The result is an empty array or the bytes
        // read up to the failure, never null.
        byte[] temp = new byte[2048];
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int numBytesRead;
        try {
            is = new BufferedInputStream(mContext.getResources().getAssets().open(resFileName));
            while ((numBytesRead = is.read(temp)) != -1) {
                baos.write(temp, 0, numBytesRead);
            }
        } catch (IOException e) {
            // ignored
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignored
            }
        }
        return baos.toByteArray();
    }

    /**
     * Get navigation voice resource file for input clip name.
     * @param context the LTKContext to be used
     * @param soundClipName the voice file name to be loaded
     * @return file data in bytes
     */
    public static byte[] getNavigationVoice(LTKContext context, String soundClipName) {
        return getNavigationVoice(context, null, soundClipName);
    }

    /**
     * Get navigation voice resource file for input clip name.
     * @param context the LTKContext to be used
     * @param audioStyle the identification string of the audio style. Passing null will load the default audio style.
     * @param soundClipName the voice file name to be loaded
     * @return file data in bytes
     */
    public static byte[] getNavigationVoice(LTKContext context, String audioStyle, String soundClipName) {
        NBIContextImpl nbiContextImpl = (NBIContextImpl) context.getInternalObject();

        // Clip names containing "-tone" are read from the shared NK_common.zip whatever the style.
        // Other clips are read from "<style resource>/audio/<clip>.aac".
        if(soundClipName.contains("-tone")) {
            ResourceLoader2 rscLoader = new ResourceLoader2(nbiContextImpl.getContext(), "NavKit/NK_common.zip");
            StringBuilder sb = new StringBuilder();
            sb.append(soundClipName).append(".aac");
            return rscLoader != null ? rscLoader.loadResource(sb.toString(), NBIContextImpl.ResSource.navres) : null;
        }

        Context apkContext = nbiContextImpl.getContext();

        return getNavAssetsFileAsByteArray(apkContext, NavResource.getAudioResourceName(context, audioStyle) + "/audio/"
                + soundClipName + ".aac");
    }

    /**
     * Initiate nav configuration
     *
     * @param context
     *            the current context
     * @param styleTag
     *            stylename will be loaded, null for loading default style.
     * @param useCache
     *            use cache or not
     */
    public static void initiateConfig(LTKContext context, String styleTag, boolean useCache) {
        // Loads on the caller's thread, using the context's locale.
        NBIContextImpl nbiContextImpl = (NBIContextImpl) context.getInternalObject();
        String locale = nbiContextImpl.getLocale();
        boolean loadFromCache = !useCache;
        NavResources.loadVoiceResources(context, locale, styleTag, NBIContextImpl.ResSource.navres, loadFromCache);
    }

    /**
     * Initiate nav configuration
     *
     * @param context
     *            the current context
     * @param useCache true if use cache, false otherwise.
     */
    public static void initiateConfig(final LTKContext context, final boolean useCache) {
        // load the voice resources asynchronously
        final NBIContextImpl nbiContextImpl = (NBIContextImpl) context.getInternalObject();
        // Loading is handed to the NavBuilder context's post, and this method does not wait for
        // it.
        nbiContextImpl.getNavBuilderContext().post(new Runnable() {
            @Override
            public void run() {
                String locale = nbiContextImpl.getLocale();
                boolean loadFromCache = !useCache;
                NavResources.loadVoiceResources(context, locale, null, NBIContextImpl.ResSource.navres, loadFromCache);
            }
        });
    }

    /**
     * To find whether the given maneuver is destination maneuver.
     *
     * @param mID maneuver id to be checked
     * @return true if the maneuver is destination, false otherwise.
     */
    public static boolean isDestinationManuever(String mID) {
        // A null ID throws NullPointerException here and in the two checks below.
        return mID.startsWith("DT.");
    }

    /**
     * To find whether the given maneuver is offroute start up maneuver.
     * @param mID maneuver id to be checked
     * @return true if the maneuver is off route start up maneuver, false otherwise.
     */
    public static boolean isOffRouteStartupManeuver(String mID) {
        return mID.startsWith("OR.");
    }

    /**
     * To find whether the given maneuver is origin maneuver.
     * @param mID maneuver id to be checked
     * @return true if the maneuver is origin(plan route), false otherwise.
     */
    public static boolean isOriginManuever(String mID) {
        // This is an exact match, unlike the prefix test above. "OR." is an origin ID and also
        // passes isOffRouteStartupManeuver, while "OR.1" passes only the latter.
        return mID.equals("OR.");
    }

    /**
     * To find whether a given location is a precise location.
     * @param location the location to be checked.
     * @return true if the location type is precise (1), false otherwise.
     */
    public static boolean isPreciseLocation(Location location) {

        // If the location is null return false.
        if (null == location) {
            return false;
        }

        // location type 1 is a precise location.
        return (location.getLocationType() == 1);
    }

    /**
     * Use this api to change the current mapping between a locale
     * and a locale code used chart the pre-load pronounciation
     *
     * @param localeMap specifies the mapping between a locale and a locale code
     */
    public static void setLocaleToChartCodeMap(HashMap<Locale, String> localeMap)
    {
        // Replaces the shared reference; later calls to getLocaleToChartCodeMap return the
        // caller's map.
        localeToChartCodeMap = localeMap;
    }

    /**
     * Returns SpeechSynthesis array of an SSML markup configuration and locale to use for SpeechSynthesis support.
     *
     * @param ltkContext
     *            the LTKContext.
     *
     * @param audioClips
     *            is an array of AudioClips to process for SpeechSynthesis support.
     *
     * @param audioLocale
     *            is a configuration of the user Locale and a list of available locales to match.
     *
     * @param localeCodeMap
     *            is a map used to specify pre-load locales.
     *
     * @return An array of SpeechSynthesis objects built from the given clips.
     */
    @SuppressWarnings("unused")
    public static AnnouncementInformation.SpeechSynthesis[] speechSyntheses(LTKContext ltkContext,
            AnnouncementInformation.AudioClip[] audioClips, AnnouncementInformation.AudioLocale audioLocale,
            HashMap<Locale, String> localeCodeMap) {

        // Empty clips and an incomplete locale are rejected before any building. The ltkContext
        // argument is not read.
        if (audioClips == null || audioClips.length == 0) {
            // Clips are required!
            throw new IllegalArgumentException("invalid audio clip");
        }

        // The user locale and the available locales must be set in the AudioLocale object.
        if (audioLocale == null || audioLocale.getUserLocale() == null || audioLocale.getAvailableLocales() == null) {

            throw new IllegalArgumentException("invalid audio locale");
        }

        // Setup phonetic information.
        Locale currentUserLocale = audioLocale.getUserLocale();
        Locale[] availableUserLocales = audioLocale.getAvailableLocales();
        SpeechSynthesisBuilder builder = new SpeechSynthesisBuilder(audioClips, currentUserLocale, availableUserLocales,
                localeCodeMap);

        // Full text to speech.
        builder.setAddressTagged(false);
        // Every clip must be processed before any is flushed, because flushing reads the markup
        // and locale flags that process() sets. The final flush then emits the last open segment.
        builder.runPhase(SpeechSynthesisBuilder.ACTION_PROCESS).runPhase(SpeechSynthesisBuilder.ACTION_FLUSH);

        AnnouncementInformation.SpeechSynthesis[] synthesis =
                new AnnouncementInformation.SpeechSynthesis[builder.synthesises.size()];
        synthesis = builder.synthesises.toArray(synthesis);

        // dump log here.
        StringBuffer sb = new StringBuffer();
        // Markup is read through getMarkup, so the log shows the span-stripped text.
        for (int i = 0; i < synthesis.length; i++) {
            sb.append(synthesis[i].getMarkup());
            sb.append("\n");
        }
        // The log line is written only when at least one synthesis was produced.
        if (sb.length() > 0) {
            String logMessage = "TTS speech synthesis: " + sb.toString().trim();
            Log2.log(logMessage, 9007199254740992L, (byte) 8);
        }

        return synthesis;
    }

    /**
     * Returns SpeechSynthesis array of an SSML markup configuration and locale to use for SpeechSynthesis support,
     * with the audio text tagged as address.
     *
     * @param ltkContext
     *            the LTKContext.
     *
     * @param audioClips
     *            is an array of AudioClips to process for SpeechSynthesis support.
     *
     * @param audioLocale
     *            is a configuration of the user Locale and a list of available locales to match.
     *
     * @param localeCodeMap
     *            is a map used to specify pre-load locales.
     *
     * @return An array of SpeechSynthesis objects built from the given clips.
     */
    @SuppressWarnings("unused")
    public static AnnouncementInformation.SpeechSynthesis[] speechSynthesesAddressTagged(LTKContext ltkContext,
            AnnouncementInformation.AudioClip[] audioClips, AnnouncementInformation.AudioLocale audioLocale,
            HashMap<Locale, String> localeCodeMap) {

        // Same checks and flow as speechSyntheses, except that address tagging is on.
        if (audioClips == null || audioClips.length == 0) {
            // Clips are required!
            throw new IllegalArgumentException("invalid audio clip");
        }

        // The user locale and the available locales must be set in the AudioLocale object.
        if (audioLocale == null || audioLocale.getUserLocale() == null || audioLocale.getAvailableLocales() == null) {

            throw new IllegalArgumentException("invalid audio locale");
        }

        // Setup phonetic information.
        Locale currentUserLocale = audioLocale.getUserLocale();
        Locale[] availableUserLocales = audioLocale.getAvailableLocales();
        SpeechSynthesisBuilder builder = new SpeechSynthesisBuilder(audioClips, currentUserLocale, availableUserLocales,
                localeCodeMap);

        // Full text to speech.
        builder.setAddressTagged(true);
        builder.runPhase(SpeechSynthesisBuilder.ACTION_PROCESS).runPhase(SpeechSynthesisBuilder.ACTION_FLUSH);

        AnnouncementInformation.SpeechSynthesis[] synthesis =
                new AnnouncementInformation.SpeechSynthesis[builder.synthesises.size()];
        synthesis = builder.synthesises.toArray(synthesis);

        // dump log here.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < synthesis.length; i++) {
            sb.append(synthesis[i].getMarkup());
            sb.append("\n");
        }
        if (sb.length() > 0) {
            String logMessage = "TTS speech synthesis: " + sb.toString().trim();
            Log2.log(logMessage, 9007199254740992L, (byte) 8);
        }

        return synthesis;
    }

    /**
     * Helper class, mutable, for building SpeechSynthesis from AudioClip.
     *
     * <p>
     * Each AudioClip is transformed into segments of xml:lang markup for the TTS engine.
     * </p>
     *
     */
    private static class SpeechSynthesisBuilder {

        /** The addressTagged. */
        @SuppressWarnings("all")
        private Boolean addressTagged = false;

        /** The clips we are processing. */
        private Vector<AudioClipItem> clips;

        /** Results of our processing. */
        private Vector<AnnouncementInformation.SpeechSynthesis> synthesises;

        /** Current SSML markup we are working on. */
        private StringBuffer markupBuffer;

        /**
         * Action constants.
         *
         */
        private static final int ACTION_PROCESS = 1;
        private static final int ACTION_FLUSH = 2;

        /**
         * Whether a &lt;break/&gt; is pending before the next markup.
         */
        private boolean pendingBreak;

        /** Locale of the user audio. */
        private Locale userLocale;

        /** The available locales. */
        @SuppressWarnings("unused")
        private Locale[] availableLocales;

        /** Locale of the TTS engine as we work across AudioClip. */
        private Locale currentLocale;

        /**
         * Instantiates a new SpeechSynthesisBuilder.
         *
         * @param audioClipArray
         *            the audio clip array
         * @param userLocale
         *            the user locale
         * @param availableLocales
         *            the available locales
         * @param localeCodeMap
         *            the locale to chart code map
         * @throws IllegalArgumentException
         *             if invalid parameters
         */
        private SpeechSynthesisBuilder(AnnouncementInformation.AudioClip[] audioClipArray, Locale userLocale,
                Locale[] availableLocales, HashMap<Locale, String> localeCodeMap) {
            // The public entry points already reject null and empty arrays. An empty array passed
            // here directly gives a builder that yields no syntheses.
            if (audioClipArray == null) {
                throw new IllegalArgumentException("invalid audio clips");
            }
            // Clips keep array order, and segments and markup are produced in that order.
            clips = new Vector<AudioClipItem>();
            for (int i = 0; i < audioClipArray.length; i++) {
                AnnouncementInformation.AudioClip clip = audioClipArray[i];
                // Each clip is copied with the builder's current addressTagged value, which is
                // still the default false here; runPhase updates it later.
                clips.addElement(new AudioClipItem(this, clip.getAudioLocale(), clip.getPhoneticFormat(), clip
                        .getPhoneticNotation(), clip.getAudioText(), clip.getAudioName(), clip.getTransliteratedText(),
                        localeCodeMap, addressTagged));
            }
            this.userLocale = userLocale;
            this.availableLocales = availableLocales;
            markupBuffer = new StringBuffer();
            synthesises = new Vector<AnnouncementInformation.SpeechSynthesis>();
        }

        /**
         * Returns the first match in array order, or -1 when there is none or the array is null.
         */
        private int findLocaleIndex(Locale locale, Locale[] locales, boolean considerCountry) {
            if (locales == null) {
                return -1;
            }
            for (int i = 0; i < locales.length; i++) {
                if (localeMatches(locale, locales[i], considerCountry)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * A null locale on either side matches anything. Language and country compare
         * case-insensitively; with considerCountry false, only the language is compared.
         */
        private boolean localeMatches(Locale l1, Locale l2, boolean considerCountry) {
            // a missing locale on either side counts as a match
            if (l1 == null) {
                return true;
            }
            if (l2 == null) {
                return true;
            }
            boolean countryMatch = true;
            if (considerCountry) {
                countryMatch = l1.getCountry().equalsIgnoreCase(l2.getCountry());
            }
            return (l1.getLanguage().equalsIgnoreCase(l2.getLanguage()) && countryMatch);
        }

        private SpeechSynthesisBuilder runPhase(int action) {
            for (AudioClipItem item : clips) {
                // Each item copied the builder's flag when it was built, before setAddressTagged
                // ran. The flag is pushed to every item here; without this push every item keeps
                // false and address tagging never applies.
                item.setAddressTagged(addressTagged);
                switch (action) {
                case ACTION_PROCESS:
                    item.process();
                    break;
                case ACTION_FLUSH:
                    item.flushToOwner();
                    break;
                default:
                    break;
                }
            }
            if (action == ACTION_FLUSH) {
                flushSegment();
            }
            return this;
        }

        /**
         * Resolve the TTS locale to use: the matching entry from the available locales, or the current locale if
         * there is none.
         *
         * @return the resolved locale
         */
        private Locale resolveLocale() {
            // An exact language-and-country match wins over a language-only match; with neither,
            // the segment's own locale is used. Example: available [en_GB, fr_FR] with current
            // en_US resolves to en_GB.
            int index = findLocaleIndex(currentLocale, availableLocales, true);
            if (index == -1) {
                index = findLocaleIndex(currentLocale, availableLocales, false);
            }
            if (index == -1) {
                return currentLocale;
            }
            return availableLocales[index];
        }

        /**
         * Flush segment.
         */
        private void flushSegment() {
            // Nothing is emitted while no clip has set a locale, so clips that all have neither a
            // locale nor text give an empty result.
            if (markupBuffer == null || currentLocale == null) {
                return;
            }
            Locale locale = resolveLocale();
            // Add opening and closing tag:
            String markup = markupBuffer.toString().trim();
            // The buffer is cleared and reused to build the wrapped markup, so afterwards
            // markupBuffer holds the whole element. Example: locale en_US and markup "Turn left"
            // give <speak xml:lang="en_US">Turn left</speak>.
            StringBuffer buf = markupBuffer.delete(0, markupBuffer.length());
            buf.append("<");
            buf.append("speak");
            buf.append(" ");
            buf.append("xml:lang");
            buf.append("=\"");
            buf.append(locale);
            buf.append("\"");
            buf.append(">");
            buf.append(markup);
            buf.append("</speak>");
            synthesises.addElement(new SpeechSynthesisImpl(locale, markupBuffer.toString().trim()));
        }

        /**
         * Appends a pending break, if any.
         */
        private void appendPendingBreak() {
            if (pendingBreak) {
                markupBuffer.append("<break/>");
                pendingBreak = false;
            }
        }

        /**
         * @param addressTagged
         *            the addressTagged to set, addressTagged format process will apply if set to true.
         */
        public void setAddressTagged(Boolean addressTagged) {
            this.addressTagged = addressTagged;
        }

        /**
         * Address tagged format {@literal </say-as>}.
         *
         * @param buffer
         *            the buffer
         */
        public void appendSayAsEnd(StringBuffer buffer) {
            buffer.append("</");
            buffer.append("say-as");
            buffer.append(">");
        }

        /**
         * Address tagged format {@literal <say-as interpret-as="address">}.
         *
         * @param buffer
         *            the buffer
         */
        public void appendSayAsStart(StringBuffer buffer) {
            buffer.append("<");
            buffer.append("say-as");
            buffer.append(" ");
            buffer.append("interpret-as");
            buffer.append("=\"");
            buffer.append("address");
            buffer.append("\"");
            buffer.append(">");
        }

        /**
         * @return the addressTagged
         */
        public Boolean getAddressTagged() {
            return addressTagged;
        }

    } // end SpeechSynthesisBuilder

    /**
     * Wraps one AudioClip and renders it as SSML markup after process() has been invoked on it.
     */
    private static class AudioClipItem {

        /** Type constants. */
        private static final int TYPE_NONE = 0;
        private static final int TYPE_PHONEME = 1;
        private static final int TYPE_TEXT = 2;
        private static final int TYPE_TRANSLITERATED = 3;

        /** The owner. */
        private SpeechSynthesisBuilder owner;

        /** The audio locale. */
        private Locale audioLocale;

        /** The phonetic format. */
        private String phoneticFormat;

        /** The phonetic notation. */
        private String phoneticNotation;

        /** The audio text. */
        private String audioText;

        /** The audio name. */
        @SuppressWarnings("unused")
        private String audioName;

        /** The transliterated text. */
        private String transliteratedText;

        /** The addressTagged. */
        @SuppressWarnings("all")
        private Boolean addressTagged = false;

        /** The buffer to write the markup into. */
        private StringBuffer buffer;

        /** The locale available. */
        private boolean localeAvailable;

        /** The language available. */
        private boolean languageAvailable;

        /** The basic audio. */
        private boolean basicAudio;

        /**
         * Instantiates a new audio clip item.
         *
         * @param owner
         *            the owner
         * @param audioLocale
         *            the audio locale
         * @param phoneticFormat
         *            the phonetic format
         * @param phoneticNotation
         *            the phonetic notation
         * @param audioText
         *            the audio text
         * @param audioName
         *            the audio name
         * @param transliteratedText
         *            the transliterated text
         */
        private AudioClipItem(SpeechSynthesisBuilder owner, Locale audioLocale, String phoneticFormat,
                String phoneticNotation, String audioText, String audioName, String transliteratedText,
                HashMap<Locale, String> localeCodeMap, Boolean addressTagged) {
            this.owner = owner;
            this.localeToChartCodeMap = localeCodeMap;
            this.audioLocale = audioLocale;
            this.phoneticFormat = phoneticFormat;
            this.phoneticNotation = phoneticNotation;
            this.audioText = audioText;
            this.audioName = audioName;
            this.transliteratedText = transliteratedText;
            this.addressTagged = addressTagged;

            buffer = new StringBuffer();
        }

        /**
         * Process our text based on priority order, only one rule applies.
         */
        private void process() {
            // These flags are computed before audioLocale is defaulted below. For a clip with no
            // locale, localeMatches treats null as a match, so both flags are true whenever
            // availableLocales has at least one entry and false when it is empty.
            localeAvailable = (owner.findLocaleIndex(audioLocale, owner.availableLocales, true) != -1);
            languageAvailable = (owner.findLocaleIndex(audioLocale, owner.availableLocales, false) != -1);
            // A clip with text but no locale is spoken in the user locale and marked basicAudio,
            // which skips the say-as wrapper in address mode.
            if (audioLocale == null && !StringUtil2.isEmpty(audioText)) {
                basicAudio = true;
                audioLocale = owner.userLocale;
            }
            switch (determineType()) {
            case TYPE_PHONEME:
                writePhoneme();
                break;
            case TYPE_TEXT:
                if (addressTagged) {
                    writeAddressText();
                } else {
                    writeText();
                }
                break;
            case TYPE_TRANSLITERATED:
                writeTransliteration();
                break;
            default:
                Log2.log("NavUtils: failed to parse announcement type for: " + this);
                break;
            }
        }

        /**
         * With no locale, text is used if present. With an available locale or language, phonemes
         * win when format, notation and the developer phonetics option are all set, and plain text
         * comes next. Anything else gives TYPE_NONE, which only logs and leaves the clip's markup
         * empty.
         */
        private int determineType() {
            if (audioLocale == null) {
                if (!StringUtil2.isEmpty(audioText)) {
                    return TYPE_TEXT;
                }
            } else if (localeAvailable || languageAvailable) {
                if (!StringUtil2.isEmpty(phoneticFormat)
                        && !StringUtil2.isEmpty(phoneticNotation)
                        && DevToolsOptions.getDevToolsOptions().isPhoneticsEnabled()) {
                    return TYPE_PHONEME;
                } else if (!StringUtil2.isEmpty(audioText)) {
                    return TYPE_TEXT;
                }
            }
            return TYPE_NONE;
        }

        /**
         * Append phoneme tag.
         */
        private void writePhoneme() {
            // For NT-SAMPA, the alphabet name gets the chart code of the clip's locale appended,
            // looked up by Locale equality on language and country. Example: de_DE mapped to GER
            // gives "NT-SAMPA-GER". With no entry, the format is used unchanged.
            String effectiveNotation = phoneticFormat;
            if ("NT-SAMPA".equalsIgnoreCase(phoneticFormat)) {
                if (localeToChartCodeMap != null && localeToChartCodeMap.get(audioLocale) != null) {
                    effectiveNotation = phoneticFormat + "-" + localeToChartCodeMap.get(audioLocale);
                }
            }
            buffer.append("<phoneme alphabet=\"" + effectiveNotation + "\" ph=\"" + phoneticNotation + "\"/>");
            return;
        }

        /** Map to determine the notation for each supported locale */
        private HashMap<Locale, String> localeToChartCodeMap;

        /**
         * Append text.
         */
        private void writeText() {
            buffer.append(audioText).toString();
        }

        /**
         * Address tagged format text.
         */
        private void writeAddressText() {
            // Address mode wraps the text in say-as interpret-as="address", except for basic-audio
            // clips, whose text goes out bare.
            if (!basicAudio) {
                owner.appendSayAsStart(buffer);
            }
            buffer.append(audioText).toString();
            if (!basicAudio) {
                owner.appendSayAsEnd(buffer);
            }
        }

        /**
         * Append transliterated text.
         */
        private void writeTransliteration() {
            buffer.append(transliteratedText).toString();

        }

        /**
         * Flush to owner.
         */
        private void flushToOwner() {

            // The first clip to reach here opens the segment in its own locale. A clip joins the
            // current segment when its language and country match, or when only the language
            // matches and its exact locale is not available. A null locale on either side also
            // counts as a match.
            if (owner.currentLocale == null) {
                owner.currentLocale = audioLocale;
            }
            // Append to the current segment in the case that both locales match.
            if (owner.localeMatches(audioLocale, owner.currentLocale, true)
                    || owner.localeMatches(audioLocale, owner.currentLocale, false) && !localeAvailable) {
                owner.appendPendingBreak();
                if (basicAudio) {
                    // Remember any intrinsic breaks...
                    owner.pendingBreak = true;
                }
            } else {
                // A clip in another locale starts a new segment only when its locale or language
                // is available. In that case the open segment is closed and this clip's markup
                // begins the new one. Otherwise the clip falls through and is appended to the
                // current segment.
                String flat = buffer.toString();
                if (localeAvailable || languageAvailable) {
                    // Flush the previous segment and start a new one in this locale.
                    owner.flushSegment();
                    owner.currentLocale = audioLocale;
                    owner.markupBuffer = new StringBuffer();
                    owner.markupBuffer.append(flat).append(" ");
                    return;
                }
            }
            // Each clip's markup is followed by a space; flushSegment trims the trailing one.
            owner.markupBuffer.append(buffer.toString()).append(" ");
            buffer = null;
        }

        /**
         * Sets the address tagged format.
         *
         * @param addressTagged
         */
        public void setAddressTagged(Boolean addressTagged) {
            this.addressTagged = addressTagged;
        }

        /**
         * Gets the address tagged format.
         *
         * @return the address tagged flag
         */
        public Boolean getAddressTagged() {
            return addressTagged;
        }

        @Override
        public String toString() {
            StringBuffer out = new StringBuffer();
            out.append("AudioClipItem").append(" [");
            out.append("audioLocale").append("=").append(audioLocale);
            out.append(", ");
            out.append("phoneticFormat").append("=").append(phoneticFormat);
            out.append(", ");
            out.append("phoneticNotation").append("=").append(phoneticNotation);
            out.append(", ");
            out.append("audioText").append("=").append(audioText);
            out.append(", ");
            out.append("audioName").append("=").append(audioName);
            out.append(", ");
            out.append("transliteratedText").append("=").append(transliteratedText);
            out.append(", ");
            out.append("localeAvailable").append("=").append(localeAvailable);
            out.append(", ");
            out.append("languageAvailable").append("=").append(languageAvailable);
            out.append(", ");
            out.append("basicAudio").append("=").append(basicAudio);
            out.append("]");
            return out.toString();
        }
    } // end AudioClipItem

    /**
     * Immutable SpeechSynthesis holding a locale and its markup.
     */
    private static class SpeechSynthesisImpl implements AnnouncementInformation.SpeechSynthesis {

        /** The locale. */
        private Locale locale;

        /** The markup. */
        private String markup;

        /**
         * Instantiates a new speech synthesis.
         *
         * @param locale
         *            the locale
         * @param markup
         *            the markup
         */
        public SpeechSynthesisImpl(Locale locale, String markup) {
            this.locale = locale;
            this.markup = markup;
        }

        @Override
        public Locale getLocale() {
            return locale;
        }

        @Override
        public String getMarkup() {
            // Span tags are stripped on every read; the stored markup keeps them.
            return StringUtil2.stripSpanTags(markup);
        }
    }
}
