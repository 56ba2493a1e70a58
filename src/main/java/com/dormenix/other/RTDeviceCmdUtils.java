package com.dormenix.other;

import com.bravador.RTDeviceCmd;

/**
 * The device commands as the service and the presenters call them; each passes on to RTDeviceCmd,
 * whose answers come back through RTNativeCallBack.
 */
public class RTDeviceCmdUtils {

    public void connectSocket(String ip) {
        RTDeviceCmd.connectSocket(ip);
    }

    public void disConnectSocket() {
        RTDeviceCmd.disConnectSocket();
    }

    public void setHeartBeatByte() {
        RTDeviceCmd.getHeartBeatByte();
    }

    public int StreamCheck(double lat, double lon, String customerID) {
        return RTDeviceCmd.StreamCheck(lat, lon, customerID);
    }

    public void StreamVideoWithMaks(String finishName, int day, int video_length, String mask) {
        RTDeviceCmd.StreamVideoWithMaks(finishName, day, video_length, mask);
    }

    public void StreamVideoFinish(String finishName, String mask) {
        RTDeviceCmd.StreamVideoFinish(finishName, mask);
    }

    public void SyncTime(int year, int month, int day, int hour, int minute, int second, String timeZone) {
        RTDeviceCmd.SyncTime(year, month, day, hour, minute, second, timeZone);
    }

    public void GetVideoStatus() {
        RTDeviceCmd.GetVideoStatus();
    }

    public void GetVersionInfo() {
        RTDeviceCmd.GetVersionInfo();
    }

    public void GetVideoChangeInfo() {
        RTDeviceCmd.GetVideoChangeInfo();
    }

    public void GetIspVideoParameter() {
        RTDeviceCmd.GetIspVideoParameter();
    }

    public void GetVideoEisInfo() {
        RTDeviceCmd.GetVideoEisInfo();
    }

    public void GetIsosensitive() {
        RTDeviceCmd.GetIsosensitive();
    }

    public void GetColortemp() {
        RTDeviceCmd.GetColortemp();
    }

    public void GetImagetrans() {
        RTDeviceCmd.GetImagetrans();
    }

    public void GetDeviceParameter() {
        RTDeviceCmd.GetDeviceParameter();
    }

    public void TakePicture(int type) {
        RTDeviceCmd.TakePicture(type);
    }

    public void SetRecordStatus(int parameter) {
        RTDeviceCmd.SetRecordStatus(parameter);
    }

    public void SetVideoChangeInfo(int pre_width, int pre_height, int rec_width, int rec_height) {
        RTDeviceCmd.SetVideoChangeInfo(pre_width, pre_height, rec_width, rec_height);
    }

    public void SetIspVideoParameter(int saturation, int sharpness, int brightness, int contrast) {
        RTDeviceCmd.SetIspVideoParameter(saturation, sharpness, brightness, contrast);
    }

    public void SetVideoEisInfo(int video_eis) {
        RTDeviceCmd.SetVideoEisInfo(video_eis);
    }

    public void SetImageEffect(int parameter) {
        RTDeviceCmd.SetImageEffect(parameter);
    }

    public void SetIsosensitive(int parameter) {
        RTDeviceCmd.SetIsosensitive(parameter);
    }

    public void SetColortemp(int parameter) {
        RTDeviceCmd.SetColortemp(parameter);
    }

    public void SetImagetrans(int imagetranswidth, int imagetransheight, int imagetranskbps) {
        RTDeviceCmd.SetImagetrans(imagetranswidth, imagetransheight, imagetranskbps);
    }

    public void setMirrorAndFlip(int type) {
        RTDeviceCmd.setMirrorAndFlip(type);
    }

    public void SetMIRROR(int mirringNum) {
        RTDeviceCmd.SetMIRROR(mirringNum);
    }

    public void SetChannel(int chnItem) {
        RTDeviceCmd.SetChannel(chnItem);
    }

    public void SetWiFiParameters(int mode, String SSID, String PWD, String StationKey) {
        RTDeviceCmd.SetWiFiParameters(mode, SSID, PWD, StationKey);
    }

    public void GetVideoList(int year, int month, int day) {
        RTDeviceCmd.GetVideoList(year, month, day);
    }

    public void LoadMoreVideoList() {
        RTDeviceCmd.LoadMoreVideoList();
    }

    public void DownloadFile(String filename, int selFileType, int downloadSize, int tag) {
        RTDeviceCmd.DownloadFile(filename, selFileType, downloadSize, tag);
    }

    public void DownloadFileFinish(String filename, int num, int tag) {
        RTDeviceCmd.DownloadFileFinish(filename, num, tag);
    }

    public void DeleteFile(String filename, int selFileType) {
        RTDeviceCmd.DeleteFile(filename, selFileType);
    }
}
