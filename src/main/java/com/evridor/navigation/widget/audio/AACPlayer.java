/*
 * Plays navigation announcements made of AAC clips. play posts a task to a private handler thread.
 * That task stops any current playback, joins the announcement's clips into one byte stream,
 * writes it to a temporary file and plays the file with MediaPlayer on the stream chosen by
 * AudioPlayerHelper. The announcement's completion runs on the handler thread, either when
 * playback ends or when a later play or stop interrupts it. The playing flag and mediaPlayer are
 * shared between caller threads and the handler thread, and destroy has to be the last call
 * because it quits that thread.
 */
package com.evridor.navigation.widget.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.evridor.common.LTKContext;
import com.evridor.common.route.RouteInformation;
import com.evridor.common.util.Logt;
import com.evridor.navigation.NavUtils;
import com.evridor.navigation.data.AnnouncementInformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class AACPlayer
{
  private static final String TAG = "AndroidMediaPlayer";
  private static final String TRACKS_PREFIX = "tracks"; 

  private AudioPlayerHelper audioPlayerHelper;
  private AudioManager audioManager;

  private NavUtils.AACCombiner aacCombiner = null;  
  private final LTKContext ltkContext;
  /**
   * Set at the start of each play task and read by getVoiceFile as the fallback source of clip
   * bytes.
   */
  private RouteInformation routeInformation = null;
  private final String voiceName;
  private final HandlerThread handlerThread;
  private final Handler mHandler;
  private AnnouncementInformation announcement;
  /**
   * Written on the handler thread and read by isPlaying from any thread, hence volatile; it is
   * true only between a successful start and completeAnnouncement.
   */
  volatile private boolean playing;
  volatile private MediaPlayer mediaPlayer;
  
  public AACPlayer(
      Context context,
      LTKContext ltkContext,
      String voiceName)
  {
    audioPlayerHelper = AudioPlayerHelper.getInstance(context);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    this.ltkContext = ltkContext; 
    this.voiceName = voiceName;
    
    aacCombiner = new NavUtils.AACCombiner();   
    
    // Every play task runs on this one thread, so announcements are prepared and started one at a
    // time, in the order they were posted.
    handlerThread = new HandlerThread("AndroidMediaPlayerImpl");
    handlerThread.start();
    mHandler = new Handler(handlerThread.getLooper());    
  }

  public void destroy()
  {
    // stop playback if any; queued play tasks are dropped, the completion posted below still runs
    mHandler.removeCallbacksAndMessages(null);
    stopPlaying();
    
    // destroy bluetooth manager
    audioPlayerHelper.onDestroy();

    // quit handler thread
    handlerThread.quitSafely();
  }
  
  /**
   * Looks up the clip for the configured voice first. Only when that gives null or no bytes, and a
   * route is set, does it use the route's copy. The result may still be null, which
   * combineAudioFiles skips.
   */
  byte[] getVoiceFile(String url)
  {
    byte[] voiceFile = NavUtils.getNavigationVoice(ltkContext, voiceName, url);
    if (routeInformation != null &&
        (voiceFile == null || voiceFile.length == 0))
    {
      voiceFile = routeInformation.getVoiceFile(url);
    }

    return voiceFile;
  }
  
  public boolean isPlaying() {
    return playing;
  }
  
  public void play(
      final AnnouncementInformation announcementInfo, 
      final RouteInformation routeInfo)
  {
    
    Runnable task = new Runnable() {
      public void run() {
        try {
          // Stored when the task runs so that getVoiceFile falls back to this call's route.
          routeInformation = routeInfo;

          stopPlaying();

          ByteArrayOutputStream avgData = combineAudioFiles(announcementInfo);

          File file = null;
          String fileName = "";
          try {
            // A null suffix gives the default ".tmp", and the file is created in the default
            // temporary directory.
            file = File.createTempFile(TRACKS_PREFIX, null);
            fileName = file.getAbsolutePath();

            FileOutputStream fileOutput = new FileOutputStream(file);
            try {
              avgData.writeTo(fileOutput);
            } finally {
              fileOutput.close();
            }
            avgData.close(); 
          } catch (Exception e) {
            e.printStackTrace();
          }

          // An announcement with no playable clips still reports start and then completion, so
          // anything waiting on it is released.
          if (avgData == null || avgData.size() == 0) {
            // no audio file to play, play end of announcement
            if (file != null) {
              file.delete();
            }
            announcementInfo.announcementStart();
            announcementInfo.announcementComplete();
            return;
          }

          // This is stored only after the stopPlaying above, which runs on the handler thread and
          // so completes the previous announcement at once; the new announcement is therefore not
          // the one that stop completes.
          announcement = announcementInfo;
          
          try {
            startPlayback(fileName);
          } finally {
            // If startPlayback failed, playing stays false (stopPlaying reset it) and the file is
            // removed here. On success the completion listener deletes it instead.
            if (!playing && file != null) {
              file.delete();
            }
          }
        } catch (Exception e) {
          Logt.e(TAG, "Error when play:" + e.getMessage());
        }
      }};

    mHandler.post(task);
  }

  public void stopPlaying()
  {
    audioPlayerHelper.restore();
    
    if (mediaPlayer != null)
    {
      try
      {
        mediaPlayer.stop();
        mediaPlayer.release();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        mediaPlayer = null;
      }
    }

    // Keeps completeAnnouncement on the handler thread whatever thread calls stop, so announcement
    // and its completion callback are only touched there.
    if (handlerThread.getLooper() != Looper.myLooper())
    {
      // called from non-handler thread
      mHandler.post(new Runnable(){
        public void run()
        {
          completeAnnouncement();
        }
      });
    }
    else
    {
      // called from handler thread
      completeAnnouncement();
    }
  }
    
  private int startPlayback(final String fileName)
  {
    try
    {
      mediaPlayer = new MediaPlayer();

      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){          
        public void onCompletion(MediaPlayer mp)
        {
          // stop completes the announcement
          stopPlaying();

          // delete the temporary track file
          File file = new File(fileName);                
          file.delete();
        }
      });

      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
      {
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
          // audio playing has error, need to restore.
          audioPlayerHelper.restore();
          // Returning false makes MediaPlayer call the completion listener next, which stops the
          // player, completes the announcement and deletes the file.
          return false;
        }
      });

      // prepareStream picks the output stream and requests audio focus. The volume is the stream's
      // current level over its maximum, e.g. 7 of 15 gives about 0.47.
      int streamType = audioPlayerHelper.prepareStream();
      float volume = audioPlayerHelper.getVolumeScale(streamType);
      mediaPlayer.setVolume(volume, volume);
      mediaPlayer.setAudioStreamType(streamType);
      mediaPlayer.setDataSource(fileName);
      // prepare blocks the handler thread until the player is ready, so queued play tasks wait
      // behind it.
      mediaPlayer.prepare();
      mediaPlayer.start();

      // reset aacCombiner after mediaPlayer is started with the good data
      aacCombiner.clear();
      
      playing = true;
      
      // Duration in milliseconds; -1 below means an IO failure.
      return mediaPlayer.getDuration();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }   

    aacCombiner.clear();
    return -1;
  }

    
  /**
   * Clips that are missing or that fail are skipped and the rest are still joined. Data builds up
   * in aacCombiner until it is cleared after a start, or after a start that fails with an IO error.
   */
  private ByteArrayOutputStream combineAudioFiles(AnnouncementInformation announcementInfo)
  {
    Enumeration<String> files = announcementInfo.getAudioFileNames();
    while(files.hasMoreElements()) {
      String filename = files.nextElement();
      try {
        byte[] fileBytes = getVoiceFile(filename);
        if (fileBytes != null) {
          aacCombiner.combine(fileBytes);
        }
      } catch (Exception e) {
        Logt.e(TAG, "Error when prepareAudioFiles:" + e.getMessage());
      }
    }
    return aacCombiner.getData();
  }

  /**
   * Clearing announcement after the callback means repeated stops complete each announcement at
   * most once.
   */
  private void completeAnnouncement() {
    if (announcement != null) {
      announcement.announcementComplete();
      announcement = null;
    }
    playing = false;
  }  
}
