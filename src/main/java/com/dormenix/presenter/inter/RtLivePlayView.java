/*
 * Declares what the live preview presenter needs from its screen. The screen gives it access to
 * the window, the window manager and the two TextureViews it draws into. In return the presenter
 * reports, through the callBack methods, loading, recording, picture-taking, SD card, Wi-Fi
 * signal, battery, traffic, picture-setting and firmware values. As an RtBaseView it also supplies
 * a Context.
 */
package com.dormenix.presenter.inter;

import android.view.TextureView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.nio.ByteBuffer;

/**
 * What the live preview presenter needs from its screen. The heartbeat calls some of these off
 * the main thread.
 */
public interface RtLivePlayView extends RtBaseView {

    /**
     * The window, the window manager and both TextureViews are reached only through these getters,
     * so the presenter holds no screen objects of its own.
     */
    Window getMyWindow();

    WindowManager getMyWindowManager();

    TextureView getTextTureViewRight();

    TextureView getTextTureViewLeft();

    /**
     * Left and right layout parameters arrive in one call, so the screen can apply both together.
     */
    void callBack_setSplite(RelativeLayout.LayoutParams layoutParamsLeft, RelativeLayout.LayoutParams layoutParamsRight);

    void callBack_getResolution(int resolution);

    void callBack_getFps(int fps);

    void callBack_getProtocolName(String protocolName);

    void callBack_getBatterynum(int batterynum);

    void callBack_getInterpolationWidthHeight(int interpolation_width, int interpolation_height);

    void callBack_loading();

    void callBack_loadEnd(boolean status);

    void callBack_resolutionChange(int resolution);

    void callBack_isSDCardRecord(boolean isRecordOn);

    void callBack_setRecordState(boolean isSuccess, boolean status);

    void callBack_setTakePicState(boolean state);

    void callBack_getCacheNum(int cacheNum);

    void callBack_getWifiSignal(int level);

    void callBack_recordTimeOutListener();

    void callBack_rtspDisConnect();

    void callBack_sdCardStateChange(boolean isHaveSDCard);

    void callBack_getReceiveTraffic(int receiveTraffic);

    void callBack_rvsData(byte[] data, int port);

    void callBack_getIspVideoParameter(int saturation, int sharpness, int brightness, int contrast);

    void callBack_getVideoEisInfo(int video_eis);

    void callBack_getSaveFrameCount(int saveFrameCount);

    void callBack_getVersionInfo(int firmware);

    void callBack_getIsosensitive(int isosensitive);

    void callBack_getColortemp(int colortemp);

    /**
     * Width, height and bit rate of the picture transfer come together in one call.
     */
    void callBack_getImagetrans(int imagetranswidth, int imagetransheight, int imagetranskbps);

    void callBack_onVideoBuffer(ByteBuffer buffer, int widht, int height);

    /**
     * Preview size and record size are reported separately, each as a width and a height.
     */
    void callBack_getVideoChangeInfo(int preview_width, int preview_height, int record_width, int record_height);

    void callBack_tfCardFull(boolean isFull);
}
