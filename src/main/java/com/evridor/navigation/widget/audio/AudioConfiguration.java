/*
 * Holds process-wide audio settings in one lazily created instance, which AudioPlayerHelper reads
 * when it picks an output stream and a volume. Always-speaker mode switches output to the voice
 * call stream, and the in-call volume overrides that stream's level.
 */
package com.evridor.navigation.widget.audio;

public class AudioConfiguration
{
  private static AudioConfiguration instance;
  
  /**
   * -1 means no in-call volume is set; getVolumeScale uses this value only when it is zero or
   * more.
   */
  private int inCallStreamVolume = -1;
  private boolean useSpeakerAlways = false;
  private boolean inCallPromptEnabled = true;
  
  public static AudioConfiguration getInstance()
  {
    if (instance == null)
    {
      instance = new AudioConfiguration();
    }
    
    return instance;
  }
  
  public int getInCallStreamVolume()
  {
    return inCallStreamVolume;
  }
  
  public boolean isInCallPromptEnabled()
  {
    return inCallPromptEnabled;
  }

  public boolean isUseSpeakerAlways()
  {
    return useSpeakerAlways;
  }

  public void setInCallPromptEnabled(boolean inCallPromptEnabled)
  {
    this.inCallPromptEnabled = inCallPromptEnabled;
  }

  public void setInCallStreamVolume(int inCallStreamVolume)
  {
    this.inCallStreamVolume = inCallStreamVolume;
  }
  
  public void setUseSpeakerAlways(boolean useSpeakerAlways)
  {
    this.useSpeakerAlways = useSpeakerAlways;
  }
}
