/*
 * Records the live screen's capture through a shadowed H.264 encoder into the phone's record
 * folder. Each encoded frame is 6 bytes: a start code, slice header 0x65 and the frame's first
 * luma byte, so the saved file can be read frame by frame. videoCaptureRecord toggles, answering 1
 * when recording starts and 0 when it stops. A record length of one minute, stored in preferences
 * before the screen starts, ends a second capture on its own when the looper is advanced.
 */
package com.dormenix.other;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;

import com.dormenix.presenter.RtLivePlayPresenter;
import com.dormenix.ui.LiveScreen;
import com.dormenix.ui.RtLivePlayActivity;
import com.drasatix.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureRecordTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void captureRecordingGoesThroughEncoderIntoMp4() throws Exception {
        // The phone's H.264 encoder: each NV12 frame comes out as one IDR slice holding its first luma byte.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1280 * 720 * 3 / 2, 64,
                (in, out) -> out.put(new byte[]{0, 0, 0, 1, 0x65, in.get(0)})));
        // A 64-bit ABI is reported, as the screen's setup expects.
        ShadowBuild.setSupported64BitAbis(new String[]{"arm64-v8a"});
        RuntimeEnvironment.getApplication().getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE)
                .edit().putInt("recordLength", 1).commit();
        ActivityController<RtLivePlayActivity> controller = LiveScreen.start(tmp.getRoot(), false, "127.0.0.1");
        RtLivePlayPresenter presenter = controller.get().rtPresenter;
        assertEquals(1, presenter.videoCaptureRecord());
        File dir = new File(Const.PHONE_RECORD_PATH);
        // Waits for at least 3 frames of 6 bytes, 18 bytes in all.
        LiveScreen.settleUntil(() -> {
            File[] files = dir.listFiles();
            return files != null && files.length > 0 && files[0].length() >= 3 * 6;
        });
        assertEquals(0, presenter.videoCaptureRecord());

        File[] mp4 = dir.listFiles();
        byte[] data = Files.readAllBytes(mp4[0].toPath());
        assertTrue(data.length >= 3 * 6);
        // Offset 4 is the slice header of the first frame.
        assertEquals(0x65, data[4]);
        // Successive frames differ (the capture changes its picture), so each reached the file.
        assertNotEquals(data[5], data[11]);

        // At the record length (1 minute) the capture recording stops with the flags.
        assertEquals(1, presenter.videoCaptureRecord());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(presenter.isRecordOn());
        // After the timed stop the recorder's capture field is cleared to null.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "videoCaptureRecord"), "rtVideoCapture"));
        controller.pause().stop().destroy();
    }
}
