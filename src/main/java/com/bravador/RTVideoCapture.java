package com.bravador;

/**
 * Native capture of the shown picture (scaled and offset) as NV12 frames; the native side calls
 * onNV12Data with each frame while capturing.
 */
public class RTVideoCapture {

    static {
        System.loadLibrary("RtMain");
    }

    public interface onVideoCaptureListener {
        void onNV12DataRecvice(byte[] nv12Data, int dataLen, int picWidth, int picHeigth);
    }

    private onVideoCaptureListener listener;

    public RTVideoCapture(onVideoCaptureListener listener) {
        this.listener = listener;
    }

    public native void setScale(float scale);

    public native void setOffectX(float offsetX);

    public native void setOffectY(float offsetY);

    public native void startCapture(int width, int height);

    public native void stopCapture();

    void onNV12Data(byte[] nv12Data, int dataLen, int picWidth, int picHeigth) {
        if (listener != null) {
            listener.onNV12DataRecvice(nv12Data, dataLen, picWidth, picHeigth);
        }
    }
}
