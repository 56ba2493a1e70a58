package com.dormenix.presenter.inter;

public interface RtSettingWifiView extends RtBaseView {

    /**
     * ssid is the device's whole name, "name-suffix".
     */
    void getWifiParamsCallBack(int wifichannel, String ssid, String pwd);

    void setWifiParamsCallBack(boolean isSuccess);
}
