package com.dormenix.presenter;

import android.os.Bundle;

import com.dormenix.presenter.inter.RtSettingWifiView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and sets the device's Wi-Fi name, password and channel. Setting sends the channel first;
 * the name and password go once the device has taken the channel.
 */
public class RtSettingWifiPresenter extends RtBasePresenter<RtSettingWifiView> {

    String ssid = "";
    String pwd = "";
    boolean isSetting = false;// a set is in progress: answers to it are this screen's

    public RtSettingWifiPresenter(RtSettingWifiView view) {
        super(view);
        // Every socket event reaches this presenter until dettach unregisters it.
        EventBus.getDefault().register(this);
    }

    public void getWifiParams() {
        rtDeviceCmdUtils.GetDeviceParameter();
    }

    public void setWifiParams(int channel, String ssid, String ssidSuffix, String pwd) {
        // An empty suffix keeps the name as it is. "Cam" with suffix "01" becomes "Cam-01".
        this.ssid = ssidSuffix.isEmpty() ? ssid : ssid + "-" + ssidSuffix;
        this.pwd = pwd;
        // This must be set before SetChannel so that the channel answer is taken as this screen's.
        isSetting = true;
        rtDeviceCmdUtils.SetChannel(channel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(Bundle bundle) {
        // Only received messages are read; other socket_msg_type values are ignored.
        if (!"socket_msg_receive".equals(bundle.getString("socket_msg_type"))) {
            return;
        }
        try {
            JSONObject json = new JSONObject(bundle.getString("socket_msg_receive"));
            String cmd_type = json.getString("type");
            // A missing "status" throws JSONException, so that answer is dropped silently.
            int status = json.getInt("status");
            // The device parameters are shown whether or not a set is going on.
            if ("getdeviceparameter_res".equals(cmd_type) && status == 1) {
                mView.getWifiParamsCallBack(json.getInt("channel"), json.getString("ssid"), json.getString("pwd"));
            } else if (isSetting && "setchannel_res".equals(cmd_type)) {
                if (status == 1) {
                    // The saved name and password go only after the device has accepted the
                    // channel.
                    rtDeviceCmdUtils.SetWiFiParameters(0, ssid, pwd, "");
                } else {
                    // Clearing isSetting here means a later setwifiparameters answer is not
                    // reported again.
                    isSetting = false;
                    mView.setWifiParamsCallBack(false);
                }
            } else if (isSetting && "setwifiparameters_res".equals(cmd_type)) {
                isSetting = false;
                mView.setWifiParamsCallBack(status == 1);
            }
        } catch (JSONException e) {
            // Not a JSON answer (e.g. a binary list chunk): not ours.
        }
    }

    @Override
    public void onTimeOut() {
        // No time-out is set by this screen.
    }

    @Override
    public void dettach() {
        super.dettach();
        EventBus.getDefault().unregister(this);
    }
}
