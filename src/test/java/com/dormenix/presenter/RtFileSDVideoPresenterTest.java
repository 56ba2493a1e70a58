/*
 * Tests the SD-card video presenter alone: its view is a dynamic proxy that records callbacks, and
 * its command wrapper records commands and never answers. Device replies are injected as Bundles
 * through receive, the way socket events arrive. The tests cover a length-prefixed file list that
 * comes in chunks, the thumbnail queue built from visible rows, refusals by the device, save names
 * that avoid existing files, download failures, and the rule that only one delete is outstanding
 * until it is answered or times out. Time-based steps are driven by idling the main looper.
 */
package com.dormenix.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dormenix.other.RTDeviceCmdUtils;
import com.dormenix.presenter.inter.RtFileSDVideoView;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The presenter's rules, against a device that records the commands sent and never answers. */
@RunWith(RobolectricTestRunner.class)
public class RtFileSDVideoPresenterTest {

    // Synchronized: a video download reports from its own thread.
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Command lines as sent, in order; each test compares it with the full expected sequence.
     */
    final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    Activity activity;
    RtFileSDVideoPresenter presenter;

    @Before
    public void setUp() {
        // A real activity so the presenter has a context for toasts and file paths.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy answers getMyContext with the activity, records every other call as its name
        // plus its arguments and returns null.
        RtFileSDVideoView view = (RtFileSDVideoView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RtFileSDVideoView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMyContext")) {
                        return activity;
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        presenter = new RtFileSDVideoPresenter(view);
        // Only the three commands these tests need are replaced; they record instead of reaching
        // any device.
        presenter.setRtDeviceCmdUtils(new RTDeviceCmdUtils() {
            @Override
            public void DownloadFile(String filename, int selFileType, int downloadSize, int tag) {
                sent.add("DownloadFile " + filename + " " + tag);
            }

            @Override
            public void DownloadFileFinish(String filename, int num, int tag) {
                sent.add("DownloadFileFinish " + filename + " " + num + " " + tag);
            }

            @Override
            public void DeleteFile(String filename, int selFileType) {
                sent.add("DeleteFile " + filename);
            }
        });
    }

    /**
     * Builds a socket Bundle; with null data it carries only the type and the int extra, like a
     * download result.
     */
    void receive(String type, byte[] data, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("socket_msg_type", type);
        if (data != null) {
            bundle.putString("socket_msg_receive", new String(data));
            bundle.putByteArray("socket_msg_receive_byte", data);
        }
        bundle.putInt(key, value);
        presenter.onSocketEvent(bundle);
    }

    void receive(byte[] chunk) {
        // An empty key with 0 is a throwaway extra, so a chunk Bundle is just the type and the
        // data.
        receive("socket_msg_receive", chunk, "", 0);
    }

    /**
     * Prefixes the text with its length as a 4-byte big-endian int; text.length() counts chars,
     * which equals the byte count for ASCII.
     */
    static byte[] sized(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeInt(text.length());
        bytes.write(text.getBytes());
        return bytes.toByteArray();
    }

    @Test
    public void binaryListIsReadInChunksUpToTheAnnouncedSize() throws Exception {
        // A header line and 18 video lines: 19 + 18 * 25 = 469 chars, so the prefixed array is 473
        // bytes long.
        StringBuilder text = new StringBuilder("/sdcard/list.txt,9\n");
        List<String> videos = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            videos.add(String.format("/sdcard/MOV_p%02d.mp4", i));
            text.append(videos.get(i - 1)).append(",1000\n");
        }
        byte[] all = sized(text.toString());
        // 469 is 0x1D5, so the low size byte is 0xD5, -43 as a Java byte.
        assertTrue(all[3] < 0); // a size byte that is negative as a Java byte
        // Chunks of 256 and 216 bytes leave one byte short, so nothing is reported until the last
        // byte comes in.
        receive(Arrays.copyOfRange(all, 0, 256));
        receive(Arrays.copyOfRange(all, 256, all.length - 1));
        assertTrue(calls.isEmpty());
        receive(Arrays.copyOfRange(all, all.length - 1, all.length));
        assertEquals(Arrays.asList("callBack_getVideoList" + Arrays.asList(videos)), calls);
        assertEquals(Arrays.asList("DownloadFileFinish filelist.txt 7 7"), sent);

        // Thumbnails go from the first video on, one at a time.
        assertEquals(0, (int) presenter.stack.peek());
        // Lets the delayed step run that takes the first row off the stack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The thumbnail name swaps .mp4 for .jpg and uses tag 4.
        assertEquals("DownloadFile /sdcard/MOV_p01.jpg 4", sent.get(1));

        calls.clear();
        // Error replies with the same size prefix map to the no-card and reading-card callbacks.
        receive(sized("error: sdcard not exist\n"));
        receive(sized("error: sdcard reading\n"));
        assertEquals(Arrays.asList("callBack_getVideoListNoSDCard", "callBack_getVideoListReadSDCard"), calls);
    }

