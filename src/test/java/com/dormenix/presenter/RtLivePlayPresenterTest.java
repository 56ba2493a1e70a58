package com.dormenix.presenter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravador.RTNativeCallBack;
import com.bravador.RTVideoLive;
import com.bravador.stub.CameraStandIn;
import com.bravador.stub.ShadowRTVideoLive;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.ui.LiveScreen;
import com.dormenix.ui.RtLivePlayActivity;
import com.drasatix.Const;
import com.rt_ufo_together.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtLivePlayPresenterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<RtLivePlayActivity> controller;
    RtLivePlayActivity activity;
    RtLivePlayPresenter presenter;

    void start(boolean withCard) {
        controller = LiveScreen.start(tmp.getRoot(), withCard, "127.0.0.1");
        activity = controller.get();
        presenter = activity.rtPresenter;
    }

    @After
    public void tearDown() {
        // Runs after every test so each screen is torn down before the next starts.
        controller.pause().stop().destroy();
    }

    String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * File.list returns null for a missing folder; that is read as no files.
     */
    String[] files(File dir, String suffix) {
        String[] names = dir.list((d, name) -> name.endsWith(suffix));
        return names == null ? new String[0] : names;
    }

    @Test
    public void heartbeatSetsCacheBySignalBandAndReportsTrafficDifference() {
        start(false);
        // Stops the timer so only the explicit run() calls below move the heartbeat.
        presenter.mTimer.cancel(); // the test runs the one-second ticks itself
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Each pair is a signal reading and the cache count it must set: -40 gives 1, -65 gives 2,
        // -75 gives 3, -90 gives 5.
        int[][] bands = {{-40, 1}, {-65, 2}, {-75, 3}, {-90, 5}};
        String[] labels = {"信号强度：60 [最好]", "信号强度：35 [较好]", "信号强度：25 [一般]", "信号强度：10 [较差]"};
        for (int i = 0; i < bands.length; i++) {
            shadowOf(info).setRssi(bands[i][0]);
            presenter.mTimerTask.run();
            assertEquals(bands[i][1], (int) ReflectionHelpers.getStaticField(ShadowRTVideoLive.class, "cacheFrameNum"));
            assertEquals(labels[i], text(activity.rtTvWifiSignal));
        }
        // A strong signal on the relay line (3) asks for -1; a reading outside 0..-100 changes nothing.
        ReflectionHelpers.setField(presenter, "currentSocketLine", 3);
        shadowOf(info).setRssi(-40);
        presenter.mTimerTask.run();
        assertEquals(-1, (int) ReflectionHelpers.getStaticField(ShadowRTVideoLive.class, "cacheFrameNum"));
        // A reading of -110 is out of range, so -1 from the previous tick stays.
        shadowOf(info).setRssi(-110);
        presenter.mTimerTask.run();
        assertEquals(-1, (int) ReflectionHelpers.getStaticField(ShadowRTVideoLive.class, "cacheFrameNum"));

        RTVideoLive.stop();
        // Two ticks reading 5000 then 8000 show 8000 - 5000 = 3000.
        ReflectionHelpers.setStaticField(ShadowRTVideoLive.class, "traffic", 5000);
        presenter.mTimerTask.run();
        ReflectionHelpers.setStaticField(ShadowRTVideoLive.class, "traffic", 8000);
        presenter.mTimerTask.run();
        assertEquals("流量：3000", text(activity.rtTvTraffic));
    }

    @Test
    public void phoneRecordingStopsAfterRecordLength() {
        // Set before the screen starts, as the screen reads it when recording starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE)
                .edit().putInt("recordLength", 1).commit();
        start(false);
        activity.rtBtnVideoRecord.performClick();
        // At 59 of 60 seconds recording is still on; one more second ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(presenter.isRecordOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(presenter.isRecordOn());
        assertEquals(View.GONE, activity.rtCtRecoredTime.getVisibility());
        assertEquals(activity.getString(R.string.rt_record_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decodedFramesAreHandedOnAgainAfterTheScreenStopsAndStarts() {
        start(false);
        controller.pause().stop();
        // Cleared while the screen is stopped.
        assertNull(RTNativeCallBack.videoDecodeSteamCallBack);
        controller.restart().resume();
        assertNotNull(RTNativeCallBack.videoDecodeSteamCallBack);
    }

    @Test
    public void resolutionCodesGiveLabels() {
        start(false);
        // Codes 2 and 3 both give 1920 x 1080; the JSON width and height stay 1280 x 720, so the
        // label follows the code.
        String[] labels = {"Resolution: 640 x 360", "Resolution: 1280 x 720", "Resolution: 1920 x 1080", "Resolution: 1920 x 1080"};
        for (int code = 0; code < 4; code++) {
            RTNativeCallBack.getInstance(activity).onSocketCallBack("socket_msg_receive", ("{\"type\":\"getvideostatus_res\",\"status\":1,\"resolution\":"
                    + code + ",\"mirror\":0,\"flip\":0,\"fps\":25,\"width\":1280,\"height\":720}").getBytes());
            assertEquals(labels[code], text(activity.rtTvResolution));
        }
    }

    @Test
    public void withCardPictureRecordAndRemoteDataAreTheDevicesAndFullCardIsShown() throws Exception {
        // Saved before start so the screen takes remote data from the start.
        SharedPreferenceUtils.setRvsRecevieState(RuntimeEnvironment.getApplication(), true);
        start(true);
        File card = CameraStandIn.getCardFolder();
        activity.rtBtnTakePic.performClick();
        // No toast straight after the click; it only comes after settle.
        assertNull(ShadowToast.getTextOfLatestToast()); // the device answers later
        CameraStandIn.settle();
        assertEquals(activity.getString(R.string.rt_take_picture_success), ShadowToast.getTextOfLatestToast());
        // The picture lands on the card, not the phone.
        assertEquals(1, files(card, ".jpg").length);

        activity.rtBtnVideoRecord.performClick();
        CameraStandIn.settle();
        assertEquals(activity.getString(R.string.rt_tf_recording), text(activity.rtCtRecoredTime));
        assertEquals(1, files(card, ".mp4").length);
        activity.rtBtnVideoRecord.performClick();
        CameraStandIn.settle();
        assertEquals(View.GONE, activity.rtCtRecoredTime.getVisibility());

        // Remote SNAP_OK / REC_OK are left to the device when it has a card: the screen decides at
        // once (a phone picture would show its toast), so nothing is left to wait for.
        ShadowToast.reset();
        CameraStandIn.sendRvsData("SNAP_OK".getBytes(), 9001);
        CameraStandIn.sendRvsData("REC_OK".getBytes(), 9001);
        CameraStandIn.settle();
        // No toast and no phone picture: with a card present the screen takes no action on these
        // messages.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, files(new File(Const.PHONE_SNAPSHOT_PATH), ".jpg").length);
        assertFalse(presenter.isRecordOn());

        CameraStandIn.setCardFull(true);
        CameraStandIn.settle();
        assertEquals(activity.getString(R.string.rt_sd_full), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.rtBtnTakePic.performClick();
        // Shown right after the click with no settle, so this toast comes from the full-card
        // state.
        assertEquals(activity.getString(R.string.rt_sd_full), ShadowToast.getTextOfLatestToast());
    }
}
