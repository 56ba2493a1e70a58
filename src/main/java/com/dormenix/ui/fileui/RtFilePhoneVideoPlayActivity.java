/*
 * Plays the file named by the "filename" extra in a VideoView as soon as the screen opens. The one
 * button pauses or resumes by asking the view whether it is playing. The completion listener puts
 * the label back to play, so the next press calls start.
 */
package com.dormenix.ui.fileui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.rt_ufo_together.R;

/**
 * In-app player for the video whose path comes in the "filename" extra; one button pauses and
 * resumes it.
 */
public class RtFilePhoneVideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    public VideoView rtVideoView;
    public Button rtBtnPlay;    //播放/暂停

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_phone_video_play);

        rtVideoView = findViewById(R.id.rt_videoView);
        rtBtnPlay = findViewById(R.id.rt_btn_play);
        rtBtnPlay.setOnClickListener(this);

        rtVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                rtBtnPlay.setText(R.string.rt_play);
            }
        });
        rtVideoView.setVideoPath(getIntent().getStringExtra("filename"));
        // Playback begins right away; the button label is not set here.
        rtVideoView.start();
    }

    @Override
    public void onClick(View v) {
        // The action is chosen from the player's own state, not from the label, so the label
        // follows the player even after a completion.
        if (rtVideoView.isPlaying()) {
            rtVideoView.pause();
            rtBtnPlay.setText(R.string.rt_play);
        } else {
            rtVideoView.start();
            rtBtnPlay.setText(R.string.rt_pause);
        }
    }
}