    @Test
    public void visibleRowsAreFetchedFirstRowFirst() {
        // First row 5, 3 visible rows, 20 in all: rows 5 to 7 go on the stack with row 5 on top.
        presenter.setResetStack(5, 3, 20);
        assertEquals(Arrays.asList(7, 6, 5), presenter.stack);
    }

    @Test
    public void thumbnailsGoOnAfterARefusalTakeAviNamesAndWaitForAVideoDownload() {
        // An .avi name also becomes .jpg when its thumbnail is asked for.
        presenter.list = new ArrayList<>(Arrays.asList("/sdcard/MOV_a.avi", "/sdcard/MOV_b.mp4"));
        presenter.setResetStack(0, 1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("DownloadFile /sdcard/MOV_a.jpg 4", sent.get(sent.size() - 1));
        // The device refuses it, before any video was downloaded: the next pass still asks.
        String refused = "{\"type\":\"downloadfile_res\",\"status\":69378,\"tag\":4}";
        receive(refused.getBytes());
        presenter.setResetStack(1, 1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("DownloadFile /sdcard/MOV_b.jpg 4", sent.get(sent.size() - 1));
        receive(refused.getBytes());
        // While a video downloads, a scroll asks for no thumbnail, so the video keeps its name.
        presenter.downLoadVideo("/sdcard/MOV_b.mp4");
        presenter.setResetStack(0, 2, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A scroll during a video download leaves the pending name as the video's.
        assertEquals("/sdcard/MOV_b.mp4", presenter.downLoadFileName);
        // The device refuses the video: thumbnails go on.
        receive("{\"type\":\"downloadfile_res\",\"status\":69378,\"tag\":3}".getBytes());
        presenter.setResetStack(0, 1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the video is refused, the next pass asks for the first row's thumbnail again.
        assertEquals("/sdcard/MOV_a.jpg", presenter.downLoadFileName);
    }

    @Test
    public void saveNameAvoidsExistingFilesUpToFour() throws Exception {
        // The method is private, so it is reached by reflection.
        Method m = RtFileSDVideoPresenter.class.getDeclaredMethod("getFileSaveName", String.class, String.class);
        m.setAccessible(true);
        String v = activity.getFilesDir() + "/V";
        // No file there yet, so the name comes back as given.
        assertEquals(v + ".avi", m.invoke(presenter, v + ".avi", ".avi"));
        new File(v + ".avi").createNewFile();
        assertEquals(v + "(1).avi", m.invoke(presenter, v + ".avi", ".avi"));
        for (int i = 1; i <= 4; i++) {
            new File(v + "(" + i + ").avi").createNewFile();
        }
        // With (1) to (4) all present the answer stays (4); the count stops at four.
        assertEquals(v + "(4).avi", m.invoke(presenter, v + ".avi", ".avi"));
    }

    @Test
    public void failedDownloadsAreTold() {
        presenter.downLoadFileName = "/sdcard/MOV_0001.mp4";
        // isLarge 1 on a failed .mp4 shows the too-large toast.
        receive("socket_download_file_faile", null, "isLarge", 1);
        assertEquals(activity.getString(R.string.file_toLarge), ShadowToast.getTextOfLatestToast());
        receive("{\"type\":\"downloadfile_res\",\"status\":69378,\"tag\":3}".getBytes());
        // A refused thumbnail is ignored while a video download holds the device.
        presenter.isGetVideoThumbnail = false;
        receive("{\"type\":\"downloadfile_res\",\"status\":69378,\"tag\":4}".getBytes());
        presenter.downLoadFileName = "/sdcard/MOV_0001.jpg";
        // A failed .jpg download with isLarge 0 reports the thumbnail as failed.
        receive("socket_download_file_faile", null, "isLarge", 0);
        assertEquals(Arrays.asList("callBack_downLoadVideo[false]", "callback_downFileStatus[false]",
                "callBack_downLoadVideoThumbnail[false]"), calls);
        assertEquals(Arrays.asList("DownloadFileFinish /sdcard/MOV_0001.mp4 0 3",
                "DownloadFileFinish /sdcard/MOV_0001.jpg 4 4"), sent);
    }

    @Test
    public void secondDeleteWaitsUntilTheFirstIsAnsweredOrTimesOut() {
        presenter.deleteFile("/sdcard/MOV_0001.mp4");
        // Sent while the first delete is unanswered: neither sent nor reported.
        presenter.deleteFile("/sdcard/MOV_0002.mp4");
        assertEquals(Arrays.asList("callback_deleteingFile"), calls);
        // At 9900 ms nothing has fired; the timeout comes at the full 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertEquals(1, calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("callback_deleteingFile", "callBack_getDataTimeOut"), calls);
        // After the timeout a new delete is sent.
        presenter.deleteFile("/sdcard/MOV_0002.mp4");
        assertEquals(Arrays.asList("DeleteFile /sdcard/MOV_0001.mp4", "DeleteFile /sdcard/MOV_0002.mp4"), sent);
        // This delete adds no callback.
        assertEquals(2, calls.size());
    }
}
