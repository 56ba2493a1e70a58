/*
 * Checks which phone files the picture and video screens list and in what order. Files are created
 * in the snapshot, record and thumbnail folders, each with a number as the third argument to make.
 * The screen is then built and set up, and its adapter list is read as space-separated names. Only
 * the right extensions from the main folder appear, largest number first, and thumbnail folders
 * are left out.
 */
package com.dormenix.presenter;

import static com.dormenix.ui.fileui.RtFilePhoneImageActivityTest.make;
import static org.junit.Assert.assertEquals;

import com.dormenix.ui.fileui.RtFilePhoneImageActivity;
import com.dormenix.ui.fileui.RtFilePhoneVideoActivity;
import com.drasatix.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RtFilePhonePresenterTest {

    /**
     * Joins names with single spaces; an empty list gives an empty string.
     */
    static String names(ArrayList<File> files) {
        StringBuilder names = new StringBuilder();
        for (File file : files) {
            names.append(file.getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void picturesAreTheJpgsNewestFirstWithoutThumbnails() throws IOException {
        // The folder is set first because the path constants read below depend on it.
        Const.setFileFolder("DroneCam");
        make(Const.PHONE_SNAPSHOT_PATH, "old.jpg", 1000000000000L);
        make(Const.PHONE_SNAPSHOT_PATH, "new.jpg", 1000000009000L);
        make(Const.PHONE_SNAPSHOT_PATH, "mid.jpg", 1000000005000L);
        // A .txt file in the same folder is left out of the list.
        make(Const.PHONE_SNAPSHOT_PATH, "note.txt", 1000000007000L);
        // A .jpg in the thumbnail folder is not listed, even with a larger number than two of the
        // listed files.
        make(Const.PHONE_PIC_THUMBNAIL_PATH, "thumb.jpg", 1000000008000L);
        RtFilePhoneImageActivity screen = Robolectric.buildActivity(RtFilePhoneImageActivity.class).setup().get();
        assertEquals("new.jpg mid.jpg old.jpg", names(screen.rtMyAdapter.getList()));
    }

    @Test
    public void videosAreMp4AndAviNewestFirstWithoutThumbnails() throws IOException {
        Const.setFileFolder("DroneCam");
        make(Const.PHONE_RECORD_PATH, "a.mp4", 1000000000000L);
        make(Const.PHONE_RECORD_PATH, "b.avi", 1000000009000L);
        // A .jpg in the record folder is not a video.
        make(Const.PHONE_RECORD_PATH, "c.jpg", 1000000008000L);
        // An .mp4 in a thumbnail folder is left out.
        make(Const.PHONE_RECORD_THUMBNAIL_PATH, "d.mp4", 1000000007000L);
        make(Const.PHONE_RECORD_DOWNSD_THUMBNAIL_PATH, "e.jpg", 1000000006000L);
        RtFilePhoneVideoActivity screen = Robolectric.buildActivity(RtFilePhoneVideoActivity.class).setup().get();
        assertEquals("b.avi a.mp4", names(screen.rtMyAdapter.getList()));
    }
}
