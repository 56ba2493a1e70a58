/*
 * Runs a settings dialog with four tabs (parameters, sensor check, flight data, photo settings)
 * and three editable limits: fence altitude, fence distance and circle radius. onCreateView loads
 * the starting values and a sensor status bitmask from the fragment arguments, so the arguments
 * must be set before the dialog is shown. Keyboard "done" actions check each typed value against
 * its range and store it, and two toggle buttons switch the altitude and distance limits off with
 * the marker 2000. onStop hands the three current values to the registered listener. Static fields
 * carry the last accepted altitude and distance and the radius ceiling from one dialog instance to
 * the next.
 */
package com.jalnotor.app.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotor.app.R;
import com.jalnotor.app.activity.MainActivity_Control_Map;

/**
 * Handles clicks on the two limit toggle buttons through onClick; the tab buttons and editors use
 * their own anonymous listeners.
 */
public class Dialog_ParamSet3 extends DialogFragment implements View.OnClickListener{

    private static final String TAG = "Dialog_ParamSet3";
    private GridView fly_record_gridview;
    RadioButton tv_paramSet;
    RadioButton tv_check;
    RadioButton tv_flight_data;
    RadioButton tv_photography_set;
    LinearLayout layoutParamsLeft;
    LinearLayout layoutParamsRight;
    LinearLayout layoutPhotoSet;
    LinearLayout layoutFlyData;

    public EditText et_fence_distance;
    public EditText et_fence_altitude;
    EditText et_circle_radius;
    private TextView tv_fence_altitude;
    private TextView tv_fence_distance;
    private TextView tv_circle_radius;

    /**
     * These hold the values reported in onStop; either 0 or 2000 loaded from the arguments puts
     * the matching limit in the off state.
     */
    private int fence_altitude = 0;
    private int fence_distance = 0;
    private int circle_radius = 0;
    /**
     * Stored in fence_altitude or fence_distance when a toggle turns a limit off, and read from
     * the arguments as meaning "off".
     */
    private static final int invalid_data = 2000;
    /**
     * Static, so these survive across dialog instances and are restored when a toggle turns back
     * on; they start at 0, so enabling a limit before any value has been accepted restores 0.
     */
    private static int last_altitude = 0;
    private static int last_distance = 0;
    /**
     * Accepted ranges: altitude 15 to 150 and distance 50 to 500, both inclusive; the radius floor
     * of 5 is also shown in the field when the loaded radius is 0.
     */
    private static final int max_fence_altitude = 150;
    private static final int min_fence_altitude = 15;
    private static final int max_fence_distance = 500;
    private static final int min_fence_distance = 50;
    private static final int min_circle_radius = 5;
    /**
     * Static and recomputed from the fence distance, capped at 100: a distance of 60 gives 60, a
     * distance of 300 gives 100. An instance loaded without an active distance keeps whatever an
     * earlier instance left here.
     */
    private static int max_circle_radius = 100;
    /**
     * Sensor status bitmask from the arguments; only bits 0x10 to 0x80 are read.
     */
    private int status1 = 0;
    private OnStopListener onStopListener;
    /**
     * btn_max_alt and btn_max_distance carry a "on"/"off" tag that onClick reads to decide which
     * way to toggle.
     */
    ImageView btn_check_gyro_status, btn_check_barometer_status,
            btn_check_compasss_status, btn_check_gps_status, btn_max_alt, btn_max_distance, btn_circle_radius;
    TextView  tv_circle_radius_range;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the DialogFragment places the returned view in its dialog.
        View view = inflater.inflate(R.layout.dialog_params_set3, null, false);
        tv_check = view.findViewById(R.id.tv_check);
        tv_paramSet = view.findViewById(R.id.tv_paramSet);
        tv_flight_data = view.findViewById(R.id.tv_flight_data);
        tv_photography_set = view.findViewById(R.id.tv_photography_set);
        layoutParamsLeft = view.findViewById(R.id.layout_paramsLeft);
        layoutParamsRight = view.findViewById(R.id.layout_paramsRight);
        layoutFlyData = view.findViewById(R.id.layout_fly_data);
        layoutPhotoSet = view.findViewById(R.id.layout_photo_set);

