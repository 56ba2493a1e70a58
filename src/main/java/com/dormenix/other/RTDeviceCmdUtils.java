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

    public int StreamCheck(double lat, double lon, String sdcardPath) {
        return RTDeviceCmd.StreamCheck(lat, lon, sdcardPath);
    }

    public void StreamVideoWithMaks(String finishName, int day, int video_length, String mask) {
        RTDeviceCmd.StreamVideoWithMaks(finishName, day, video_length, mask);
    }

    public void StreamVideoFinish(String finishName, String urlPath) {
        RTDeviceCmd.StreamVideoFinish(finishName, urlPath);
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

    public void SetVideoChangeInfo(int numb, int speed_up, int back_ground, int luminance) {
        RTDeviceCmd.SetVideoChangeInfo(numb, speed_up, back_ground, luminance);
    }

    public void SetIspVideoParameter(int mSsMode, int mSsModeLv, int mColorTempMode, int mColorTempModelv) {
        RTDeviceCmd.SetIspVideoParameter(mSsMode, mSsModeLv, mColorTempMode, mColorTempModelv);
    }

    public void SetVideoEisInfo(int num) {
        RTDeviceCmd.SetVideoEisInfo(num);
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

    public void SetImagetrans(int parameter, int start, int end) {
        RTDeviceCmd.SetImagetrans(parameter, start, end);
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

    public void DownloadFile(String filename, int selFileType, int downloadSize, int fileSize) {
        RTDeviceCmd.DownloadFile(filename, selFileType, downloadSize, fileSize);
    }

    public void DownloadFileFinish(String f, int num, int num2) {
        RTDeviceCmd.DownloadFileFinish(f, num, num2);
    }

    public void DeleteFile(String filename, int selFileType) {
        RTDeviceCmd.DeleteFile(filename, selFileType);
    }
}
