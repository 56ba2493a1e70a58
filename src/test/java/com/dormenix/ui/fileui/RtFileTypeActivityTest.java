/*
 * Checks that each of the chooser's three buttons starts its screen, and that each phone screen,
 * opened on empty storage, adds one rt_nodata toast.
 */
package com.dormenix.ui.fileui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drasatix.Const;
import com.rt_ufo_together.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RtFileTypeActivityTest {

    @Test
    public void choicesOpenTheirScreensAndEmptyPhoneFoldersSayNoData() {
        Const.setFileFolder("DroneCam"); // this test's storage, nothing in it
        RtFileTypeActivity chooser = Robolectric.buildActivity(RtFileTypeActivity.class).setup().get();
        int[] buttons = {R.id.rt_btn_phone_image, R.id.rt_btn_phone_video, R.id.rt_btn_sd_video};
        Class<?>[] screens = {RtFilePhoneImageActivity.class, RtFilePhoneVideoActivity.class, RtFileSDVideoActivity.class};
        // The toast count grows across iterations, 1 after the first screen and 2 after the
        // second; for the SD screen only the started intent is checked.
        for (int i = 0; i < 3; i++) {
            chooser.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(chooser).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i < 2) {
                Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
                assertEquals(i + 1, ShadowToast.shownToastCount());
                assertEquals(chooser.getString(R.string.rt_nodata), ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
