package com.evridor.navigation.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.evridor.navigation.widget.audio.bluetooth.BluetoothManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shared helper that routes prompts to the speaker or Bluetooth and holds audio focus. Each
 * prepareStream call is meant to be followed by restore.
 */
public class AudioPlayerHelper
{
  private static AudioPlayerHelper instance; 
  private AudioManager audioManager;
  private BluetoothManager bluetoothManager;
  private boolean speakerphoneEnabled;
  private Context context;
  
  private AudioPlayerHelper(Context context)
  {
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.context = context;
    speakerphoneEnabled = false;
    
    // if the client doesn't want to use the speaker always, 
    // need to init the bluetooth manager.
    if (!AudioConfiguration.getInstance().isUseSpeakerAlways()) {
      startBluetoothManager();
    }
  }
  
  private void startBluetoothManager() {
    bluetoothManager = new BluetoothManager(context, audioManager);
    bluetoothManager.start();
  }
  
  public static AudioPlayerHelper getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new AudioPlayerHelper(context);
    }
    
    return instance;
  }
  
  /**
   * Plays a tone for 200 ms on the prepared stream, then restores routing. The one-element array
   * lets the timer task release the generator and mark it gone.
   */
  public static void playTone()
  {
    final ToneGenerator[] toneGenerator = { new ToneGenerator(instance != null ? 
        instance.prepareStream() : AudioManager.STREAM_MUSIC, 70)};
    toneGenerator[0].startTone(27); 
    
    new Timer().schedule(new TimerTask(){
      public void run()
      {
        if (toneGenerator[0] != null)
        {
          toneGenerator[0].stopTone();
          toneGenerator[0].release();
          toneGenerator[0] = null;
          
          if (instance != null)
          {
            instance.restore();
          }
        }
      }}, 
      200);
  }
  
  /**
   * Example: current volume 5 of maximum 15 gives 0.33. A current volume of 0 gives 0.1.
   */
  public float getVolumeScale(int streamType) 
  {
    int currentVolume = audioManager.getStreamVolume(streamType);
    // get the max volume of the stream
    int systemMaxVolume = audioManager.getStreamMaxVolume(streamType);
    
    // the voice call stream uses the configured in-call volume, if one is set
    if (streamType == AudioManager.STREAM_VOICE_CALL)
    {
      int volume = AudioConfiguration.getInstance().getInCallStreamVolume();
      if (volume >= 0)
      {
        currentVolume = volume;                              
      }
    }
    
    // never return a zero scale; the lowest volume is used instead
    float scale = ((float) currentVolume / systemMaxVolume);
    if (scale <= 0f) 
      scale = .1f;

    return scale;
  }
  
  public void onDestroy()
  {
    // no longer use bluetooth as audio output when destroy audio player.
    if (bluetoothManager != null) {
      bluetoothManager.stop();
      bluetoothManager.cleanup();
    }

    // After this, getInstance builds a new helper that reads the configuration again.
    instance = null;
  }

  /**
   * Returns the stream type to play on. Always-speaker uses the voice call stream with non-ducking
   * transient focus.
   */
  public int prepareStream() {
    int streamType = AudioManager.STREAM_MUSIC;
    int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;

    // choose the output stream
    if (AudioConfiguration.getInstance().isUseSpeakerAlways()) {
      streamType = AudioManager.STREAM_VOICE_CALL;
      focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
      if (!audioManager.isSpeakerphoneOn()) {
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        audioManager.setSpeakerphoneOn(true);
        // Records that this helper switched the speakerphone on, so restore switches it off only
        // in that case.
        speakerphoneEnabled = true;
      }
    } else if (bluetoothManager != null) {
      int status = bluetoothManager.checkAndUpdateStatus();
      // Integer.MIN_VALUE means the bluetooth manager gives no stream
      if (status != Integer.MIN_VALUE) {
        streamType = status;
      }
    } else {
      // start bluetooth manager when prepare stream if it has not been created.
      startBluetoothManager();
    }

    // request audio focus
    audioManager.requestAudioFocus(null, streamType, focusGain);

    return streamType;
  }
  
  /**
   * Undoes prepareStream. The speakerphone and Bluetooth SCO are undone exclusively of each other,
   * and focus is always abandoned.
   */
  public void restore() 
  {
    if (speakerphoneEnabled)
    {
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMode(AudioManager.MODE_NORMAL);
      speakerphoneEnabled = false;
    }
    else if (bluetoothManager != null)
    {
      bluetoothManager.stopBluetoothSco();
    }
    
    audioManager.abandonAudioFocus(null);
  }
}
