package com.bravador;

import android.view.Surface;

/**
 * Static JNI entry points of the native RTSP player: it decodes the stream, draws it on the
 * surfaces and records it to MP4. Its events come back through RTNativeCallBack.
 */
public class RTVideoLive {

    static {
        System.loadLibrary("SDL2");
        System.loadLibrary("mp4v2");
        System.loadLibrary("RtMain");
        System.loadLibrary("fdk-aac");
    }

    public static native void init();

    public static native void start(int protoType, String url, int dropflag, int useOpenGL);

    public static native void stop();

    public static native void exit();

    public static native void setUseOpenGL30(int use);

    public static native void setNoDataToConnLimit(int limit);

    public static native void setCacheFrameNum(int num);

    public static native void setCallBackDecodeData(int callBack, int block);

    public static native void setFilterBadPic(int filter, int dropflag);

    public static native void setDrawView(int num);

    public static native void DrawInit(Surface surface);

    public static native void Draw2Init(Surface surface);

    public static native void DrawDestroy();

    public static native int getFPS();

    public static native int getCurCacheFrameNum();

    public static native int getReceiveTraffic();

    public static native int getSaveFrameCount();

    public static native void startRecMp4(int type, String path, int fps);

    public static native void stopRecMp4();
}
