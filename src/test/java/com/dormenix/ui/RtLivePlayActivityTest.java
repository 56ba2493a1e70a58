/*
 * Drives the live screen through LiveScreen.start, which builds the service and the activity
 * against CameraStandIn and waits until the spinner goes. It then checks what the screen shows and
 * what it sends to the camera. Each test calls start once, with a fresh temporary folder as phone
 * storage, and tearDown walks the controller through pause, stop and destroy after every test. The
 * checks cover the readouts, reconnecting after a dropped link, the connect-failure toast, a
 * snapshot and a recording written to the phone, split view, the camera settings, touch handling
 * and remote data messages.
 */
package com.dormenix.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.bravador.RTNativeCallBack;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.drasatix.Const;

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
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtLivePlayActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * This is set only by start, so every test must call start before tearDown runs, or tearDown
     * throws on a null controller.
     */
    ActivityController<RtLivePlayActivity> controller;
    RtLivePlayActivity activity;

    void start(boolean withCard, String ip) {
        controller = LiveScreen.start(tmp.getRoot(), withCard, ip);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Reads a private static int of CameraStandIn by name through reflection. The tests below read
     * "flip", "recordWidth", "recordHeight" and "saturation" there after the screen's commands
     * have been settled.
     */
    static int camera(String name) {
        return ReflectionHelpers.getStaticField(CameraStandIn.class, name);
    }

    /**
     * Builds the event with down time, event time and meta state all 0 and dispatches it straight
     * to the right TextureView, so the coordinates are view-local.
     */
    void touch(int action, float x, float y) {
        activity.rtTextureViewRight.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void streamStartsWithReadoutsAndRetriesWhenLost() throws Exception {
        // The RSSI is set before start so that the first signal readout already uses -65; the
        // "信号强度" text asserted below is derived from it.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-65);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        start(false, "127.0.0.1");
        assertEquals("Resolution: 1280 x 720", activity.rtTvResolution.getText().toString());
        assertEquals("TCP模式", activity.rtTvSocketModel.getText().toString());
        assertEquals(View.GONE, activity.rtProgressBar.getVisibility());
        // FPS and traffic only grow as frames arrive. The pattern [1-9]\d* rejects "0", so "FPS:
        // 25" matches and "FPS: 0" does not.
        LiveScreen.settleUntil(() -> activity.rtTvFps.getText().toString().matches("FPS: [1-9]\\d*")
                && activity.rtTvTraffic.getText().toString().matches("流量：[1-9]\\d*")
                && activity.rtTvCacheNum.getText().toString().startsWith("缓存："));
        // settleUntil also returns quietly after its 10 s, so these assertions are the actual
        // check.
        assertNotEquals("FPS: 0", activity.rtTvFps.getText().toString());
        assertTrue(activity.rtTvCacheNum.getText().toString().startsWith("缓存："));
        assertEquals("信号强度：35 [较好]", activity.rtTvWifiSignal.getText().toString());
        assertNotEquals("流量：0", activity.rtTvTraffic.getText().toString());

        // The link drops: the spinner shows, and the screen connects and plays again.
        CameraStandIn.dropLink();
        CameraStandIn.settle();
        // This is read after a single settle, before the reconnect can bring the spinner down
        // again.
        assertEquals(View.VISIBLE, activity.rtProgressBar.getVisibility());
        LiveScreen.settleUntil(() -> CameraStandIn.isConnected() && activity.rtProgressBar.getVisibility() == View.GONE);
        assertTrue(CameraStandIn.isConnected());
        assertEquals(View.GONE, activity.rtProgressBar.getVisibility());
    }

    @Test
    public void connectFailIsShown() {
        // LiveScreen.start still returns here, because its wait for the spinner ends after at most
        // 10 s even if the stream never starts.
        start(false, "127.0.0.2");
        assertEquals(activity.getString(com.rt_ufo_together.R.string.connect_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(CameraStandIn.isConnected());
    }

    @Test
    public void takePictureWritesJpegToPhone() throws Exception {
        start(false, "127.0.0.1");
        activity.rtBtnTakePic.performClick();
        // waitForFile returns the first non-empty .jpg, or null after 10 s; a null here makes
        // readAllBytes throw, which fails the test.
        File jpeg = LiveScreen.waitForFile(Const.PHONE_SNAPSHOT_PATH, ".jpg");
        byte[] head = Files.readAllBytes(jpeg.toPath());
        // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the snapshot was written as a
        // JPEG.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals(activity.getString(com.rt_ufo_together.R.string.rt_take_picture_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordToPhoneRunsTimerAndWritesMp4() throws Exception {
        start(false, "127.0.0.1");
        activity.rtBtnVideoRecord.performClick();
        // The timer shows at once at zero; the wait below proves that it actually advances.
        assertEquals(View.VISIBLE, activity.rtCtRecoredTime.getVisibility());
        assertEquals("REC 00:00:00", activity.rtCtRecoredTime.getText().toString());
        // The negative lookahead rejects "REC 00:00:00", so the pattern matches only once a second
        // has counted, e.g. "REC 00:00:01".
        String running = "REC (?!00:00:00)\\d\\d:\\d\\d:\\d\\d";
        LiveScreen.settleUntil(() -> activity.rtCtRecoredTime.getText().toString().matches(running));
        assertTrue(activity.rtCtRecoredTime.getText().toString().matches(running));
        activity.rtBtnVideoRecord.performClick();
        assertEquals(View.GONE, activity.rtCtRecoredTime.getVisibility());
        File mp4 = LiveScreen.waitForFile(Const.PHONE_RECORD_PATH, ".mp4");
        // In an MP4 file the first box's type sits at bytes 4 to 7, and that type is "ftyp".
        assertEquals("ftyp", new String(Files.readAllBytes(mp4.toPath()), 4, 4));

        // A frame count while the device reports 0 fps leaves the time as it is.
        RTNativeCallBack.getInstance(activity).onSocketCallBack("socket_msg_receive", ("{\"type\":\"getvideostatus_res\",\"status\":1,"
                + "\"resolution\":1,\"mirror\":0,\"flip\":0,\"fps\":0,\"width\":1280,\"height\":720}").getBytes());
        String shown = activity.rtCtRecoredTime.getText().toString();
        // 50 is simply a nonzero frame count; the comparison is against the text captured just
        // before the call, so any change fails the test.
        activity.callBack_getSaveFrameCount(50);
        assertEquals(shown, activity.rtCtRecoredTime.getText().toString());
    }

    @Test
    public void splitRotateRecordSizeIspTopBarAndWifi() {
        start(false, "127.0.0.1");
        // The expected widths come from the display, e.g. a 480-pixel display gives 240 per
        // picture, and after progress 100 the left one gets 240 - 100 = 140.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        activity.rtBtnSplitScreen.performClick();
        assertEquals(width / 2, activity.rtTextureViewLeft.getLayoutParams().width);
        assertEquals(width / 2, activity.rtTextureViewRight.getLayoutParams().width);
        // The seek bar sets the gap between the two pictures.
        activity.rtSeekBar.setProgress(100);
        assertEquals(width / 2 - 100, activity.rtTextureViewLeft.getLayoutParams().width);
        activity.rtBtnRotate.performClick();
        // Each pair of clicks is followed by settle so that the commands reach the camera before
        // its fields are read: btn_2_7k sets 2560 x 1440, btn_4k sets width 3840 and btn_1080p
        // sets height 1080.
        activity.btn_2_7k.performClick();
        activity.btn_min.performClick();
        CameraStandIn.settle();
        assertEquals(1, camera("flip"));
        assertEquals(2560, camera("recordWidth"));
        assertEquals(1440, camera("recordHeight"));
        assertEquals(10, camera("saturation"));
        activity.btn_4k.performClick();
        activity.btn_max.performClick();
        CameraStandIn.settle();
        assertEquals(3840, camera("recordWidth"));
        assertEquals(-256, camera("saturation"));
        activity.btn_1080p.performClick();
        activity.btn_mid.performClick();
        CameraStandIn.settle();
        assertEquals(1080, camera("recordHeight"));
        assertEquals(50, camera("saturation"));

        // A drag moves the picture and is no tap; a tap fades the top bar out.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 110, 60);
        float[] matrix = new float[9];
        activity.rtTextureViewRight.getTransform(null).getValues(matrix);
        assertEquals(100f, matrix[Matrix.MTRANS_X], 0.01f);
        assertEquals(50f, matrix[Matrix.MTRANS_Y], 0.01f);
        // Advancing the main looper by 700 ms runs any delayed fade. After the drag the bar stays
        // visible, and only the tap that follows hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, activity.rtLayoutTop.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.INVISIBLE, activity.rtLayoutTop.getVisibility());

        activity.rtBtnOpenWifi.performClick();
        // Only the action of the started intent is checked, not its target.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void remoteDataTakesPictureTogglesRecordingAndShowsText() throws Exception {
        // The receive state is saved before start, so the screen already has it when it starts
        // handling remote data.
        SharedPreferenceUtils.setRvsRecevieState(RuntimeEnvironment.getApplication(), true);
        start(false, "127.0.0.1");
        // Only the first send's result is asserted; the later sends ignore theirs.
        assertTrue(CameraStandIn.sendRvsData("SNAP_OK".getBytes(), 9001));
        CameraStandIn.settle();
        assertNotNull(LiveScreen.waitForFile(Const.PHONE_SNAPSHOT_PATH, ".jpg"));
        CameraStandIn.sendRvsData("REC_OK".getBytes(), 9001);
        CameraStandIn.settle();
        // REC_OK turns recording on in the presenter, and the timer restarts at zero.
        assertTrue(activity.rtPresenter.isRecordOn());
        assertEquals("REC 00:00:00", activity.rtCtRecoredTime.getText().toString());
        CameraStandIn.sendRvsData("LOW BATTERY".getBytes(), 9001);
        CameraStandIn.settle();
        assertEquals("LOW BATTERY", ShadowToast.getTextOfLatestToast());
    }
}
