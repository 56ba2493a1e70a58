package com.bravador;

/**
 * Static JNI entry points of the RVS link to the remote; what the remote sends comes back
 * through RTNativeCallBack.onRvsCallBack.
 */
public class UAVNative {

    static {
        System.loadLibrary("RtMain");
    }

    public static native void RVSTConnect(String ip, int port, int type, int mode);

    public static native void RVSTDisConnect();

    public static native void RVSTSubscribe(int subscribe);

    public static native void RVSTCreatSubscribeDataThread();

    public static native void RVSTDestoryRecvSubscribeDataThread();

    public static native void RVSTSendUAVData(int code, int[] data);
}
