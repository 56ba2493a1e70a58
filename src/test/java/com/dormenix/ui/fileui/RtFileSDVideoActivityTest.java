/*
 * Tests the SD-card video screen against CameraStandIn holding eleven card videos, MOV_sd01.mp4 to
 * MOV_sd11.mp4. The setup saves the loopback IP, registers a created UFOService's binder for
 * bindService, and waits for the camera to go idle before any screen is built. The test walks
 * through paging, download, delete and a missing card. Each step waits in waitUntil, which drives
 * the camera, the background threads and the main looper's delayed posts together, and fails if
 * its condition never holds.
 */
package com.dormenix.ui.fileui;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.UFOService;
import com.bravador.stub.CameraStandIn;
import com.dormenix.other.SharedPreferenceUtils;
import com.drasatix.Const;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RtFileSDVideoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File card;

    @Before
    public void cardAndService() throws Exception {
        CameraStandIn.reset();
        card = tmp.newFolder("card");
        CameraStandIn.setCardFolder(card);
        // %02d pads the number to two digits, e.g. i = 3 gives MOV_sd03.mp4.
        for (int i = 1; i <= 11; i++) {
            CameraStandIn.addCardVideo(String.format("MOV_sd%02d.mp4", i));
        }
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.setIP(app, "127.0.0.1");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UFOService.class),
                Robolectric.buildService(UFOService.class).create().get().onBind(null));
        CameraStandIn.awaitIdle();
    }

    /** Lets the camera, the download threads and the main looper (with its delayed posts) run. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each of up to 1000 rounds sleeps 10 ms for the threads, settles the camera and advances
        // the main looper by 100 ms; if the condition still fails, the assertTrue below fails the
        // test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            CameraStandIn.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the newest toast is compared, so an earlier matching toast does not count.
     */
    static boolean toastIs(RtFileSDVideoActivity a, int resId) {
        return a.getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardVideosAreListedLoadedMoreDownloadedAndDeleted() throws Exception {
        final RtFileSDVideoActivity a = Robolectric.buildActivity(RtFileSDVideoActivity.class).setup().get();
        // First page of 10 and the load-more cell; their thumbnails come one by one.
        final File lastThumb = new File(Const.PHONE_RECORD_THUMBNAIL_PATH, "MOV_sd10.jpg");
        // Waiting until the local thumbnail has the card copy's length shows that the last
        // thumbnail of the first page has been fully copied.
        final long thumbSize = new File(card, "MOV_sd10.jpg").length();
        waitUntil(() -> a.rtMyAdapter.getCount() == 11 && lastThumb.length() == thumbSize);
        assertEquals("/sdcard/MOV_sd01.mp4", a.rtMyAdapter.getList().get(0));
        // Ten videos plus the empty-string load-more cell make 11 entries.
        assertEquals("", a.rtMyAdapter.getList().get(10));

        // Tapping the load-more cell at 10 fetches the next page: MOV_sd11 takes index 10, and the
        // count becomes 12. Tapping the cell again, now at 11, yields sd_no_more and removes the
        // cell.
        a.rtGridView.performItemClick(null, 10, 10);
        waitUntil(() -> a.rtMyAdapter.getCount() == 12);
        assertEquals("/sdcard/MOV_sd11.mp4", a.rtMyAdapter.getList().get(10));
        a.rtGridView.performItemClick(null, 11, 11);
        waitUntil(() -> toastIs(a, R.string.sd_no_more));
        assertEquals(11, a.rtMyAdapter.getCount());

        // Tapping a video downloads it; matching lengths show the whole file arrived, and its
        // thumbnail lands in the downloaded-thumbnail folder.
        a.rtGridView.performItemClick(null, 0, 0);
        waitUntil(() -> toastIs(a, R.string.sd_download_success));
        assertEquals(new File(card, "MOV_sd01.mp4").length(), new File(Const.PHONE_RECORD_PATH, "MOV_sd01.mp4").length());
        assertTrue(new File(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH, "MOV_sd01.jpg").exists());

        // Position 1 is MOV_sd02; after the delete is confirmed, the list shifts up, so MOV_sd03
        // is at index 1.
        a.rtGridView.getOnItemLongClickListener().onItemLongClick(a.rtGridView, null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toastIs(a, R.string.sd_delete_success) && a.rtMyAdapter.getCount() == 11);
        assertFalse(new File(card, "MOV_sd02.mp4").exists());
        assertEquals("/sdcard/MOV_sd03.mp4", a.rtMyAdapter.getList().get(1));

        // The folder "none" is never created, so this screen finds no card.
        CameraStandIn.setCardFolder(new File(card, "none"));
        final RtFileSDVideoActivity noCard = Robolectric.buildActivity(RtFileSDVideoActivity.class).setup().get();
        waitUntil(() -> toastIs(noCard, R.string.sd_no_card));
        assertEquals(noCard.getString(R.string.sd_no_card), noCard.rtTvState.getText().toString());
        // More videos reaching a list with no load-more cell are still added.
        noCard.callBack_loadMoreVideoList(new ArrayList<>(Arrays.asList("/sdcard/MOV_sd12.mp4")));
        assertEquals(Arrays.asList("/sdcard/MOV_sd12.mp4", ""), noCard.rtMyAdapter.getList());
    }
}
