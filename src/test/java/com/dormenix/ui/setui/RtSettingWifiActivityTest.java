package com.dormenix.ui.setui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.UFOService;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.presenter.RtSettingWifiPresenter;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtSettingWifiActivityTest {

    @Before
    public void bindService() {
        CameraStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIP(app, "127.0.0.1");
        // Robolectric starts no service on bind, so binding to UFOService hands back the binder of
        // a UFOService built and created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UFOService.class),
                Robolectric.buildService(UFOService.class).create().get().onBind(null));
    }

    /** Live screen's set button -> settings -> Wi-Fi settings, with the device's values read. */
    RtSettingWifiActivity openWifiSettings() {
        RtSettingActivity settings = Robolectric.buildActivity(RtSettingActivity.class).setup().get();
        settings.findViewById(R.id.rt_btn_setWifi).performClick();
        // Robolectric records the started activity rather than launching it; its intent is reused
        // so the Wi-Fi screen gets the same extras.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        RtSettingWifiActivity wifi = Robolectric.buildActivity(RtSettingWifiActivity.class, intent).setup().get();
        CameraStandIn.settle();
        return wifi;
    }

    /**
     * tvChannel holds the channel number and spChannel its place in the list 1..13, 36, 149, e.g.
     * channel 6 at position 5.
     */
    static void assertShown(RtSettingWifiActivity a, String name, String suffix, String pwd, int channel, int position) {
        assertEquals(name, a.etWifiName.getText().toString());
        assertEquals(suffix, a.etWifiNameSuffix.getText().toString());
        assertEquals(pwd, a.etWifiPwd.getText().toString());
        assertEquals("" + channel, a.tvChannel.getText().toString());
        assertEquals(position, a.spChannel.getSelectedItemPosition());
    }

    @Test
    public void deviceWifiIsReadChangedAndReadBack() {
        RtSettingWifiActivity wifi = openWifiSettings();
        // The ssid DroneCam-0001 is shown split at the dash.
        assertShown(wifi, "DroneCam", "0001", "12345678", 6, 5);

        wifi.etWifiName.setText("SkyCam");
        wifi.etWifiNameSuffix.setText("42");
        wifi.etWifiPwd.setText("87654321");
        wifi.spChannel.setSelection(13);
        wifi.btnOk.performClick();
        CameraStandIn.settle();
        assertEquals(wifi.getString(R.string.rt_setting_command_success), ShadowToast.getTextOfLatestToast());

        RtSettingWifiActivity again = openWifiSettings();
        assertShown(again, "SkyCam", "42", "87654321", 36, 13);

        // A password the device refuses (WPA needs 8 characters) is told as a failure.
        again.etWifiPwd.setText("123");
        again.btnOk.performClick();
        CameraStandIn.settle();
        assertEquals(wifi.getString(R.string.rt_setting_command_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void namesWithNoDashOrSeveralAreReadAndSavedWhole() {
        // An empty suffix must save and read back as the bare name, and a name with its own dash
        // must keep it, with only the last part becoming the suffix.
        for (String[] name : new String[][]{{"SkyCam", ""}, {"Sky-Cam", "7"}}) {
            RtSettingWifiActivity wifi = openWifiSettings();
            wifi.etWifiName.setText(name[0]);
            wifi.etWifiNameSuffix.setText(name[1]);
            wifi.btnOk.performClick();
            CameraStandIn.settle();
            assertShown(openWifiSettings(), name[0], name[1], "12345678", 6, 5);
        }
    }

    @Test
    public void channelsMapToSpinnerPositionsBothWays() {
        RtSettingWifiActivity wifi = openWifiSettings();
        final int[] sent = new int[1];
        // OK now records the channel instead of sending it, so the loop checks positions without
        // waiting on the device.
        wifi.presenter = new RtSettingWifiPresenter(wifi) {
            @Override
            public void setWifiParams(int channel, String ssid, String ssidSuffix, String pwd) {
                sent[0] = channel;
            }
        };
        int[] channels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 36, 149};
        for (int position = 0; position < channels.length; position++) {
            int channel = channels[position];
            // Device channel -> spinner position (from the previous position).
            wifi.getWifiParamsCallBack(channel, "a-b", "12345678");
            assertEquals(position, wifi.spChannel.getSelectedItemPosition());
            // Spinner position -> label, through the selection listener.
            wifi.tvChannel.setText("");
            ShadowLooper.idleMainLooper();
            assertEquals("" + channel, wifi.tvChannel.getText().toString());
            // Spinner position -> channel sent on OK.
            wifi.btnOk.performClick();
            assertEquals(channel, sent[0]);
        }
    }
}