        et_fence_altitude = view.findViewById(R.id.et_fence_altitude);
        et_fence_distance = view.findViewById(R.id.et_fence_distance);
        et_circle_radius = view.findViewById(R.id.et_circle_radius);

        btn_check_gyro_status = view.findViewById(R.id.btn_check_gyro_status);
        btn_check_barometer_status = view.findViewById(R.id.btn_check_barometer_status);
        btn_check_compasss_status = view.findViewById(R.id.btn_check_compasss_status);
        btn_check_gps_status = view.findViewById(R.id.btn_check_gps_status);
        btn_max_alt = view.findViewById(R.id.btn_max_alt);
        btn_max_distance = view.findViewById(R.id.btn_max_distance);
        btn_circle_radius = view.findViewById(R.id.btn_circle_radius);
        tv_circle_radius_range = view.findViewById(R.id.tv_circle_radius_range);
        fly_record_gridview = view.findViewById(R.id.fly_record_gridview);

        tv_fence_altitude = view.findViewById(R.id.tv_fence_altitude);
        tv_fence_altitude.setSelected(true);
        tv_fence_distance = view.findViewById(R.id.tv_fence_distance);
        tv_fence_distance.setSelected(true);
        tv_circle_radius = view.findViewById(R.id.tv_circle_radius);
        tv_circle_radius.setSelected(true);
        tv_paramSet.setSelected(true);
        tv_photography_set.setSelected(true);

        // Only these two buttons are wired to this class's onClick, matching the two cases in its
        // switch.
        btn_max_alt.setOnClickListener(this);
        btn_max_distance.setOnClickListener(this);

