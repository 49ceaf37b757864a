/*
 * Speaks announcement text with Android TextToSpeech, keeping one engine per configured locale in
 * a TTSVoiceSet. The static init builds the single instance, which parses "language-COUNTRY"
 * strings and posts voice creation to the main thread. Each engine's init callback records its
 * language availability and reports to the set, which calls the TTSInitListener once no voice is
 * left uninitialized. speak registers one id per utterance in pendingUtterances and speaks them in
 * order, flushing earlier speech on the first. The completion listener removes ids, and when none
 * remain, finishAnnouncement restores audio through AudioPlayerHelper and completes the
 * announcement. speak and the completion listener synchronize on the player, so they never
 * interleave.
 */
package com.evridor.navigation.widget.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.evridor.navigation.data.AnnouncementInformation;
import com.evridor.navigation.widget.util.ToastManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class TTSPlayer
{
  private static final String TAG = "TTSEngineManager";
  
  private static TTSPlayer instance;

  private Context context;
  private TTSVoiceSet voiceSet;
  /**
   * Ids of utterances spoken but not yet completed, guarded by the TTSPlayer monitor; when this
   * becomes empty the announcement is finished.
   */
  private Vector<String> pendingUtterances;
  private TTSInitListener initListener;
  /**
   * Locales parsed from the constructor's strings, in the order given.
   */
  private Vector<Locale> locales;
  private AudioPlayerHelper audioPlayerHelper;
  
  /**
   * The announcement that finishAnnouncement or the next speak call completes; null when none is
   * waiting.
   */
  private AnnouncementInformation pendingAnnouncement;
  
  public interface TTSInitListener
  {
    void onInitComplete();
  }
  
  /**
   * One TextToSpeech engine bound to a normalized language and country. available holds the
   * engine's setLanguage result, and initialized is set once its init callback has run, whether or
   * not init succeeded.
   */
  private class TTSVoice implements Comparable
  {
    private TTSVoiceSet voiceSet;
    private Locale locale;
    private String language;
    private String country;
    private String description;
    private TextToSpeech tts;
    private boolean available;
    private boolean initialized;

    /**
     * Rejects a null locale or null parts with InstantiationException, which addVoice logs. The
     * stored locale keeps only language and country, so any variant is dropped.
     */
    private TTSVoice(TTSVoiceSet voiceSet, Locale locale) throws InstantiationException
    {
      if (locale == null || locale.getLanguage() == null || locale.getCountry() == null
          || locale.getVariant() == null)
      {
        throw new InstantiationException("invalid voice");
      }

      // populate fields
      this.voiceSet = voiceSet;
      language = normalizeLanguage(locale.getLanguage());
      country = normalizeCountry(locale.getCountry());
      this.locale = new Locale(language, country);
      description = formatLocale(this.locale);

      // initialize tts
      tts = new TextToSpeech(context, new TextToSpeech.OnInitListener()
      {
        public void onInit(int status)
        {
          if (status == TextToSpeech.SUCCESS)
          {
            // If tts was cleared, the callback returns before reporting to the voice set, so this
            // voice stays uninitialized.
            if (tts == null)
            {
              return;
            }

            // set utterance complete listener
            setUtteranceListener();

            // set voice availability
            updateAvailability(TTSVoice.this);
          }

          // callback for initialization completion
          TTSVoice.this.voiceSet.initComplete(TTSVoice.this);
          TTSVoice.this.initialized = true;
        }
      });
    }

    private String formatLocale(Locale locale)
    {
      if (locale == null)
        return "";
      return locale.toString();
    }

    /**
     * Null or empty on either side acts as a wildcard; otherwise the compare ignores case. For
     * example, "en" and "EN" match, and "" matches any value.
     */
    private boolean valueMatches(String value1, String value2)
    {
      return ((value1 == null || value1.equals("") || value2 == null || value2.equals("")) ? true
          : value1.equalsIgnoreCase(value2));
    }

    /**
     * Compares the argument's normalized language, and its country only when matchCountry is true.
     * A locale with a null language or country never matches.
     */
    private boolean matchesLocale(Locale locale, boolean matchCountry)
    {
      if (locale == null || locale.getLanguage() == null)
        return false;

      if (locale.getCountry() == null)
        return false;

      if (!valueMatches(language, normalizeLanguage(locale.getLanguage())))
        return false;

      if (matchCountry)
      {
        return valueMatches(country, normalizeCountry(locale.getCountry()));
      }

      return true;
    }

    private void destroy()
    {
      if (tts != null)
      {
        tts.stop();
        tts.shutdown();
        tts = null;
      }
    }

    private void setUtteranceListener()
    {
      // Completion removes the id and, once none is left, finishes the announcement. It locks the
      // TTSPlayer monitor, so it waits while a synchronized speak is running.
      tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener()
      {
        public void onUtteranceCompleted(String utteranceId)
        {
          synchronized (TTSPlayer.this)
          {
            pendingUtterances.remove(utteranceId);

            // announcement complete if all utterances completed/stopped
            if (pendingUtterances.isEmpty())
            {
              finishAnnouncement();
            }
          }
        }
      });
    }

    private void stop()
    {
      if (tts != null)
      {
        tts.stop();
      }
    }

    public int compareByDescription(TTSVoice ttsVoice)
    {
      return description.compareTo(ttsVoice.description);
    }

    /**
     * Orders voices by description, the Locale string such as "en_US".
     */
    public int compareTo(Object other)
    {
      return compareByDescription((TTSVoice) other);
    }

    /**
     * Two voices are equal when language and country match, which lets addVoice drop a second
     * voice for the same locale.
     */
    public boolean equals(Object obj)
    {
      if (obj == null)
      {
        return false;
      }

      if (this == obj)
      {
        return true;
      }

      if (obj instanceof TTSVoice == false)
      {
        return false;
      }

      TTSVoice other = (TTSVoice) obj;

      return (language.equals(other.language) && country.equals(other.country));
    }

    public String toString()
    {
      StringBuffer buffer = new StringBuffer();

      buffer.append("locale: " + locale);

      buffer.append((buffer.length() == 0 ? "" : ", ") + "available: " + available);
      buffer.append((buffer.length() == 0 ? "" : ", ") + "description=" + description);

      return buffer.toString();
    }
  }

  public class TTSVoiceSet
  {
    private Vector<TTSVoice> voices;

    private TTSVoiceSet()
    {
    }

    /**
     * Returns the first match in insertion order; with available true, unavailable voices are
     * passed over. Returns null when nothing matches or the set was destroyed.
     */
    private TTSVoice findVoice(Locale locale, boolean available, boolean matchCountry)
    {
      if (voices != null)
      {
        synchronized (voices)
        {
          for (TTSVoice voice : voices)
          {
            if (voice.matchesLocale(locale, matchCountry))
            {
              if (!available || voice.available)
              {
                return voice;
              }
            }
          }
        }
      }

      return null;
    }

    /**
     * The voice and its TextToSpeech are built before the duplicate check; a voice equal to one
     * already held is not added.
     */
    private void addVoice(Locale locale)
    {
      try
      {
        TTSVoice ttsVoice = new TTSVoice(this, locale);
        if (!voices.contains(ttsVoice))
        {
          voices.addElement(ttsVoice);
        }
      }
      catch (InstantiationException e)
      {
        Log.e(TAG, e.getMessage());
      }
    }

    private void destroy()
    {
      if (voices != null)
      {
        for (TTSVoice voice : voices)
        {
          voice.destroy();
        }

        voices.clear();
        voices = null;
      }
    }

    /**
     * Copies under the voices lock and sorts the copy, so the description, locale-string and
     * locale arrays below share one order.
     */
    private TTSVoice[] sortedVoices()
    {
      Vector sortedVoices = new Vector();
      
      synchronized (voices)
      {
        for (TTSVoice voice : voices)
        {
          sortedVoices.addElement(voice);
        }
      }

      TTSVoice[] copy = (TTSVoice[]) sortedVoices.toArray(new TTSVoice[sortedVoices.size()]);
      Arrays.sort(copy);
      return copy;
    }

    /**
     * Marks every known voice unavailable so that availability is recomputed from setLanguage.
     */
    private void init()
    {
      if (voices == null)
      {
        voices = new Vector<TTSVoice>();
      }
      
      if (voices != null)
      {
        for (int i = 0; i < voices.size(); i++)
        {
          TTSVoice voice = (TTSVoice) voices.elementAt(i);
          voice.available = false;
        }
      }
    }

    private void stop()
    {
      if (voices != null)
      {
        synchronized (voices)
        {
          for (TTSVoice voice : voices)
          {
            voice.stop();
          }
        }
      }
    }

    public String[] getDescriptions()
    {
      TTSVoice[] sortedVoices = sortedVoices();

      String[] descriptions = new String[sortedVoices.length];

      for (int i = 0; i < sortedVoices.length; i++)
      {
        descriptions[i] = sortedVoices[i].description;
      }

      return descriptions;
    }

    public String[] getLocaleStrings()
    {
      TTSVoice[] sortedVoices = sortedVoices();

      String[] localeStrings = new String[sortedVoices.length];

      for (int i = 0; i < sortedVoices.length; i++)
      {
        // Uses the "language-COUNTRY" form that the TTSPlayer constructor parses, e.g. "en-US".
        localeStrings[i] = sortedVoices[i].locale.getLanguage() + "-" + sortedVoices[i].locale.getCountry();
      }

      return localeStrings;
    }

    public Locale[] getLocales()
    {
      TTSVoice[] sortedVoices = sortedVoices();

      Locale[] locales = new Locale[sortedVoices.length];

      for (int i = 0; i < sortedVoices.length; i++)
      {
        locales[i] = sortedVoices[i].locale;
      }

      return locales;
    }

    /**
     * Counts the voices still uninitialized after marking this one. The listener is notified on a
     * call that finds none, that is, when the last voice reports.
     */
    public void initComplete(TTSVoice voice)
    {
      // check if all voices have been initialized
      int size = 0;
      
      synchronized (voices)
      {
        for (TTSVoice v : voices)
        {
          if (v == voice)
          {
            v.initialized = true;
          }
          
          if (!v.initialized)
          {
            size++;
          }
        }
      }
      
      if (size == 0 && initListener != null)
      {
        initListener.onInitComplete();
      }
    }

    public String toString()
    {
      StringBuffer buffer = new StringBuffer();
      for (TTSVoice voice : voices)
      {
        buffer.append(voice);
        buffer.append("\n");
      }

      return buffer.toString();
    }
  }

  /**
   * Each locale string is split at its first '-', e.g. "en-US" gives language "en" and country
   * "US"; a string without '-' makes substring throw. Voices are created later by init, on the
   * main thread.
   */
  private TTSPlayer(Context context, String[] localeStrings, TTSInitListener initListener)
  {
    audioPlayerHelper = AudioPlayerHelper.getInstance(context);    
    this.context = context;
    this.initListener = initListener;
    
    voiceSet = new TTSVoiceSet();
    pendingUtterances = new Vector<String>();

    locales = new Vector<Locale>(localeStrings.length);
    for (int i = 0; i < localeStrings.length; i++)
    {
      String string = localeStrings[i];

      int index = string.indexOf("-");
      String language = string.substring(0, index);
      String country = string.substring(index + 1);
      locales.add(new Locale(language, country));
    }

    init();
  }

  /**
   * A voice is available when setLanguage supports the language, with or without country and
   * variant. Any other result marks it unavailable.
   */
  private void updateAvailability(TTSVoice voice)
  {
    if (voice == null || voice.tts == null)
    {
      return;
    }

    if (voice.locale == null)
    {
      return;
    }

    // update voice availability
    switch (voice.tts.setLanguage(voice.locale))
    {
      case TextToSpeech.LANG_AVAILABLE:
      case TextToSpeech.LANG_COUNTRY_AVAILABLE:
      case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
        voice.available = true;
        break;
      default:
        voice.available = false;
    }
  }

  /**
   * Looks for a voice matching the country first, then one matching the language alone. An
   * utterance that cannot be spoken has its id removed here, since no completion callback will
   * come for it.
   */
  private void speakUtterance(Locale locale, String utterance, String utteranceId, boolean freshStart)
  {
    // The first utterance of an announcement stops every engine and flushes the queue, so a new
    // announcement cuts off the previous one.
    if (freshStart)
    {
      voiceSet.stop();
    }

    TTSVoice voice = voiceSet.findVoice(locale, false, true);
    if (voice == null)
    {
      voice = voiceSet.findVoice(locale, false, false);
    }

    if (voice == null)
    {
      Log.w(TAG, "speak failed, cannot find TTS voice for locale: " + locale);
      pendingUtterances.remove(utteranceId);
      return;
    }

    // wait up to 2 seconds to make sure TTS is initialized
    for (int i = 0; i < 10; i++)
    {
      // The loop sleeps while holding the TTSPlayer monitor taken by speak. After ten tries of 200
      // ms it goes on and speaks anyway.
      if (voice.initialized)
      {
        break;
      }
      
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {/* ignore */
      }
    }

    if (voice.tts != null)
    {
      HashMap<String, String> params = new HashMap<String, String>();
      params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
      // prepareStream also requests audio focus; finishAnnouncement restores it later.
      params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(audioPlayerHelper.prepareStream()));
      voice.tts.speak(utterance, freshStart ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);
    }
    else
    {
      pendingUtterances.remove(utteranceId);
    }
  }

  /**
   * Maps the listed three-letter codes to two-letter ones, e.g. "ENG" gives "en". Other values
   * pass through unchanged, and null throws.
   */
  private String normalizeLanguage(String language)
  {
    if (language == null)
    {
      throw new IllegalArgumentException("invalid TTS language");
    }
    
    if (language.equalsIgnoreCase("eng"))
    {
      return "en";
    }
    
    if (language.equalsIgnoreCase("ita"))
    {
      return "it";
    }
    
    if (language.equalsIgnoreCase("spa"))
    {
      return "es";
    }
    
    if (language.equalsIgnoreCase("fra"))
    {
      return "fr";
    }
    
    if (language.equalsIgnoreCase("deu"))
    {
      return "de";
    }
    
    return language;
  }
  
  /**
   * Maps the listed three-letter country codes to the values shown. Other values pass through
   * unchanged, and null throws.
   */
  private String normalizeCountry(String country)
  {
    if (country == null)
    {
      throw new IllegalArgumentException("invalid TTS country");
    }
    
    if (country.equalsIgnoreCase("deu"))
    {
      return "DE";
    }
    
    if (country.equalsIgnoreCase("esp"))
    {
      return "ES";
    }
    
    if (country.equalsIgnoreCase("fra"))
    {
      return "CA";
    }
    
    if (country.equalsIgnoreCase("gbr"))
    {
      return "GB";
    }
    
    if (country.equalsIgnoreCase("ita"))
    {
      return "IT";
    }
    
    if (country.equalsIgnoreCase("usa"))
    {
      return "US";
    }
    
    return country;
  }
  
  private void showToast(String message)
  {
    if (message == null || message.length() == 0)
    {
      return;
    }
    
    ToastManager.showToast(context, message, Toast.LENGTH_LONG, Gravity.BOTTOM, 0, 100);
  }
  
  /**
   * A failure in restore is printed and does not stop the announcement from being completed.
   * Clearing pendingAnnouncement keeps it from being completed twice.
   */
  private void finishAnnouncement()
  {
    try
    {
      // restore audio helper settings
      audioPlayerHelper.restore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // announcement complete
    if (pendingAnnouncement != null) 
    {
      pendingAnnouncement.announcementComplete();       
      pendingAnnouncement = null;
    }
  }
  
  /**
   * Null before the static init and after destroy.
   */
  public static synchronized TTSPlayer getInstance()
  {
    return instance;
  }
  
  private void init()
  {
    // init voices on the main thread
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        voiceSet.init();

        for (Locale locale : locales)
        {
          // In a fresh set every locale is added. A locale listed twice finds the voice made for
          // its first entry and only has its availability rechecked.
          TTSVoice voice = voiceSet.findVoice(locale, false, true);
          if (voice != null)
          {
            updateAvailability(voice);
          }
          else
          {
            voiceSet.addVoice(locale);
          }
        }
      }
    });
  }
  
  /**
   * Only the first call creates the player; later calls, and their listener, are ignored until
   * destroy clears the instance.
   */
  public static synchronized void init(Context context, String[] localeStrings, TTSInitListener initListener)
  {
    if (instance == null)
    {
      instance = new TTSPlayer(context, localeStrings, initListener);
    }
  }
  
  /**
   * Releases the audio helper, completes any pending announcement, then shuts down every engine.
   * After this, init must be called again before the player can be used.
   */
  public synchronized void destroy()
  {    
    audioPlayerHelper.onDestroy();
    finishAnnouncement();
    voiceSet.destroy();
    instance = null;
  }

  /**
   * Needs an available voice with an exact country match; returns null for a null locale.
   */
  public synchronized TTSVoice getTTSVoice(Locale locale)
  {
    return (locale != null ? voiceSet.findVoice(locale, true, true) : null);
  }

  public synchronized TTSVoiceSet getTTSVoiceSet()
  {
    return voiceSet;
  }

  public synchronized void speak(AnnouncementInformation.SpeechSynthesis [] speechSyntheses, AnnouncementInformation announcementInfo)
  {
    // A null or empty array returns at once, so the given announcement is neither stored nor
    // completed.
    if (speechSyntheses == null || speechSyntheses.length == 0)
      return;
    
    // complete the previous announcement, if any
    if (pendingAnnouncement != null)
    {
      // The replaced announcement is completed so its caller is not left waiting.
      pendingAnnouncement.announcementComplete();
    }
    
    pendingAnnouncement = announcementInfo;
    
    // clear pending utterances
    pendingUtterances.clear();
    
    StringBuffer buffer = new StringBuffer();
    long timeNow = System.currentTimeMillis();
    for (int i = 0; i < speechSyntheses.length; i++)
    {
      String utterance = speechSyntheses[i].getMarkup();
      // Ids are the markup plus one shared timestamp. Identical markups in one call share an id,
      // which the vector then holds twice, and each removal takes one copy.
      String utteranceId = utterance + timeNow;

      pendingUtterances.addElement(utteranceId);
      
      speakUtterance(speechSyntheses[i].getLocale(), utterance, utteranceId, i == 0);

      buffer.append(utterance);
      buffer.append("\n");
    }

    // When every utterance was dropped in speakUtterance, no callback will arrive, so the
    // announcement finishes here.
    if (pendingUtterances.isEmpty())
    {
      finishAnnouncement();
    }
  }
  
  /**
   * Only stops the engines; pendingUtterances and pendingAnnouncement are not changed here.
   */
  public synchronized void stop()
  {
    voiceSet.stop();
  }
}
