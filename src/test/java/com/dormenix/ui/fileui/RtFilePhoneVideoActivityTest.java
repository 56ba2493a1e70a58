/*
 * Tests the phone video grid with an MP4 that is newer than an AVI, so the MP4 is at position 0
 * and the AVI at position 1, each with a thumbnail in the downloaded-thumbnail folder.
 * choosePlayer taps a cell, presses one button of the dialog that opens, and idles the main
 * looper. The tests cover the in-app player and the system ACTION_VIEW intent, the error toast for
 * a file gone from disk, and saving to the album. They also cover deleting, where the MP4's
 * thumbnail goes with it but rec.jpg stays.
 */
package com.dormenix.ui.fileui;

import static com.dormenix.ui.fileui.RtFilePhoneImageActivityTest.make;
import static com.dormenix.ui.fileui.RtFilePhoneImageActivityTest.useThisTestsStorage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.dormenix.standin.MediaStoreStandIn;
import com.drasatix.Const;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RtFilePhoneVideoActivityTest {
    RtFilePhoneVideoActivity activity;
    GridView grid;
    File mov, avi, movThumb, aviThumb;

    @Before
    public void openGridOfTwoVideos() throws Exception {
        useThisTestsStorage();
        avi = make(Const.PHONE_RECORD_PATH, "rec.avi", 1000000000000L);
        // This file is 5 s newer than rec.avi, which puts it first in the grid.
        mov = make(Const.PHONE_RECORD_PATH, "MOV_0001.mp4", 1000000005000L);
        movThumb = make(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH, "MOV_0001.jpg", 1000000000000L);
        aviThumb = make(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH, "rec.jpg", 1000000000000L);
        activity = Robolectric.buildActivity(RtFilePhoneVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.rtGridView;
    }

    /**
     * The button is a DialogInterface constant: BUTTON_POSITIVE opens the in-app player and
     * BUTTON_NEUTRAL the system viewer, as the test below shows.
     */
    void choosePlayer(int position, int button) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapPlaysInAppOrInSystemPlayerAndVanishedFileIsAnError() {
        choosePlayer(0, DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RtFilePhoneVideoPlayActivity player = Robolectric.buildActivity(RtFilePhoneVideoPlayActivity.class, intent).setup().get();
        // The shadow returns the path handed to the VideoView; playback starts by itself, and each
        // click on rtBtnPlay switches between pause and play.
        assertEquals(mov.getAbsolutePath(), shadowOf(player.rtVideoView).getVideoPath());
        assertTrue(player.rtVideoView.isPlaying());
        player.rtBtnPlay.performClick();
        assertFalse(player.rtVideoView.isPlaying());
        player.rtBtnPlay.performClick();
        assertTrue(player.rtVideoView.isPlaying());

        choosePlayer(0, DialogInterface.BUTTON_NEUTRAL);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.rt_ufo_together.android7.fileprovider", intent.getData().getAuthority());

        // The file is deleted after the grid is built, so the cell is still listed, and tapping it
        // shows rt_fileError instead of the player dialog.
        avi.delete();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(activity.getString(R.string.rt_fileError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressSavesToAlbumAndDeleteTakesOnlyAMovThumbnail() throws IOException {
        MediaStoreStandIn.register();
        grid.getChildAt(0).showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_download_to_album).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/DroneCam/DroneCam_video/MOV_0001.mp4");
        assertArrayEquals("MOV_0001.mp4".getBytes(), Files.readAllBytes(saved.toPath()));

        // Both deletes target position 0: the first removes MOV_0001.mp4, and the AVI then moves
        // up to position 0. The idle call after each lets the list refresh.
        for (int i = 0; i < 2; i++) {
            grid.getChildAt(0).showContextMenu();
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(mov.exists() || movThumb.exists() || avi.exists());
        assertTrue(aviThumb.exists());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