        // Each tab handler makes exactly one of the four layouts visible and hides the other
        // three.
        tv_paramSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutParamsLeft.setVisibility(View.VISIBLE);
                layoutParamsRight.setVisibility(View.GONE);
                layoutFlyData.setVisibility(View.GONE);
                layoutPhotoSet.setVisibility(View.GONE);
            }
        });
        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutParamsLeft.setVisibility(View.GONE);
                layoutParamsRight.setVisibility(View.VISIBLE);
                layoutFlyData.setVisibility(View.GONE);
                layoutPhotoSet.setVisibility(View.GONE);
            }
        });
        tv_flight_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutParamsLeft.setVisibility(View.GONE);
                layoutParamsRight.setVisibility(View.GONE);
                layoutFlyData.setVisibility(View.VISIBLE);
                layoutPhotoSet.setVisibility(View.GONE);
            }
        });
        tv_photography_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutParamsLeft.setVisibility(View.GONE);
                layoutParamsRight.setVisibility(View.GONE);
                layoutFlyData.setVisibility(View.GONE);
                layoutPhotoSet.setVisibility(View.VISIBLE);
            }
        });

        // Acts only on IME_ACTION_DONE with non-empty text. An out-of-range value shows a toast
        // and returns false, leaving both stored values as they were. For example, 200 is rejected
        // and 120 is stored in fence_altitude and last_altitude. A parse failure returns true.
        et_fence_altitude.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Empty text is ignored here: nothing changes and the handler returns false.
                    if (et_fence_altitude.getText().toString().length() > 0) {
                        String text = null;
                        Log.d(TAG, "onEditorAction: et_fence_altitude");
                        try {
                            text = et_fence_altitude.getText().toString();
                            int altitude = Integer.parseInt(text);
                            if(altitude < min_fence_altitude ||altitude >max_fence_altitude){
                                Toast.makeText(getContext(), R.string.input_number_err, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            fence_altitude = altitude;
                            last_altitude = altitude;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return true;
                        }
                    }
                }
                return handled;
            }
        });
        // Uses the same done, range and parse handling as the altitude editor, but an accepted
        // distance also resets the radius ceiling and its range label.
        et_fence_distance.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_fence_distance.getText().toString().length() > 0) {
                        String text = null;
                        try {
                            text = et_fence_distance.getText().toString();
                            int distance = Integer.parseInt(text);
                            if(distance < min_fence_distance || distance >max_fence_distance){
                                Toast.makeText(getContext(), R.string.input_number_err, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            fence_distance = distance;
                            last_distance = distance;
                            // The circle radius may not exceed the fence distance, capped at 100 m
                            max_circle_radius = fence_distance;
                            if(max_circle_radius > 100){
                                max_circle_radius = 100;
                            }
                            tv_circle_radius_range.setText("(" + min_circle_radius + "~" + max_circle_radius + "m)");
                            // Clamps the radius field only downward. With a new ceiling of 60 and
                            // "80" in the field, both the field and circle_radius become 60. A
                            // value already within range is left alone, and circle_radius keeps
                            // its last accepted value.
                            if(et_circle_radius.getText().toString().length() > 0) {
                                try {
                                    int Mradius = Integer.parseInt(et_circle_radius.getText().toString());
                                    if (Mradius > max_circle_radius) {
                                        circle_radius = max_circle_radius;
                                        et_circle_radius.setText("" + circle_radius);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return true;
                        }
                    }
                }
                return handled;
            }
        });
        // A rejected value or empty text shows a toast and restores the last accepted
        // circle_radius in the field, so the field never keeps an unaccepted number after "done".
        // For example, with a ceiling of 60, typing 70 brings back the previous radius.
        et_circle_radius.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                String text = null;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_circle_radius.getText().toString().length() > 0) {
                        try {
                            text = et_circle_radius.getText().toString();
                            int radius = Integer.parseInt(text);
                            // The check against fence_distance is skipped for 0 (no limit); while
                            // the distance is switched off (2000) it never rejects anything.
                            if(radius < min_circle_radius || radius > max_circle_radius || (fence_distance != 0 && radius > fence_distance)){
                                Toast.makeText(getContext(), R.string.input_number_err, Toast.LENGTH_SHORT).show();
                                et_circle_radius.setText("" + circle_radius);
                                return false;
                            }
                            circle_radius = radius;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return true;
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.input_number_err, Toast.LENGTH_SHORT).show();
                        et_circle_radius.setText("" + circle_radius);
                    }
                }
                return handled;
            }
        });
        // Bundle.getInt returns 0 for a missing key, so a missing limit loads as off and a missing
        // status as all sensors OK.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fence_altitude = bundle.getInt("fence_altitude");
            fence_distance = bundle.getInt("fence_distance");
            circle_radius = bundle.getInt("circle_radius");
            status1 = bundle.getInt("status1");
            Log.d(TAG, "get fence_altitude:" + fence_altitude + " fence_distance:" + fence_distance + " circle_radius:" + circle_radius);
            // In the off state fence_altitude keeps the raw loaded value, 0 or 2000, and onStop
            // reports it unchanged unless the toggle is used.
            if (invalid_data == fence_altitude || fence_altitude == 0){
                et_fence_altitude.setText("N/A");
                et_fence_altitude.setEnabled(false);
                btn_max_alt.setImageResource(R.mipmap.btn_disable);
                btn_max_alt.setTag("off");
            }else {
                et_fence_altitude.setText(""+ fence_altitude);
                btn_max_alt.setImageResource(R.mipmap.btn_enable);
                btn_max_alt.setTag("on");
            }
            // The distance limit follows the same on/off rules as the altitude limit.
            if(invalid_data == fence_distance || fence_distance == 0){
                et_fence_distance.setText("N/A");
                et_fence_distance.setEnabled(false);
                btn_max_distance.setImageResource(R.mipmap.btn_disable);
                btn_max_distance.setTag("off");
            }else {
                et_fence_distance.setText("" + fence_distance);
                btn_max_distance.setImageResource(R.mipmap.btn_enable);
                btn_max_distance.setTag("on");
            }
            // A loaded radius of 0 only changes what the field shows (the minimum, 5);
            // circle_radius stays 0 until a value is accepted or clamped.
            if(circle_radius == 0){
                et_circle_radius.setText("" + min_circle_radius);
            }else {
                et_circle_radius.setText(""+circle_radius);
                Log.d("AlertDialog555", "Mradius = " + circle_radius);
            }
            // Bits 4-7 of status1 flag gyro, barometer, compass and GPS errors
            if((status1&0x10)==0x10){
                btn_check_gyro_status.setImageResource(R.mipmap.status_check_err);
            }else {
                btn_check_gyro_status.setImageResource(R.mipmap.status_check_ok);
            }
            if((status1&0x20)==0x20){
                btn_check_barometer_status.setImageResource(R.mipmap.status_check_err);
            }else {
                btn_check_barometer_status.setImageResource(R.mipmap.status_check_ok);
            }
            if((status1&0x40)==0x40){
                btn_check_compasss_status.setImageResource(R.mipmap.status_check_err);
            }else {
                btn_check_compasss_status.setImageResource(R.mipmap.status_check_ok);
            }
            if((status1&0x80)==0x80){
                btn_check_gps_status.setImageResource(R.mipmap.status_check_err);
            }else {
                btn_check_gps_status.setImageResource(R.mipmap.status_check_ok);
            }
        }
        // Runs whether or not arguments were present, and sets the ceiling only when the distance
        // limit is active; otherwise both the static ceiling and the label stay as they were.
        if(fence_distance != invalid_data && fence_distance != 0){
            if (fence_distance > 100) {
                max_circle_radius = 100;
                tv_circle_radius_range.setText("(" + min_circle_radius + "~" + max_circle_radius + "m)");
            } else{
                max_circle_radius = fence_distance;
                tv_circle_radius_range.setText("(" + min_circle_radius + "~" + max_circle_radius + "m)");
            }
        }

        // Removes the dialog's title bar so only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The flight-record grid uses the adapter held in a static field of
        // MainActivity_Control_Map, so it shows that shared adapter's data.
        fly_record_gridview.setAdapter(MainActivity_Control_Map.adapter);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0;
        window.setAttributes(windowParams);
    }


    @Override
    public void onStop() {
        super.onStop();

        if (onStopListener != null) {
            onStopListener.onStop(fence_altitude, fence_distance,circle_radius);
            Log.d("AlertDialog333","Maltitude: " + fence_altitude + ", Mdistance = " +fence_distance + ", Mradius = " +circle_radius);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_max_alt:
                Log.d(TAG, "onClick: " + fence_altitude);
                if(btn_max_alt.getTag() == "off"){
                    btn_max_alt.setImageResource(R.mipmap.btn_enable);
                    et_fence_altitude.setText(""+ last_altitude);
                    et_fence_altitude.setEnabled(true);
                    fence_altitude = last_altitude;
                    btn_max_alt.setTag("on");
                }else{
                    btn_max_alt.setImageResource(R.mipmap.btn_disable);
                    et_fence_altitude.setText(R.string.INVALID_DATA);
                    et_fence_altitude.setEnabled(false);
                    fence_altitude = invalid_data;
                    btn_max_alt.setTag("off");
                }
                break;

            case R.id.btn_max_distance:
                if(btn_max_distance.getTag() == "off"){
                    btn_max_distance.setImageResource(R.mipmap.btn_enable);
                    et_fence_distance.setText(""+ last_distance);
                    et_fence_distance.setEnabled(true);
                    fence_distance = last_distance;
                    btn_max_distance.setTag("on");
                    // When distance comes back on, the radius is pulled down to last_distance only
                    // if that distance is non-zero, at most 100 and smaller than the radius. For
                    // example, a last distance of 60 with a radius of 80 gives 60, while a last
                    // distance of 150 leaves the radius unchanged.
                    if (last_distance < circle_radius && last_distance != 0 && last_distance <= 100) {
                        circle_radius = last_distance;
                        et_circle_radius.setText("" + circle_radius);
                        Log.d("AlertDialog666", "et_circle_radius = " + last_distance + ", circle_radius" + circle_radius);
                    }
                }else{
                    btn_max_distance.setImageResource(R.mipmap.btn_disable);
                    et_fence_distance.setText(R.string.INVALID_DATA);
                    et_fence_distance.setEnabled(false);
                    fence_distance = invalid_data;
                    btn_max_distance.setTag("off");
                    // With no distance limit, the radius ceiling goes back to the fixed 100.
                    max_circle_radius = 100;
                    tv_circle_radius_range.setText("(" + min_circle_radius + "~" + max_circle_radius + "m)");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Receives altitude, distance and radius in the order they are passed in onStop.
     */
    public interface OnStopListener{
        void onStop(int altitude, int distance, int radius);
    }

    /**
     * Returns whatever listener was last set, or null if none was set.
     */
    public OnStopListener getOnStopListener() {
        return onStopListener;
    }

    /**
     * Must be called before the dialog stops for onStop to report anything; passing null turns
     * reporting off.
     */
    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

}
