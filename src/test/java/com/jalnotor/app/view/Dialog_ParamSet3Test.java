/*
 * Shows Dialog_ParamSet3 in a bare FragmentActivity, with fence altitude, fence distance, circle
 * radius and status bits as arguments. Values are submitted through the IME done action, and the
 * tests check range labels, refusal toasts, limit switches and status icons. The accepted values
 * are read from the stop listener after dismissing, always from the dialog the latest show made.
 */
package com.jalnotor.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Dialog_ParamSet3Test {

    private Dialog_ParamSet3 dialog;
    /**
     * Filled by the stop listener with altitude, distance and radius; null until the dialog stops.
     */
    private int[] reported;

    private View show(int altitude, int distance, int radius, int status1) {
        Bundle args = new Bundle();
        args.putInt("fence_altitude", altitude);
        args.putInt("fence_distance", distance);
        args.putInt("circle_radius", radius);
        args.putInt("status1", status1);
        dialog = new Dialog_ParamSet3();
        dialog.setArguments(args);
        dialog.setOnStopListener((a, d, r) -> reported = new int[]{a, d, r});
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // show commits the fragment later, so the looper is idled before the view is asked for;
        // without this, getView would give null.
        dialog.show(activity.getSupportFragmentManager(), "params");
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    private void done(View v, int id, String text) {
        EditText et = v.findViewById(id);
        et.setText(text);
        // The done action is how each value is submitted, as from the keyboard.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int image(View v, int id) {
        // Robolectric's drawable shadow gives the resource id the drawable was loaded from, so
        // icons are compared by id.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void closeAndCheck(int altitude, int distance, int radius) {
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(altitude + "," + distance + "," + radius, reported[0] + "," + reported[1] + "," + reported[2]);
    }

    @Test
    public void tabsSwitchPanelsAndStopReportsTheValues() {
        View v = show(100, 300, 20, 0);
        int[] tabs = {R.id.tv_paramSet, R.id.tv_check, R.id.tv_flight_data, R.id.tv_photography_set};
        int[] panels = {R.id.layout_paramsLeft, R.id.layout_paramsRight, R.id.layout_fly_data, R.id.layout_photo_set};
        // Tabs are clicked last to first, so the run ends back on the first tab.
        for (int t = tabs.length - 1; t >= 0; t--) {
            v.findViewById(tabs[t]).performClick();
            for (int p = 0; p < panels.length; p++) {
                assertEquals(p == t ? View.VISIBLE : View.GONE, v.findViewById(panels[p]).getVisibility());
            }
        }
        done(v, R.id.et_fence_altitude, "120");
        closeAndCheck(120, 300, 20);
    }

    @Test
    public void outOfRangeInputIsRefusedAndFenceDistanceCapsRadius() {
        View v = show(100, 300, 90, 0);
        // With a fence distance of 300, the radius range tops out at 100.
        assertEquals("(5~100m)", text(v, R.id.tv_circle_radius_range));
        done(v, R.id.et_fence_altitude, "10");
        assertEquals(dialog.getString(R.string.input_number_err), ShadowToast.getTextOfLatestToast());
        done(v, R.id.et_fence_distance, "80");
        // Distance 80 lowers the range's top to 80 and brings the radius of 90 down to it.
        assertEquals("(5~80m)", text(v, R.id.tv_circle_radius_range));
        assertEquals("80", text(v, R.id.et_circle_radius));
        done(v, R.id.et_fence_distance, "501");
        // The toast for distance 501 is cleared so the count below covers only the radius refusal;
        // the closing values show that 501 was not taken.
        ShadowToast.reset();
        done(v, R.id.et_circle_radius, "81");
        assertEquals("80", text(v, R.id.et_circle_radius));
        assertEquals(1, ShadowToast.shownToastCount());
        closeAndCheck(100, 80, 80);
    }

    @Test
    public void switchesTurnLimitsOffAndRestoreTheLastAccepted() {
        View v = show(100, 300, 90, 0);
        done(v, R.id.et_fence_altitude, "60");
        done(v, R.id.et_fence_distance, "60");
        // Turning the altitude limit off shows N/A and locks the field; turning it on again brings
        // back the last accepted 60, not the 100 first shown.
        v.findViewById(R.id.btn_max_alt).performClick();
        assertEquals("N/A", text(v, R.id.et_fence_altitude));
        assertFalse(v.findViewById(R.id.et_fence_altitude).isEnabled());
        assertEquals(R.mipmap.btn_disable, image(v, R.id.btn_max_alt));
        v.findViewById(R.id.btn_max_alt).performClick();
        assertEquals("60", text(v, R.id.et_fence_altitude));
        assertTrue(v.findViewById(R.id.et_fence_altitude).isEnabled());
        assertEquals(R.mipmap.btn_enable, image(v, R.id.btn_max_alt));

        v.findViewById(R.id.btn_max_distance).performClick();
        // With the distance limit off, the radius range goes back to (5~100m); turning the limit
        // on again shows the radius at the distance, 60.
        assertEquals("(5~100m)", text(v, R.id.tv_circle_radius_range));
        done(v, R.id.et_circle_radius, "90");
        v.findViewById(R.id.btn_max_distance).performClick();
        assertEquals("60", text(v, R.id.et_circle_radius));
        v.findViewById(R.id.btn_max_alt).performClick();
        // An altitude limit that is off is reported as 2000.
        closeAndCheck(2000, 60, 60);
    }

    @Test
    public void radiusIsTakenWhenTheDistanceIsZero() {
        // Distance 0 puts no cap on the radius: 40 is taken with no toast.
        View v = show(100, 0, 20, 0);
        done(v, R.id.et_circle_radius, "40");
        assertEquals(0, ShadowToast.shownToastCount());
        closeAndCheck(100, 0, 40);
    }

    @Test
    public void loadShowsOffLimitsAndStatusBits() {
        // On load, an altitude of 0 and a distance of 2000 both show as switched off, and a radius
        // of 0 is raised to 5.
        View v = show(0, 2000, 0, 0x50);
        assertEquals("N/A", text(v, R.id.et_fence_altitude));
        assertFalse(v.findViewById(R.id.et_fence_distance).isEnabled());
        assertEquals(R.mipmap.btn_disable, image(v, R.id.btn_max_distance));
        assertEquals("5", text(v, R.id.et_circle_radius));
        assertEquals(R.mipmap.status_check_err, image(v, R.id.btn_check_gyro_status));
        assertEquals(R.mipmap.status_check_ok, image(v, R.id.btn_check_barometer_status));
        assertEquals(R.mipmap.status_check_err, image(v, R.id.btn_check_compasss_status));
        assertEquals(R.mipmap.status_check_ok, image(v, R.id.btn_check_gps_status));
        // 0xA0 sets exactly the upper-nibble bits that 0x50 leaves clear, so each of the four
        // icons flips.
        v = show(100, 300, 20, 0xA0);
        assertEquals(R.mipmap.status_check_ok, image(v, R.id.btn_check_gyro_status));
        assertEquals(R.mipmap.status_check_err, image(v, R.id.btn_check_barometer_status));
        assertEquals(R.mipmap.status_check_ok, image(v, R.id.btn_check_compasss_status));
        assertEquals(R.mipmap.status_check_err, image(v, R.id.btn_check_gps_status));
    }
}
