/*
 * An Android screen that reads and edits a device's Wi-Fi channel, network name (split into a name
 * and a suffix) and password. The presenter is created in onCreate. Once OnServiceConnected fires,
 * the activity hands the presenter rtDeviceCmdUtils and asks it for the current values, which come
 * back through getWifiParamsCallBack to fill the fields. The OK button turns the spinner position
 * into a channel number and sends all the fields through setWifiParams. The result returns through
 * setWifiParamsCallBack as a toast, while tvChannel keeps showing the channel number for the
 * spinner's current position.
 */
package com.dormenix.ui.setui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rt_ufo_together.R;
import com.dormenix.presenter.RtSettingWifiPresenter;
import com.dormenix.presenter.inter.RtSettingWifiView;
import com.dormenix.ui.RtBaseActivity;

public class RtSettingWifiActivity extends RtBaseActivity implements RtSettingWifiView{


    TextView tvChannel;
    EditText etWifiName,etWifiNameSuffix,etWifiPwd;
    Spinner spChannel;
    Button btnOk;

    /**
     * Spinner positions 0 to 12 hold channels 1 to 13, position 13 holds 36 and position 14 holds
     * 149; the same index-to-channel arithmetic is repeated in both listeners and in
     * getWifiParamsCallBack.
     */
    String[] channelSet = {"1","2","3","4","5","6","7","8","9","10","11","12","13","36","149"};

    RtSettingWifiPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rt_activity_setting_wifi);
        setTitle(R.string.set_wifi);

        tvChannel = findViewById(R.id.tv_channel);
        spChannel = findViewById(R.id.sp_channel);
        etWifiName = findViewById(R.id.et_wifiName);
        etWifiNameSuffix = findViewById(R.id.et_wifiName_suffix);
        etWifiPwd = findViewById(R.id.et_wifiPwd);
        btnOk = findViewById(R.id.btn_ok);

        // The presenter is built first because OnServiceConnected and the OK listener both call
        // it.
        presenter = new RtSettingWifiPresenter(this);
        doBund();
        initUI();
    }

    public void initUI() {
        ArrayAdapter<String> channelList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, channelSet);
        spChannel.setAdapter(channelList);
        // Starts on channel 1 until the device's current values arrive and replace the selection.
        spChannel.setSelection(0,true);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no position matches, for example with nothing selected, chan stays 0 and is
                // sent as 0.
                int chan = 0;
                if(spChannel.getSelectedItemPosition() >= 0 && spChannel.getSelectedItemPosition() < 13){
                    chan = spChannel.getSelectedItemPosition() + 1;
                }else if(spChannel.getSelectedItemPosition() == 13){
                    // Position 13 gives 13 + 23 = 36.
                    chan = spChannel.getSelectedItemPosition() + 23;
                }else if(spChannel.getSelectedItemPosition() == 14){
                    // Position 14 gives 14 + 135 = 149.
                    chan = spChannel.getSelectedItemPosition() + 135;
                }

                String ssid = etWifiName.getText().toString();
                String ssid_suf = etWifiNameSuffix.getText().toString();
                String pwd = etWifiPwd.getText().toString();

                Log.d("RTSetWifi", "onClick: chan = " + chan +", ssid = " + ssid + ", ssid_suf = " + ssid_suf);

                // The presenter reports the outcome later through setWifiParamsCallBack rather
                // than returning it here.
                presenter.setWifiParams(chan,ssid,ssid_suf,pwd);
            }
        });
        spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("RTSetWifi", "onItemSelected: position = " + position);
                // Mirrors the OK button's mapping so the label shows the real channel number, for
                // example position 14 shows 14 + 135 = 149.
                if(position >= 0 && position < 13){
                    tvChannel.setText(""+ (position+1));
                }else if(position == 13){
                    tvChannel.setText(""+ (position+23));
                }else if(position == 14){
                    tvChannel.setText(""+ (position+135));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void OnServiceConnected() {
        // The presenter needs the command utility before getWifiParams can run, so these two calls
        // must stay in this order.
        presenter.setRtDeviceCmdUtils(rtDeviceCmdUtils);
        presenter.getWifiParams();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the doBund call made in onCreate, then detaches the presenter.
        unBund();
        presenter.dettach();
    }

    @Override
    public void getWifiParamsCallBack(int wifichannel, String ssid, String pwd) {
        etWifiPwd.setText(pwd);
        // The SSID is expected as "name-suffix", split at the last '-'; with no '-' in it the
        // whole SSID is the name and the suffix is empty.
        int dash = ssid.lastIndexOf("-");
        String pssid = dash < 0 ? ssid : ssid.substring(0, dash);
        String pssid_suf = dash < 0 ? "" : ssid.substring(dash + 1);
        Log.d("RTSetWifi", "getWifiParamsCallBack: pssid = " + pssid + ", pssid_suf = " + pssid_suf + ", wifichannel = " +wifichannel);
        etWifiName.setText(pssid);
        etWifiNameSuffix.setText(pssid_suf);
        // This reverses the spinner mapping, for example 36 - 23 = 13 and 149 - 135 = 14. Any
        // other channel value leaves both the label and the spinner unchanged.
        if(wifichannel >= 1 && wifichannel <=13){
            tvChannel.setText(""+wifichannel);
            // Passing false as the second argument sets the position without animating the
            // spinner.
            spChannel.setSelection(wifichannel-1,false);
        }else if(wifichannel == 36){
            tvChannel.setText(""+wifichannel);
            spChannel.setSelection(wifichannel-23,false);
        }else if(wifichannel == 149){
            tvChannel.setText(""+wifichannel);
            spChannel.setSelection(wifichannel-135,false);
        }
    }

    @Override
    public void setWifiParamsCallBack(boolean isSuccess) {
        // The only feedback for a set request is this short toast.
        if(isSuccess){
            Toast.makeText(this, R.string.rt_setting_command_success, Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, R.string.rt_setting_command_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
