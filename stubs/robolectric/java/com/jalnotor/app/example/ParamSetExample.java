package com.jalnotor.app.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.app.R;
import com.jalnotor.app.activity.MainActivity_Control_Map;
import com.jalnotor.app.bean.DroneStatusBean;
import com.jalnotor.app.view.Dialog_ParamSet3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Example, not a stand-in: parses a drone status frame with DroneStatusBean, shows
 * Dialog_ParamSet3 with its fence and status values in a plain FragmentActivity, which plays the
 * screen that opens it (and so holds the flight records of MainActivity_Control_Map.adapter),
 * types into it, and prints the flight records of its tab and what the OnStopListener reports
 * when it closes.
 * Run: mvn -B -o test -Dtest=ParamSetExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ParamSetExample {

    private View v;

    @Test
    public void run() {
        ByteBuffer frame = ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN);
        frame.put(2, (byte) 26).putInt(4, 1213456789).putInt(8, 312345678).putShort(12, (short) -12);
        frame.putShort(16, (short) 100).putShort(18, (short) 300).put(20, (byte) 90).put(21, (byte) 2).put(24, (byte) 0x50);
        DroneStatusBean bean = new DroneStatusBean();
        bean.getResult(frame.array(), 0);
        System.out.println("frame: lon " + bean.getLon() + " lat " + bean.getLat() + " altitude " + bean.getAltitude()
                + " mode " + bean.getFlightMode() + " fence " + bean.getFenceAltitude() + "/" + bean.getFenceDistance()
                + " radius " + bean.getCircleRadius() + " status1 0x" + Integer.toHexString(bean.getStatus1()));

        Bundle args = new Bundle();
        args.putInt("fence_altitude", bean.getFenceAltitude());
        args.putInt("fence_distance", bean.getFenceDistance());
        args.putInt("circle_radius", bean.getCircleRadius());
        args.putInt("status1", bean.getStatus1());
        Dialog_ParamSet3 dialog = new Dialog_ParamSet3();
        dialog.setArguments(args);
        dialog.setOnStopListener((altitude, distance, radius) ->
                System.out.println("onStop: altitude " + altitude + ", distance " + distance + ", radius " + radius));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainActivity_Control_Map.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{
                "2026-12-01 10:02  4 min 12 s  max 38 m", "2026-12-03 16:40  7 min 05 s  max 62 m", "2026-12-08 09:15  2 min 48 s  max 21 m"});
        dialog.show(activity.getSupportFragmentManager(), "params");
        ShadowLooper.idleMainLooper();
        v = dialog.getView();

        v.findViewById(R.id.tv_flight_data).performClick();
        ShadowLooper.idleMainLooper();
        GridView records = v.findViewById(R.id.fly_record_gridview);
        System.out.println("flight data tab: shown " + (v.findViewById(R.id.layout_fly_data).getVisibility() == View.VISIBLE));
        for (int i = 0; i < records.getChildCount(); i++) {
            System.out.println("  record: " + ((TextView) records.getChildAt(i)).getText());
        }

        v.findViewById(R.id.tv_check).performClick();
        System.out.println("check tab: sensor panel shown " + (v.findViewById(R.id.layout_paramsRight).getVisibility() == View.VISIBLE)
                + ", gyro " + icon(R.id.btn_check_gyro_status) + ", barometer " + icon(R.id.btn_check_barometer_status)
                + ", compass " + icon(R.id.btn_check_compasss_status) + ", gps " + icon(R.id.btn_check_gps_status));
        v.findViewById(R.id.tv_paramSet).performClick();
        done(R.id.et_fence_altitude, "10");
        System.out.println("altitude 10: toast '" + ShadowToast.getTextOfLatestToast() + "'");
        done(R.id.et_fence_altitude, "120");
        done(R.id.et_fence_distance, "80");
        System.out.println("distance 80: range " + text(R.id.tv_circle_radius_range) + ", radius " + text(R.id.et_circle_radius));
        v.findViewById(R.id.btn_max_alt).performClick();
        System.out.println("altitude switch off: " + text(R.id.et_fence_altitude) + ", " + icon(R.id.btn_max_alt));
        v.findViewById(R.id.btn_max_alt).performClick();
        System.out.println("altitude switch on: " + text(R.id.et_fence_altitude) + ", " + icon(R.id.btn_max_alt));
        v.findViewById(R.id.btn_max_distance).performClick();
        System.out.println("distance switch off: " + text(R.id.et_fence_distance) + ", range " + text(R.id.tv_circle_radius_range));

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    private void done(int id, String text) {
        EditText et = v.findViewById(id);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String icon(int id) {
        int res = shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
        return v.getResources().getResourceEntryName(res);
    }
}
