/*
 * A full-size tutorial overlay that inflates its layout into itself and plays a bundled video one
 * second after construction. It reports to an optional SkipListener. Playback ends either when the
 * video completes or when the skip control is pressed. When endMessageEnabled is true, both paths
 * fade in an end message; otherwise the video is simply hidden. Only finishPlayback calls
 * onFinished. restart and the header button play the video again, and touches on the video and
 * end-message areas are consumed.
 */
package com.jalnetec.app.nexgen.views;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvedor.Generic.R;

import java.util.Timer;
import java.util.TimerTask;

public class TutorialView extends FrameLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener,
        View.OnTouchListener {

    private View endMessage;

    private View headerButton;

    private Button tutorialButton;

    private View videoLayout;

    private VideoView videoView;

    private TextView skipView;

    private SkipListener skipListener = null;

    /**
     * Set to true by the one-argument constructor; decides whether an end message follows
     * playback.
     */
    private boolean endMessageEnabled = true;

    public interface SkipListener {
        void onFinished();

        void onRestart();
    }

    public TutorialView(Context context) {
        this(context, true);
    }

    public TutorialView(Context context, boolean endMessageEnabled) {
        super(context);
        this.endMessageEnabled = endMessageEnabled;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true puts the layout's views directly under this FrameLayout, which is what
        // lets the findViewById calls below resolve them.
        inflater.inflate(R.layout.tutorial_layout, this, true);

        videoView = (VideoView) findViewById(R.id.video_view);
        videoLayout = findViewById(R.id.video_layout);
        tutorialButton = (Button) findViewById(R.id.tutorial_button);
        headerButton = findViewById(R.id.header_button);
        endMessage = findViewById(R.id.end_message);

        tutorialButton.setOnClickListener(this);
        headerButton.setOnClickListener(this);
        videoLayout.setOnTouchListener(this);
        endMessage.setOnTouchListener(this);

        skipView = (TextView) findViewById(R.id.skip);
        skipView.setOnClickListener(this);

        Uri video = Uri.parse("android.resource://" + getContext().getPackageName() + "/2131492894");
        videoView.setVideoURI(video);
        videoView.requestFocus();
        videoView.setZOrderOnTop(true);

        // Raises the skip label within this FrameLayout's child order; the video layout is raised
        // after it.
        skipView.bringToFront();

        videoLayout.setVisibility(View.VISIBLE);
        videoLayout.bringToFront();

        videoView.setOnCompletionListener(this);

        // The video starts after a 1000 ms delay on a Timer thread. The task cancels its own
        // Timer, so that thread ends after this single run.
        final Timer startTimer = new Timer();
        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startTimer.cancel();
                videoView.start();
            }
        } , 1000);
    }

    /**
     * Reached from the skip control and, when the end message is disabled, from onCompletion.
     */
    private void finishPlayback() {
        videoView.stopPlayback();
        if (this.endMessageEnabled) {
            videoView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);

            // Alpha is set to 0 before the view becomes visible, so the 1500 ms animation fades it
            // in from fully transparent instead of the message appearing at once.
            endMessage.setAlpha(0f);
            endMessage.setVisibility(View.VISIBLE);
            endMessage.animate().setDuration(1500).alpha(1f);
        } else {
            videoView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);

        }

        if (skipListener != null) {
            skipListener.onFinished();
        }
    }

    /**
     * Reports onRestart to the listener; only the tutorial button triggers it.
     */
    private void notifySkipListenerStart() {
        if (skipListener != null) {
            skipListener.onRestart();
        }
    }

    /**
     * Hides the video views without stopping playback and without touching the end message.
     */
    public void hide() {
        videoView.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
    }

    public void handleConfiguration(Configuration newConfig) {
    }

    /**
     * Shows the video views again and starts the video after the same one-second Timer delay used
     * at construction. The end message's visibility is left unchanged.
     */
    public void restart() {
        videoView.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);

        videoLayout.bringToFront();

        final Timer restartTimer = new Timer();
        restartTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                restartTimer.cancel();
                videoView.start();
            }
        } , 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial_button: {
                notifySkipListenerStart();
                break;
            }
            case R.id.skip: {
                finishPlayback();
                break;
            }
            case R.id.header_button: {
                // The fade-out starts, but GONE is applied right away, so the message disappears
                // immediately; the video then starts without the one-second delay used elsewhere.
                endMessage.animate().setDuration(500).alpha(0f);
                endMessage.setVisibility(View.GONE);

                videoLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With the end message enabled, completion shows the message without calling
        // finishPlayback, so onFinished is not reported on this path.
        if (this.endMessageEnabled) {
            videoView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);

            endMessage.setAlpha(0f);
            endMessage.setVisibility(View.VISIBLE);
            endMessage.animate().setDuration(1500).alpha(1f);
        } else {
            finishPlayback();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the video layout and the end message, so those
        // touches never reach views beneath them.
        return true;
    }

    public void setOnSkipListener(SkipListener listener) {
        skipListener = listener;
    }
}
