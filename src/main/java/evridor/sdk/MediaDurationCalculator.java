/*
 * Measures how long an audio clip plays. The clip's bytes are written to a private file, a
 * MediaPlayer opens that file and the duration is read. One instance, one player and one file name
 * are shared by all callers, so decode is synchronized so that calls do not overwrite each other's
 * file.
 */
package evridor.sdk;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MediaDurationCalculator implements DoubleDecoder {

    private Context context = null;
    private static MediaDurationCalculator instance;
    private MediaPlayer mediaPlayer = null;
    private String tempFileName = "android_media_temp";

    private MediaDurationCalculator(final Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * Lazy singleton. The context from the first call is kept and later contexts are ignored. The
     * check itself is not synchronized.
     */
    public static MediaDurationCalculator getInstance(final Context context) {
        if(instance == null) {
            instance = new MediaDurationCalculator(context);
        }

        return instance;
    }

    // Writes the audio to a temporary file and returns its play length in seconds
    @Override
    public synchronized double decode(final byte[] data) {
        // Null or empty input returns 0.0 without touching the file or the player.
        if(data != null && data.length != 0) {
            int duration;

            try {
                this.context.deleteFile(this.tempFileName);
                FileOutputStream output = this.context.openFileOutput(this.tempFileName, 0);
                try {
                    output.write(data);
                    output.flush();
                } finally {
                    output.close();
                }
                // reset returns the shared player to idle, so that setDataSource is allowed again
                // after an earlier prepare.
                this.mediaPlayer.reset();
                FileInputStream input = this.context.openFileInput(this.tempFileName);
                try {
                    this.mediaPlayer.setDataSource(input.getFD());
                } finally {
                    input.close();
                }
                this.mediaPlayer.prepare();
                duration = this.mediaPlayer.getDuration();
            } catch (Exception e) {
                Log2.log(this.getClass().getSimpleName() + "AndroidMediaUtil getMediaPlayLength exception!" + e);
                return 0.0D;
            }

            // getDuration gives milliseconds. For example, 2500 becomes 2.5 seconds.
            return duration / 1000.0D;
        } else {
            return 0.0D;
        }
    }
}
