/*
 * Declares the native entry points the app calls. By their names they cover socket connection,
 * streaming, recording and image settings, file listing, download and deletion, time sync and
 * firmware upload. Every method is static and native, so the class keeps no Java state, and its
 * static block must load the shared libraries before any of them can bind. Only StreamCheck and
 * checkConnectState hand a value back; the rest return void, so nothing they fetch reaches the
 * caller through a return value.
 */
package com.bravador;

public class RTDeviceCmd {

    static {
        // Runs once, when the class is first initialised, and loads these four libraries in the
        // order written. If System.loadLibrary cannot find one it throws UnsatisfiedLinkError,
        // class initialisation fails, and no method here can be called.
        System.loadLibrary("SDL2");
        System.loadLibrary("mp4v2");
        System.loadLibrary("RtMain");
        System.loadLibrary("fdk-aac");
    }

   /**
    * Returns void despite its name, so the caller gets no bytes back from this call.
    */
   public static native void getHeartBeatByte();

   /**
    * Takes coordinates in degrees and the customer ID, and returns a status code whose meaning is
    * defined natively.
    */
   public static native int StreamCheck(double lat, double lon, String customerID);

   public static native void StreamVideoWithMaks(String finishName, int day, int video_length, String mask);

   public static native void StreamVideo(String finishName, int day, int video_length);

   public static native void StreamVideoFinish(String finishName, String mask);

   public static native void connectSocket(String ip);

   public static native void disConnectSocket();

   /**
    * Together with StreamCheck, one of only two methods whose result comes back directly to the
    * Java caller.
    */
   public static native boolean checkConnectState();

   public static native void setDebug(int status);

   public static native void setDebug2(int status, String debugPath);

   public static native void setWifi(int mode, String wifiname, String pass);

   public static native void setMirrorAndFlip(int type);

   public static native void upgradeFW();

   public static native void GetVideoList(int year, int month, int day);

   public static native void LoadMoreVideoList();

   public static native void GetRTSPURL(String chnName);

   /**
    * Takes the date and time as separate fields plus a time-zone string, so the caller splits its
    * clock value before calling.
    */
   public static native void SyncTime(int year, int month, int day, int hour, int minute, int second, String timeZone);

   public static native void GetTime(int type);

   public static native void GetVersionInfo();

   public static native void GetDeviceParameter();

   /**
    * Has the same parameter list as the second SetVideoParameters overload; the two differ only in
    * the native symbol they bind to.
    */
   public static native void SetRecordParameters(long parameter, int sharpen, int effect);

   public static native void TakePicture(int type);

   public static native void SetRecordStatus(int parameter);

   public static native void GetRecordStatus();

   public static native void SetSDFormat();

   public static native void GetSDSpace();

   public static native void SetRecordLength(int parameter);

   public static native void SetRecordAudioStatus(int parameter);

   public static native void SetLoopRecordStatus(int parameter);

   public static native void SetImageEffect(int parameter);

   public static native void SetGSensor(int parameter);

   public static native void SetOSDOnOff(int parameter);

   public static native void SetPowerFrequency(int parameter);

   public static native void SetColortemp(int parameter);

   public static native void SetIsosensitive(int parameter);

   public static native void SetImagetrans(int imagetranswidth, int imagetransheight, int imagetranskbps);

   public static native void SetWiFiParameters(int mode, String SSID, String PWD, String StationKey);

   public static native void SetFontString(String param);

   public static native void SetPWD(String param);

   public static native void GetBatteryStatus();

   public static native void GetOSDStatus();

   public static native void SetFLIP(int flipNum);

   public static native void SetMIRROR(int mirringNum);

   public static native void GetColortemp();

   public static native void GetRecordCapability();

   public static native void GetIsosensitive();

   public static native void GetImagetrans();

   public static native void GetIspVideoParameter();

   public static native void GetVideoStatus();

   public static native void GetVideoEisInfo();

   public static native void GetVideoChangeInfo();

   public static native void SetChannel(int chnItem);

   public static native void SetWDR(int value);

   public static native void CutVideoChn();

   public static native void GetIndexFile(int mode, int ch, int oldchannel, int fileType);

   public static native void DownloadFile(String filename, int selFileType, int downloadSize, int tag);

   public static native void DeleteFile(String filename, int selFileType);

   /**
    * Overloaded with the three-argument version below, and Java picks one by argument count: a
    * call with thirteen ints binds here, and one with a long and two ints binds to the other.
    */
   public static native void SetVideoParameters(int mEisMode , int mWdrMode , int mEn3Dnr , int mSnr , int mSs , int mNr , int mFlip , int mMirror , int mResolution , int mAeMode , int nothing , int nothing2, int nothing3);

   public static native void SetVideoParameters(long parameter, int sharpen, int effect);

   public static native void SendFWBin(int value);

    /**
     * Declared as Object, so the compiler accepts any reference; whether the passed type fits is
     * left to native code.
     */
    public static native void SetCallBack(Object uiCallback);

   public static native void DownloadFileFinish(String filename, int num, int tag);

   public static native void NvramResetToDefault();

   public static native void SetVideoEisInfo(int video_eis);

   /**
    * The length is passed separately from the array, so the caller keeps Bit_map_len consistent
    * with Bit_map.length; Java does not check the two against each other.
    */
   public static native void SendFontFile(int[] Bit_map,int Bit_map_len);

   public static native void SetVideoChangeInfo(int pre_width , int pre_height ,int rec_width,int rec_height);

   public static native void SetIspVideoParameter(int saturation, int sharpness, int brightness, int contrast);

}
