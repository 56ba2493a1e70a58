/*
 * Settings screen whose single button opens RtSettingWifiActivity; it holds no other state.
 */
package com.dormenix.ui.setui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rt_ufo_together.R;

/**
 * Settings screen: the way into the device Wi-Fi settings.
 */
public class RtSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_setting);

        findViewById(R.id.rt_btn_setWifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started on top of this screen, so going back returns here.
                startActivity(new Intent(RtSettingActivity.this, RtSettingWifiActivity.class));
            }
        });
    }
}
