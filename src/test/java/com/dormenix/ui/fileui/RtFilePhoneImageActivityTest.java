/*
 * Tests the phone picture grid over three files whose modification times put c.jpg first, b.jpg
 * second and a.jpg last, the order in which the grid shows them. make writes a file that holds its
 * own name, so copies can be checked by their content. useThisTestsStorage, which the video test
 * shares, points Const's folders at this test's storage. The tests cover opening the viewer at a
 * tapped position and paging on, the long-press dialog's save, share and delete, and a reload
 * after the folder is emptied.
 */
package com.dormenix.ui.fileui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.dormenix.standin.MediaStoreStandIn;
import com.drasatix.Const;
import com.rt_ufo_together.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RtFilePhoneImageActivityTest {
    ActivityController<RtFilePhoneImageActivity> controller;
    RtFilePhoneImageActivity activity;
    GridView grid;

    /**
     * Parent folders are created first; the time set here decides grid order, e.g. c.jpg at
     * ...3000 sorts ahead of b.jpg at ...2000.
     */
    public static File make(String folder, String name, long time) throws IOException {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        file.setLastModified(time);
        return file;
    }

    /**
     * Puts Const's folders in this test's storage and empties the FileProvider's static cache,
     * which still holds the storage roots of an earlier test.
     */
    public static void useThisTestsStorage() throws ReflectiveOperationException {
        Const.setFileFolder("DroneCam");
        // sCache is private and static, so reflection is needed to reach it; clearing it makes
        // FileProvider rebuild its roots from the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void openGridOfThreePictures() throws Exception {
        useThisTestsStorage();
        make(Const.PHONE_SNAPSHOT_PATH, "a.jpg", 1000000000000L);
        make(Const.PHONE_SNAPSHOT_PATH, "c.jpg", 1000000003000L);
        make(Const.PHONE_SNAPSHOT_PATH, "b.jpg", 1000000002000L);
        // setup takes the activity through create, start, postCreate, resume and visible; the idle
        // call then runs the posted work, so the grid has children before any test reads them.
        controller = Robolectric.buildActivity(RtFilePhoneImageActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.rtGridView;
    }

    @Test
    public void tapOpensViewerAtThatPictureAndItPagesOn() {
        assertEquals(Const.PHONE_SNAPSHOT_PATH, activity.rtTvFolder.getText().toString());
        // Position 1 is b.jpg, the second newest, so the viewer must open at index 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RtFilePhoneImageShowAcitivty viewer = Robolectric.buildActivity(RtFilePhoneImageShowAcitivty.class, intent).setup().get();
        assertEquals(1, viewer.rtViewPager.getCurrentItem());
        assertEquals("b.jpg", viewer.rtTvTitle.getText().toString());
        // Index 2 is a.jpg, the oldest file, and the title follows the pager.
        viewer.rtViewPager.setCurrentItem(2);
        assertEquals("a.jpg", viewer.rtTvTitle.getText().toString());
    }

    @Test
    public void longPressSavesToAlbumSharesAndDeletes() throws IOException {
        MediaStoreStandIn.register();
        File newest = activity.rtMyAdapter.getList().get(0);
        grid.getChildAt(0).showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_download_to_album).performClick();
        // The saved copy goes to DCIM/DroneCam/DroneCam_image/, built from the folder name given
        // in useThisTestsStorage.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/DroneCam/DroneCam_image/c.jpg");
        assertArrayEquals("c.jpg".getBytes(), Files.readAllBytes(saved.toPath()));

        grid.getChildAt(0).showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_share).performClick();
        // Share starts a chooser; the send intent sits inside it as EXTRA_INTENT, and its
        // EXTRA_STREAM holds the content Uri from the FileProvider.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.rt_ufo_together.android7.fileprovider", uri.getAuthority());
        assertEquals("c.jpg", uri.getLastPathSegment());

        grid.getChildAt(0).showContextMenu();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_delete).performClick();
        assertFalse(newest.exists());
        // The grid drops from three cells to two, so delete also updates the adapter.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void reloadOfAnEmptiedFolderEmptiesTheGrid() {
        // The screen is stopped before the folder is emptied, so restart and resume must reload
        // the list; the idle call then lets that reload reach the grid.
        controller.pause().stop();
        for (File file : new File(Const.PHONE_SNAPSHOT_PATH).listFiles()) {
            file.delete();
        }
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getCount());
    }
}
