/*
 * Chooser with three buttons: phone photos, phone videos, or the videos on the device's SD card.
 * Each button starts its list screen on top of this one. The screen keeps no state.
 */
package com.dormenix.ui.fileui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rt_ufo_together.R;

/**
 * Chooser opened by the live screen's folder button: phone photos, phone videos or the videos on
 * the device's SD card.
 */
public class RtFileTypeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_file_type);

        findViewById(R.id.rt_btn_phone_image).setOnClickListener(this);
        findViewById(R.id.rt_btn_phone_video).setOnClickListener(this);
        findViewById(R.id.rt_btn_sd_video).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three button ids starts its own screen; any other id does nothing.
        switch (v.getId()) {
            case R.id.rt_btn_phone_image:
                startActivity(new Intent(this, RtFilePhoneImageActivity.class));
                break;
            case R.id.rt_btn_phone_video:
                startActivity(new Intent(this, RtFilePhoneVideoActivity.class));
                break;
            case R.id.rt_btn_sd_video:
                startActivity(new Intent(this, RtFileSDVideoActivity.class));
                break;
        }
    }
}
