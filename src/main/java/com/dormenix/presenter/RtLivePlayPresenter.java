/*
 * Presents a live video feed from a device reached over Wi-Fi, and drives the device's camera
 * settings, snapshots and recordings. After a socket connects, getVideoState sends a burst of
 * status requests. Each JSON reply comes back as an EventBus Bundle in onSocketEvent, where
 * getvideostatus_res leads to a stream request and streamvideo_res starts the native RTSP player
 * through RTVideoLive. Native player events such as start_showlive arrive in onJniEvent. A
 * one-second Timer from getHeartbeat polls FPS, cache, signal and traffic, tunes the frame cache
 * and reconnects a dead socket. The expected call order is constructor, setTextureViewLeft/Right,
 * onStart, onStop and finally dettach, which unregisters from EventBus and cancels the timer.
 */
package com.dormenix.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasatix.Const;
import com.rt_ufo_together.R;
import com.bravador.Hardward;
import com.bravador.RTDeviceCmd;
import com.bravador.RTNativeCallBack;
import com.bravador.RTVideoLive;
import com.bravador.UAVNative;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.other.SystemUtils;
import com.dormenix.other.VideoCaptureRecord;
import com.dormenix.other.WifiUtils;
import com.dormenix.presenter.inter.RtLivePlayView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds connection, playback and recording state as plain fields read and written from the main
 * thread, the Timer thread, the snapshot worker thread and native callbacks, with no
 * synchronization apart from stopVideoLock.
 */
public class RtLivePlayPresenter extends RtBasePresenter<RtLivePlayView> {
    /**
     * Same object as the base class's mView, kept here with its concrete view type so the
     * callBack_* methods can be called directly.
     */
    RtLivePlayView livePlayView;
    /**
     * Heartbeat timer; getHeartbeat replaces it and dettach cancels it.
     */
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Tick counter shared by the heartbeat and the socket check. It starts at 1 and getHeartbeat
     * does not reset it, so the count carries on across restarts.
     */
    int mTimerTaskRunCount = 1;

    /**
     * Surfaces wrap the TextureViews' SurfaceTextures once those become available. The right one
     * is handed to Draw2Init again on onStart and on each socket connect.
     */
    private Surface mSurface_l;
    private Surface mSurface_r;

    /**
     * View ids; the left id anchors the right view's RIGHT_OF rule in the split layouts.
     */
    int mTextureViewLeftId = 0;
    int mTextureViewRightId = 0;
    int mScreenWidth;
    int mScreenHeight;
    /**
     * Toggled by SplitScreen; initTextureViewSize forces it back to false.
     */
    boolean mIsSpliteScreen = false;

    /**
     * Margins in pixels for the split layout. Only gl_padding_m changes: setTextureSpan sets it
     * and SplitScreen resets it to 0.
     */
    private int gl_padding_l = 0;  //间隔
    private int gl_padding_r = 0;  //间隔
    private int gl_padding_m = 0;  //间隔

    /**
     * mIsRecordOn is the overall recording state shown to the view. mIsSDRecordOn and
     * mIsPhoneRecordOn track the device-card and phone recorders, and each toggle copies its own
     * flag into mIsRecordOn.
     */
    boolean mIsRecordOn = false;
    boolean mIsSDRecordOn = false;
    boolean mIsPhoneRecordOn = false;
    /**
     * mIsSyncTime asks for a clock sync on start_showlive. mIsHaveSyncTime blocks a repeat until a
     * reconnect path clears it; connect or RTSP failure also sets it.
     */
    boolean mIsSyncTime = false;
    boolean mIsHaveSyncTime = false;
    boolean mIsHaveSDCard = false;
    /**
     * Burst count passed to TakePicture for card snapshots, loaded from settings in the
     * constructor.
     */
    int mContinuousCapture = 1;
    /**
     * Set while a phone snapshot is being written, so a second request returns false instead of
     * overlapping the first.
     */
    boolean mIsSnapShoting = false;
    int gl_FFmpeg = 1;
    /**
     * Reported by getvideostatus_res. Value 0 makes the decode callback report a 640x320 buffer;
     * any other value reports 1280x720.
     */
    int resolution = 0;
    /**
     * Device-reported video size, defaulting to 1280x720. It sets the bitmap size for phone
     * snapshots and the default size for capture recording.
     */
    int width = 1280;
    int height = 720;
    int batterynum;
    int interpolation_width;
    int interpolation_height;
    String protocol_name;

    int fps = 0;
    int mirror = 0;
    int flip = 0;

    Bitmap bmp = null;
    WifiManager wifiManager;
    boolean isStop = false;
    /**
     * With MatchingWiFiName empty, getVideoState skips the SSID check and this flag stays true. A
     * mismatch sets it false, which disables checkSocketStatus entirely.
     */
    boolean isMatchWifiName = true; // 用于判断wifi名称是否匹配,默认匹配
    String[] MatchingWiFiName = new String[0];
    String recPath = "";
    /**
     * Prevents sending the status request burst twice for one connection. The stop, retry and
     * reconnect paths clear it.
     */
    boolean isHaveGetVideoState = false;
    /**
     * True until the first status burst is sent. While it is true and no status has been
     * requested, checkSocketStatus forces a reconnect even if the socket reports connected.
     * dettach sets it back to true.
     */
    boolean isFirstConnSocket = true;

    /**
     * Each action has a pair of flags. isUserX marks a request the user just made and is cleared
     * by the heartbeat after 3 ticks. isReceiveXState marks that its result was already shown, so
     * the later of the socket reply and the native event is ignored.
     */
    boolean isUserTakePic = false;
    boolean isReceiveTakePicState = false;
    boolean isUserRecVideo = false;
    boolean isReceiveRecState = false;

    boolean isEnableAudio = false;
    boolean isOpenAudio = false;
    boolean isTFCardFull = false;
    private boolean mIsFileterBadPacket;
    boolean mIsAutoFixCacheNum = false;

    boolean mIsEnableRVSReceive = false;

    /**
     * Set while onRetryPlayLive's delayed reconnect is pending, so repeated disconnect callbacks
     * within those 1.5 s do not start overlapping retries.
     */
    boolean mIsRetrying = false;

    boolean mIsUseOpenGlToPlay = false;

    boolean mIsEnableSubscribe = false;

    /**
     * Heartbeat ticks between socket checks. Each retry lowers it by 1 down to a floor of 3, and
     * start_showlive restores it to 4.
     */
    int mCheckConnectTimeSpace = 4;
    /**
     * Both flags are passed to setCallBackDecodeData on each start_showlive, so changes made
     * through the setters take effect on the next stream start.
     */
    boolean mIsBlockVideoDecodeData = false;
    boolean mIsCallBackVideoDecodeData = false;
    /**
     * When true, a retry stops an ongoing phone recording; onStop stops it regardless of this
     * flag.
     */
    boolean mIsRetryAndStopRec = true;

    /**
     * Stream name from streamvideo_res. onStop uses it to tell the device the stream finished, but
     * only when it is non-empty.
     */
    String fileName = "";

    /**
     * Cache frame count from settings, applied on each start_showlive after the link-based
     * default.
     */
    int mCacheFrame;
    static final int mStartCacheNum = 1;
    /**
     * Link kind chosen from the stream name in streamvideo_res: 1, 2 or 3. Link 1 changes the
     * start cache and forces protocol 0, and link 3 changes the strong-signal cache choice.
     */
    private int currentSocketLine = 1; //当前规矩链路
    /**
     * Previous cumulative traffic reading, so the heartbeat can report the per-tick difference.
     */
    private int mBeforeReceiveTraffic = 0;
    /**
     * Target size for phone snapshots; -1 in either field means the bitmap is saved without
     * scaling.
     */
    private int takePicToPhoneWidth = -1;
    private int takePicToPhoneHeight = -1;
    boolean mIs3dFullScreen = false;
    private VideoCaptureRecord videoCaptureRecord = null;
    private static final int AUDIO_BUFFER_START_CODE = 0xff00ff;
    /**
     * Static lock, so it is shared by every presenter instance. The checkSocketStatus and retry
     * paths use tryLock and skip stop/exit when another thread holds it, rather than waiting.
     */
    private static Lock stopVideoLock = new ReentrantLock();

    /**
     * Registers with EventBus so onSocketEvent and onJniEvent start receiving; only dettach
     * unregisters. It then installs the static native callbacks and loads the saved settings.
     */
    public RtLivePlayPresenter(RtLivePlayView mView) {
        super(mView);
        livePlayView = mView;
        EventBus.getDefault().register(this);

        videoCaptureRecord = new VideoCaptureRecord(livePlayView.getMyContext());
        wifiManager = (WifiManager) livePlayView.getMyContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        registerVideoAndAudioStream();
        registerVideoDecodeStream();

        int type = SharedPreferenceUtils.getCmdLineType(livePlayView.getMyContext());
        // Command line type 2 from settings shows a toast and drops any existing socket connection
        // held by rtDeviceCmdUtils.
        if (rtDeviceCmdUtils != null && type == 2) {
            Toast.makeText(livePlayView.getMyContext(), "改变线路为朗通", Toast.LENGTH_SHORT).show();
            rtDeviceCmdUtils.disConnectSocket();
        }
        //获取到相册与相机的权限
        SystemUtils.verifyStoragePermissions((Activity) livePlayView.getMyContext());
        RTVideoLive.setUseOpenGL30(0);
        // These settings are read once here, so changing them elsewhere has no effect until a new
        // presenter is built, except where a setter below updates the field.
        mIsFileterBadPacket = SharedPreferenceUtils.getDropflagStatus(livePlayView.getMyContext());
        mCacheFrame = SharedPreferenceUtils.getCacheFrame(livePlayView.getMyContext());
        mIsAutoFixCacheNum = SharedPreferenceUtils.getAutoFixCache(livePlayView.getMyContext());
        mContinuousCapture = SharedPreferenceUtils.getTakePicCount(livePlayView.getMyContext());
        mIsEnableRVSReceive = SharedPreferenceUtils.getRvsRecevieState(livePlayView.getMyContext());


        // With receiving enabled, the constructor connects the RVS channel to
        // Const.rvs_ip/rvs_port and subscribes; setEnableRVSReceive and dettach mirror this.
        if (mIsEnableRVSReceive) {
            UAVNative.RVSTConnect(Const.rvs_ip, Const.rvs_port, 2, 0);
            UAVNative.RVSTSubscribe(1);
        }

        // Passes the saved no-data limit to the native player.
        RTVideoLive.setNoDataToConnLimit(SharedPreferenceUtils.getNoDataReceiveLimit(livePlayView.getMyContext()));

        mIsEnableSubscribe = SharedPreferenceUtils.getRvsEnableSubscribe(livePlayView.getMyContext());
        Log.d("RtLivePlayPresenter", "RtLivePlayPresenter: mIsEnableRVSReceive = " + mIsEnableRVSReceive + ", mIsEnableSubscribe = " + mIsEnableSubscribe);
        // The subscribe-data thread is created only when enabled; dettach and setEnableSubscribe
        // destroy it.
        if (mIsEnableSubscribe) {
            UAVNative.RVSTCreatSubscribeDataThread();
        }
    }

    // The stream is drawn with OpenGL (1) or into the TextureViews (0).
    public void setUseOpenGlToPlay(boolean isUseOpenGl) {
        this.mIsUseOpenGlToPlay = isUseOpenGl;
    }

    /**
     * The value is read only on start_showlive, so it must be set before the stream comes up to
     * affect the current connection.
     */
    public void setSyncTime(boolean isSyncTime) {
        this.mIsSyncTime = isSyncTime;
    }

    /**
     * Installs a static audio callback whose body does nothing with the data. Because the field is
     * static, it replaces any callback installed before it; dettach clears it.
     */
    public void registerVideoAndAudioStream() {
        RTNativeCallBack.onAudioStream = new RTNativeCallBack.OnAudioStream() {
            @Override
            public void AudioStreamBack(byte[] data, int data_size, int sample_rate) {
            }
        };
    }

    /**
     * The callback field is static, so the most recently registered presenter receives every
     * decoded frame. onStop clears it, so onStart reinstalls it.
     */
    public void registerVideoDecodeStream() {
        RTNativeCallBack.videoDecodeSteamCallBack = new RTNativeCallBack.VideoDecodeSteamCallBack() {
            @Override
            public void onVideoDecodeData(ByteBuffer data, int data_len) {
                // The reported size comes only from resolution, not from the device-reported width
                // and height; for example, resolution 2 still reports 1280x720.
                if (resolution == 0) {
                    if (mView != null)
                        mView.callBack_onVideoBuffer(data, 640, 320);
                } else {
                    if (mView != null)
                        mView.callBack_onVideoBuffer(data, 1280, 720);
                }
            }
        };
    }

    /**
     * Starts the one-second polling loop. It cancels any earlier timer and task first, so calling
     * onStart repeatedly does not stack loops.
     */
    public void getHeartbeat() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Post-increment: the run that sees 15, 30 and so on sends a heartbeat. The
                // counter starts at 1, so the first heartbeat goes out on the 15th tick, about 15
                // s after start.
                if (mTimerTaskRunCount++ % 15 == 0) {
                    rtDeviceCmdUtils.setHeartBeatByte();
                }
                // The view callbacks here run on the Timer's own thread, not the main thread.
                livePlayView.callBack_getFps(RTVideoLive.getFPS()); //每秒都更新FPS
                livePlayView.callBack_getCacheNum(RTVideoLive.getCurCacheFrameNum());
                // The saved-frame count is shown only while recording to the phone, which is the
                // case when there is no card or the card is full.
                if (isTFCardFull || !isHaveSDCard()) {
                    if (isRecordOn()) {
                        livePlayView.callBack_getSaveFrameCount(RTVideoLive.getSaveFrameCount());
                    }
                }
                // The signal value is used as dBm. When the automatic cache setting is on, each
                // band picks a cache size; for example, -65 gives 2 and -90 gives 5.
                int dbValue = WifiUtils.getWifiSignal(wifiManager);
                // A signal above 0 or below -100 matches no band and leaves the current cache size
                // unchanged.
                if (mIsAutoFixCacheNum) {
                    if (dbValue <= 0 && dbValue >= -50) {
                        // Link 3 with a strong signal passes -1 instead of 1; the comment beside
                        // it ties that value to the dual-link handling.
                        if (currentSocketLine == 3) {
                            RTVideoLive.setCacheFrameNum(-1); //双链路修复
                        } else {
                            RTVideoLive.setCacheFrameNum(1); //处于强信号，不需要多缓存
                        }

                    } else if (dbValue < -50 && dbValue >= -70) {
                        RTVideoLive.setCacheFrameNum(2); //处于中等信号，适当增加缓存能够缓解视频卡顿
                    } else if (dbValue < -70 && dbValue >= -80) {
                        RTVideoLive.setCacheFrameNum(3); //处于较差信号，增加缓存能够有效缓解视频卡顿
                    } else if (dbValue < -80 && dbValue >= -100) {
                        RTVideoLive.setCacheFrameNum(5); //处于极差信号，增加缓存能够有效缓解视频卡顿
                    }
                }
                livePlayView.callBack_getWifiSignal(dbValue);

                // The first tick reports the whole cumulative count, because mBeforeReceiveTraffic
                // starts at 0.
                int traffic = RTVideoLive.getReceiveTraffic();
                livePlayView.callBack_getReceiveTraffic(traffic - mBeforeReceiveTraffic);
                mBeforeReceiveTraffic = traffic;

                // The counter was already incremented, so with a spacing of 4 the check runs on
                // ticks 3, 7, 11 and so on, about 3 s after start and then every 4 s.
                if (mTimerTaskRunCount % mCheckConnectTimeSpace == 0) {
                    checkSocketStatus();
                }

                // After 3 ticks (about 3 s) the pending flag is cleared, so later snap events from
                // the device are shown again.
                if (isUserTakePic) {
                    ++takePicTickCount;
                    if (takePicTickCount >= 3) {
                        takePicTickCount = 0;
                        isUserTakePic = false;
                    }
                }
                if (isUserRecVideo) {
                    ++recVideoTickCount;
                    if (recVideoTickCount >= 3) {
                        recVideoTickCount = 0;
                        isUserRecVideo = false;
                    }
                }
            }
        };
        // First run after 1 s, then every 1 s.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * Runs on the Timer thread and does nothing while the SSID check has failed. It rebuilds the
     * connection when the socket is down, or when the first connection has never sent its status
     * request.
     */
    private void checkSocketStatus() {
        if (isMatchWifiName) {
            if (rtDeviceCmdUtils != null) {
                // The second condition catches a socket that connected but never produced
                // socket_connect_success handling while still on its first connection.
                if (!RTDeviceCmd.checkConnectState() || (!isStop && !isHaveGetVideoState && isFirstConnSocket)) {
                    // If another thread is already stopping the player, stop/exit is skipped here
                    // but the reconnect below still runs.
                    if (stopVideoLock.tryLock()) {
                        try {
                            RTVideoLive.stop();
                            RTVideoLive.exit();
                        } finally {
                            stopVideoLock.unlock();
                        }
                    }
                    // Clearing these flags lets the next socket_connect_success send the status
                    // burst again and lets start_showlive sync the clock again.
                    isHaveGetVideoState = false;
                    mIsHaveSyncTime = false;
                    rtDeviceCmdUtils.disConnectSocket();
                    Log.d("test", "isStop=" + isStop + "   isHaveGetVideoState=" + isHaveGetVideoState + "   isFirstConnSocket=" + isFirstConnSocket);
                    // Blocks the Timer thread for 300 ms between disconnect and reconnect, so the
                    // heartbeat pauses for that time too.
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // Rejoins the device Wi-Fi before reconnecting the socket. The result arrives
                    // later as a socket_connect_success or socket_connect_faile event.
                    WifiUtils.autoConnectDroneWifi(wifiManager, livePlayView.getMyContext());
                    rtDeviceCmdUtils.connectSocket(SharedPreferenceUtils.getIP(livePlayView.getMyContext()));
                }
            }
        }
    }


    /**
     * Sets up single-view mode: the right view takes the full screen width at 16:9, and the left
     * view shrinks to 2x2 pixels so it keeps its surface while staying out of sight.
     */
    public void initTextureViewSize() {
        mIsSpliteScreen = false;

        DisplayMetrics dm = new DisplayMetrics();
        livePlayView.getMyWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        int texture_width = mScreenWidth;
        // For example, a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607 pixels of height.
        int texture_height = texture_width * 9 / 16;

        RelativeLayout.LayoutParams layoutParams_right;
        // If the width is 0, or the height rounds to 0, the view falls back to WRAP_CONTENT.
        if (texture_width != 0 && texture_height != 0) {
            layoutParams_right = new RelativeLayout.LayoutParams(texture_width, texture_height);
        } else {
            layoutParams_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // The left view is sized rather than hidden or removed, so its surface callbacks are kept.
        RelativeLayout.LayoutParams layoutParams_left = new RelativeLayout.LayoutParams(2, 2);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        layoutParams_right.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        livePlayView.callBack_setSplite(layoutParams_left, layoutParams_right);
    }

    /**
     * Records the left view's id and calls DrawInit with a new Surface whenever the texture
     * becomes available. Destruction returns false, so the TextureView does not release the
     * SurfaceTexture itself.
     */
    public void setTextureViewLeft(TextureView TextureViewLeft) {
        mTextureViewLeftId = TextureViewLeft.getId();
        TextureViewLeft.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface is created each time the texture becomes available, and the field
                // keeps only the latest one.
                mSurface_l = new Surface(surfaceTexture);
                Log.d("test", "setTextureViewLeft");
                RTVideoLive.DrawInit(mSurface_l);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Unlike the right view, destroying the left texture does not stop the player.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Drives the player's second drawing target. Losing this texture stops playback and calls
     * DrawDestroy, so the right view's lifetime limits the stream.
     */
    public void setTextureViewRight(TextureView TextureViewRight) {
        mTextureViewRightId = TextureViewRight.getId();
        TextureViewRight.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface_r = new Surface(surfaceTexture);
                Log.d("test", "setTextureViewRight");
                RTVideoLive.Draw2Init(mSurface_r);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Destroying the right texture stops the player without calling exit; a later
                // onStart or connect reinitializes drawing through Draw2Init.
                Log.d("test", "---onSurfaceTextureDestroyed--");
                RTVideoLive.stop();
                RTVideoLive.DrawDestroy();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }

    /**
     * Toggles between two side-by-side views and one full-width view, tells the native renderer
     * how many views to draw, and returns the new split state.
     */
    public boolean SplitScreen() {
        livePlayView.getTextTureViewLeft().setVisibility(View.VISIBLE);
        livePlayView.getTextTureViewRight().setVisibility(View.VISIBLE);

        // Entering split mode always starts with no gap between the halves.
        mIsSpliteScreen = !mIsSpliteScreen;
        gl_padding_m = 0;

        DisplayMetrics dm = new DisplayMetrics();
        livePlayView.getMyWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        int texture_width;
        int texture_height;
        RelativeLayout.LayoutParams layoutParams_left;
        RelativeLayout.LayoutParams layoutParams_right;
        if (mIsSpliteScreen) {
            texture_width = mScreenWidth / 2;
            // Dividing by 16 before multiplying by 9 rounds down first. For example, a 2340 width
            // gives 1170 / 16 = 73, then 73 * 9 = 657, whereas 1170 * 9 / 16 would give 658.
            texture_height = (mScreenWidth / 2) / 16 * 9;
            // In 3D full screen each half uses the full screen height instead of 16:9.
            if (mIs3dFullScreen) {
                texture_height = mScreenHeight;
            }
            if (texture_width != 0 && texture_height != 0) {
                layoutParams_left = new RelativeLayout.LayoutParams(texture_width, texture_height);
                layoutParams_right = new RelativeLayout.LayoutParams(texture_width, texture_height);
            } else {
                layoutParams_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Half of the gap goes on the left view's right side.
            layoutParams_left.setMargins(gl_padding_l, 0, gl_padding_m / 2, 0);
            layoutParams_left.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams_right.addRule(RelativeLayout.RIGHT_OF, mTextureViewLeftId);
            layoutParams_right.addRule(RelativeLayout.CENTER_VERTICAL);
            // For an odd gap the extra pixel goes to the right view. For example, a gap of 5 gives
            // the left view a right margin of 2 and the right view a left margin of 5 / 2 + 1 + 5
            // = 8.
            if (gl_padding_m % 2 == 0) {
                layoutParams_right.setMargins(gl_padding_m / 2 + gl_padding_m, 0, gl_padding_r, 0);
            } else {
                layoutParams_right.setMargins(gl_padding_m / 2 + 1 + gl_padding_m, 0, gl_padding_r, 0);
            }
            // setDrawView(2) makes the renderer draw to both surfaces; setDrawView(1) draws to
            // one.
            RTVideoLive.setDrawView(2); //双画面
        } else {
            texture_width = mScreenWidth;
            texture_height = texture_width * 9 / 16;

            if (texture_width != 0 && texture_height != 0) {
                layoutParams_right = new RelativeLayout.LayoutParams(texture_width, texture_height);
            } else {
                layoutParams_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Same 2x2 trick as initTextureViewSize, so the left surface survives in single-view
            // mode.
            layoutParams_left = new RelativeLayout.LayoutParams(2, 2);
            layoutParams_right.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            RTVideoLive.setDrawView(1); //全屏画面
        }

        livePlayView.callBack_setSplite(layoutParams_left, layoutParams_right);
        return mIsSpliteScreen;
    }

    /**
     * Applies the two-view layout with a gap of progresss pixels between the halves. It does not
     * change mIsSpliteScreen or call setDrawView, so it only resizes the layout.
     */
    public void setTextureSpan(int progresss) {
        gl_padding_m = progresss;
        DisplayMetrics dm = new DisplayMetrics();
        livePlayView.getMyWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // Each half loses the gap from its width. For example, a 2340 width and gap 20 give 1150,
        // and a height of 1150 / 16 * 9 = 639.
        int texture_width = mScreenWidth / 2 - progresss;
        int texture_height = texture_width / 16 * 9;
        RelativeLayout.LayoutParams layoutParams_left;
        RelativeLayout.LayoutParams layoutParams_right;
        if (texture_width != 0 && texture_height != 0) {
            layoutParams_left = new RelativeLayout.LayoutParams(texture_width, texture_height);
            layoutParams_right = new RelativeLayout.LayoutParams(texture_width, texture_height);
        } else {
            layoutParams_left = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams_right = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams_left.setMargins(gl_padding_l, 0, gl_padding_m / 2, 0);
        layoutParams_left.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams_right.addRule(RelativeLayout.RIGHT_OF, mTextureViewLeftId);
        layoutParams_right.addRule(RelativeLayout.CENTER_VERTICAL);
        if (gl_padding_m % 2 == 0) {
            layoutParams_right.setMargins(gl_padding_m / 2 + gl_padding_m, 0, gl_padding_r, 0);
        } else {
            layoutParams_right.setMargins(gl_padding_m / 2 + 1 + gl_padding_m, 0, gl_padding_r, 0);
        }
        livePlayView.callBack_setSplite(layoutParams_left, layoutParams_right);
    }

    /**
     * Resumes playback: it reattaches the right surface, clears isStop so events are handled
     * again, reinstalls the decode callback, restarts the heartbeat and asks for status.
     */
    public void onStart() {
        // The right surface may already exist from a previous start, so the renderer is pointed at
        // it again.
        if (mSurface_r != null) {
            RTVideoLive.Draw2Init(mSurface_r);
        }
        isStop = false;
        // onStop cleared the static decode callback, so it has to be installed again here.
        registerVideoDecodeStream();
        getHeartbeat();
        Log.d("test", "------onStart--------");
        // Sends the status burst only if the socket is already connected; otherwise the burst is
        // sent from socket_connect_success.
        getVideoState();
    }

    /**
     * Handles a dropped stream by tearing down the player and socket, then reconnecting 1.5 s
     * later on a one-shot Timer. It is ignored while a retry is pending or after onStop.
     */
    public void onRetryPlayLive() {
        if (!mIsRetrying && !isStop) {
            // A phone recording would lose its source when the stream is torn down, so it is
            // finished and scanned into the media store first. Card recording continues on the
            // device.
            if (mIsRecordOn && !mIsHaveSDCard && mIsRetryAndStopRec) { //如果在录制，并且没有sd卡，那么重新连接的时候需要停止录制
                RTVideoLive.stopRecMp4();
                videoCaptureRecord.stopRecMp4();
                cancleRecordTimeOut();
                mIsRecordOn = false;
                mIsPhoneRecordOn = false;
                SystemUtils.mediaFrush(livePlayView.getMyContext(), recPath);
            }
            mIsRetrying = true;
            // tryLock lets a stop already running in checkSocketStatus finish instead of running
            // twice.
            if (stopVideoLock.tryLock()) {
                try {
                    RTVideoLive.stop();
                    RTVideoLive.exit();
                } finally {
                    stopVideoLock.unlock();
                }
            }
            // Shows the loading state before the blocking disconnect and sleep.
            livePlayView.callBack_loading();
            isHaveGetVideoState = false;
            mIsHaveSyncTime = false;
            rtDeviceCmdUtils.disConnectSocket();
            Log.d("test", "A isStop=" + isStop + "   isHaveGetVideoState=" + isHaveGetVideoState + "   isFirstConnSocket=" + isFirstConnSocket);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Each retry shortens the heartbeat's socket-check spacing, from 4 to a floor of 3
            // ticks, so a dead socket is noticed sooner.
            --mCheckConnectTimeSpace;
            if (mCheckConnectTimeSpace <= 3) {
                mCheckConnectTimeSpace = 3;
            }
            // A separate single-use Timer. Cancelling it from inside its own task ends its thread
            // once the task returns.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The retry guard is cleared before reconnecting, so a failure of this connect
                    // can trigger the next retry.
                    timer.cancel();
                    mIsRetrying = false;
                    // Reconnects only if the app has not stopped and nothing else has reconnected
                    // the socket during the delay.
                    if (!isStop && !RTDeviceCmd.checkConnectState() && livePlayView != null) {
                        rtDeviceCmdUtils.connectSocket(SharedPreferenceUtils.getIP(livePlayView.getMyContext()));
                    }

                }
            };
            timer.schedule(timerTask, 1500);
        } else {
            Log.d("test", "----onRetry----");
        }

    }

    /**
     * Stops playback. isStop is set first, so EventBus events that arrive during teardown are
     * ignored. The heartbeat timer keeps running until dettach or the next getHeartbeat.
     */
    public void onStop() {
        Log.d("test", "---onStop--");
        isStop = true;
        // Clearing the static callback stops decoded frames from reaching the view while stopped.
        RTNativeCallBack.videoDecodeSteamCallBack = null;
        // Only phone recordings are stopped here, since card recordings run on the device.
        if (mIsRecordOn && !mIsHaveSDCard) { //如果已经开始录制，那么还需要结束录制；
            RTVideoLive.stopRecMp4();
            videoCaptureRecord.stopRecMp4();
            cancleRecordTimeOut();
            mIsRecordOn = false;
            mIsPhoneRecordOn = false;
            SystemUtils.mediaFrush(livePlayView.getMyContext(), recPath);
        }
        // Unlike the retry and check paths, this stop/exit does not take stopVideoLock.
        RTVideoLive.stop();
        Log.d("test", "-------start-----exit----");
        RTVideoLive.exit();
        isHaveGetVideoState = false;
        // Tells the device the stream has finished only when a stream name was received from
        // streamvideo_res.
        if (fileName != null && !fileName.equals("") && rtDeviceCmdUtils != null) {
            rtDeviceCmdUtils.StreamVideoFinish(fileName, "j7Wl6WI");
        }
    }

    /**
     * Checks the SSID filter and Wi-Fi state, then, once per connection, sends seven requests
     * whose replies arrive later in onSocketEvent. The sleeps between them total about 160 ms and
     * block the calling thread, which is the main thread when called from onSocketEvent.
     */
    public void getVideoState() {
        if (wifiManager != null) {
            // The SSID check matches substrings. For example, a filter entry "CAM" accepts the
            // SSID "MY_CAM_01".
            if (MatchingWiFiName.length > 0) {
                String tempWifiName = wifiManager.getConnectionInfo().getSSID();
                // Quotes are stripped because the Wi-Fi API reports the SSID wrapped in double
                // quotes.
                tempWifiName = tempWifiName.replace("\"", "");
                isMatchWifiName = false;
                for (int i = 0; i < MatchingWiFiName.length; i++) {
                    if (tempWifiName.contains(MatchingWiFiName[i])) {
                        isMatchWifiName = true;
                        break;
                    }
                }
                // On a mismatch the flag is set as if the status had been requested, so a later
                // connect event does not send it, and the view ends loading with a failure.
                if (!isMatchWifiName) {
                    isHaveGetVideoState = true;
                    livePlayView.callBack_loadEnd(false);
                    return;
                }
            }

            // With Wi-Fi off nothing is sent and isHaveGetVideoState stays false, so a later
            // connect can retry.
            if (!wifiManager.isWifiEnabled()) {
                return;
            }
        }
        Log.d("test", "-------------ABC----------");
        Log.d("test", "isHaveGetVideoState=" + isHaveGetVideoState + "   rtDeviceCmdUtils != null=" + (rtDeviceCmdUtils != null) + "   " + RTDeviceCmd.checkConnectState());
        // Requires a connected socket. The flags are set before sending, so a second caller during
        // the sleeps does not send the burst again.
        if (!isHaveGetVideoState && rtDeviceCmdUtils != null && RTDeviceCmd.checkConnectState()) {
            livePlayView.callBack_loading();
            isHaveGetVideoState = true;
            isFirstConnSocket = false;
            // If a sleep is interrupted, only the request after that sleep is skipped; the
            // remaining ones are still sent.
            rtDeviceCmdUtils.GetVideoStatus();
            try {
                Thread.sleep(20);
                rtDeviceCmdUtils.GetVersionInfo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(20);
                rtDeviceCmdUtils.GetVideoChangeInfo();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(20);
                rtDeviceCmdUtils.GetIspVideoParameter();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(25);
                rtDeviceCmdUtils.GetVideoEisInfo();
                Log.d("RtLivePlayPresenter", "getVideoState: 发送获取防抖");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(25);
                rtDeviceCmdUtils.GetIsosensitive();
                Log.d("RtLivePlayPresenter", "getVideoState: 发送获取ISO参数");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(25);
                rtDeviceCmdUtils.GetColortemp();
                Log.d("RtLivePlayPresenter", "getVideoState: 发送获取白平衡参数");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                Thread.sleep(25);
                rtDeviceCmdUtils.GetImagetrans();
                Log.d("RtLivePlayPresenter", "getVideoState: 发送获取图传参数");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles socket Bundles on the main thread, keyed by socket_msg_type. Received messages are
     * JSON objects dispatched on their "type" field. A missing required field throws
     * JSONException, which is caught and printed, and the rest of that branch is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketEvent(Bundle bundle) {
        String callBackType = bundle.getString("socket_msg_type");
        // Send failures and every event after onStop are ignored.
        if (null != callBackType && !isStop && !callBackType.equals("socket_send_faile")) {
            if (callBackType.equals("socket_connect_faile")) {
                // The failure toast is skipped for command line type 0.
                if (SharedPreferenceUtils.getCmdLineType(livePlayView.getMyContext()) != 0) {
                    Toast.makeText(livePlayView.getMyContext(), R.string.connect_fail, Toast.LENGTH_SHORT).show();
                }
                // Marks the clock as synced, so a stream that starts after a failed connect does
                // not send SyncTime until a reconnect path clears the flag.
                mIsHaveSyncTime = true;
            } else if (callBackType.equals("socket_connect_success")) {
                // Only the first success per connection sends the status burst and reattaches the
                // right surface.
                if (!isHaveGetVideoState) {
                    Log.d("test", "------SOCKET_TYPE_CONET_SUCC--------");
                    getVideoState();
                    if (mSurface_r != null) {
                        RTVideoLive.Draw2Init(mSurface_r);
                    }
                }
            } else if (callBackType.equals("socket_msg_receive")) {
                String receInfo = bundle.getString("socket_msg_receive");
                Log.d("receInfo", "receInfo: " + receInfo);
                try {
                    JSONObject json = new JSONObject(receInfo);
                    String cmd_type = json.getString("type");
                    Log.d("receInfo", "cmd_type: " + cmd_type);
                    // The video status reply starts the playback chain: its fields are stored and
                    // passed to the view, and it requests the stream, whose reply is
                    // streamvideo_res.
                    if ("getvideostatus_res".equals(cmd_type)) {
                        // These six fields are required. Missing any one skips the stream request
                        // below, so playback never starts for this connection.
                        resolution = json.getInt("resolution");
                        mirror = json.getInt("mirror");
                        flip = json.getInt("flip");
                        fps = json.getInt("fps");
                        width = json.getInt("width");
                        height = json.getInt("height");

                        if (json.has("protocol_name")) {
                            protocol_name = json.getString("protocol_name");
                        }
                        if (json.has("batterynum")) {
                            batterynum = json.getInt("batterynum");
                        }
                        if (json.has("interpolation_width") && json.has("interpolation_height")) {
                            interpolation_width = json.getInt("interpolation_width");
                            interpolation_height = json.getInt("interpolation_height");
                        }
                        Log.d("resolution", "resolution:222 " + resolution + ", mirror = " + mirror
                                + ", flip = " + flip + ", fps = " + fps + ", width = " + width + ", height = " + height
                                + ", protocol_name = " + protocol_name + ", 差值interpolation_width = " + interpolation_width
                                + ", 差值interpolation_height = " + interpolation_height);
                        Log.d("test", "----getvideostatus_res-----");

                        // The stream request that leads to streamvideo_res. It is sent before the
                        // view callbacks, so a failure in a view callback does not block it.
                        rtDeviceCmdUtils.StreamVideoWithMaks("", 1, -1, "j7Wl6WI");

                        livePlayView.callBack_getResolution(resolution);
                        livePlayView.callBack_getFps(fps);
                        if (json.has("protocol_name")) {
                            livePlayView.callBack_getProtocolName(protocol_name);
                        }
                        if (json.has("batterynum")) {
                            livePlayView.callBack_getBatterynum(batterynum);
                        }
                        if (json.has("interpolation_width") && json.has("interpolation_height")) {
                            livePlayView.callBack_getInterpolationWidthHeight(interpolation_width, interpolation_height);
                        }
                    } else if ("streamvideo_res".equals(cmd_type)) {
                        // Stores the stream name for onStop's finish message and for the RTSP URL.
                        // An optional "specialval" of the form "a/b" is split into two numbers for
                        // StreamCheck; a parse failure only skips that check.
                        fileName = json.getString("rtspname");
                        if (json.has("specialval")) {
                            String specialval = json.getString("specialval");
                            try {
                                double temp1 = Double.parseDouble(specialval.split("/")[0]);
                                double temp2 = Double.parseDouble(specialval.split("/")[1]);
                                rtDeviceCmdUtils.StreamCheck(temp1, temp2, Const.customerID);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The link kind is picked by substring in order: a name containing "media"
                        // is link 1 and forces protocol 0, one containing "12" is link 2, and
                        // anything else is link 3.
                        int protoType = SharedPreferenceUtils.getSocketModel(livePlayView.getMyContext());
                        if (fileName.contains("media")) {
                            currentSocketLine = 1; //TCP直连
                            protoType = 0;
                        } else if (fileName.contains("12")) {
                            currentSocketLine = 2; //12服务器
                        } else {
                            currentSocketLine = 3; //mac服务器
                        }
                        // The native player is initialized before every start, since stop/exit ran
                        // on the disconnect paths.
                        RTVideoLive.init();
                        int dropflag = 0;
                        if (mIsFileterBadPacket) {
                            dropflag = 1;
                        }
                        // The RTSP URL is built on the device IP setting, using the name the
                        // device returned.
                        String ip = "rtsp://" + SharedPreferenceUtils.getIP(livePlayView.getMyContext()) + "/" + fileName;
                        // Starts playback with the saved protocol (0 for link 1), the URL, 1 to
                        // drop bad packets when filtering is on, and 1 when OpenGL drawing was
                        // selected.
                        RTVideoLive.start(protoType, ip, dropflag, mIsUseOpenGlToPlay ? 1 : 0);
                    } else if ("takepicture_res".equals(cmd_type)) {
                        int status = json.getInt("status");
                        // Only the first snapshot result after takePicToSDCard is shown;
                        // takePicToSDCard clears isReceiveTakePicState again.
                        if (!isReceiveTakePicState) {
                            isReceiveTakePicState = true;
                            // The view is told the snapshot succeeded only when status equals
                            // 67584; any other status reports false.
                            livePlayView.callBack_setTakePicState(status == 67584);
                        }
                    } else if ("setrecordstatus_res".equals(cmd_type)) {
                        int status = json.getInt("status");
                        Log.d("test", "setrecordstatus_res");
                        // Handles the first record reply after videoRecordToSDCard; a rec_running
                        // event that arrived first takes precedence.
                        if (!isReceiveRecState) {
                            isReceiveRecState = true;
                            // Any status other than 67088 counts as recording. A status of 67088
                            // also clears mIsRecordOn, so the view receives both values.
                            boolean isRec = status != 67088;
                            if (!isRec) {
                                mIsRecordOn = false;
                            }
                            livePlayView.callBack_setRecordState(isRec, mIsRecordOn);
                        }
                    } else if ("getvideochangeinfo".equals(cmd_type)) {
                        // The remaining reply types parse their fields and pass them straight to
                        // the view without storing them.
                        int preview_width = json.getInt("preview_width");
                        int preview_height = json.getInt("preview_height");
                        int record_width = json.getInt("record_width");
                        int record_height = json.getInt("record_height");
                        livePlayView.callBack_getVideoChangeInfo(preview_width, preview_height, record_width, record_height);
                    } else if ("getispvideoparameter".equals(cmd_type)) {
                        int saturation = json.getInt("saturation");
                        int sharpness = json.getInt("sharpness");
                        int brightness = json.getInt("brightness");
                        int contrast = json.getInt("contrast");
                        livePlayView.callBack_getIspVideoParameter(saturation, sharpness, brightness, contrast);
                    } else if ("getvideoeisinfo".equals(cmd_type)) {
                        int video_eis = json.getInt("video_eis");
                        Log.d("video_eis", "onSocketEvent: video_eis = " + video_eis);
                        livePlayView.callBack_getVideoEisInfo(video_eis);
                    } else if ("getversioninfo".equals(cmd_type)) {
                        int firmware = json.getInt("firmware");
                        livePlayView.callBack_getVersionInfo(firmware);
                    } else if ("getisosensitive".equals(cmd_type)) {
                        int isosensitive = json.getInt("isosensitive");
                        livePlayView.callBack_getIsosensitive(isosensitive);
                    } else if ("getcolortemp".equals(cmd_type)) {
                        int colortemp = json.getInt("colortemp");
                        livePlayView.callBack_getColortemp(colortemp);
                    } else if ("getimagetrans".equals(cmd_type)) {
                        int imagetranswidth = json.getInt("imagetranswidth");
                        int imagetransheight = json.getInt("imagetransheight");
                        int imagetranskbps = json.getInt("imagetranskbps");
                        livePlayView.callBack_getImagetrans(imagetranswidth, imagetransheight, imagetranskbps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pending-action tick counters for the heartbeat; each reset to 0 once it reaches 3.
     */
    int takePicTickCount = 0, recVideoTickCount = 0;

    /**
     * Handles native player Bundles on the main thread, keyed by jni_msg_type, and ignores every
     * event after onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJniEvent(Bundle bundle) {
        String callBackType = bundle.getString("jni_msg_type");
        // A Bundle without jni_msg_type is also delivered to onSocketEvent, because both methods
        // subscribe to Bundle; each ignores the other's messages through its null type check.
        if (null != callBackType && !isStop) {
            if (callBackType.equals("sdcard_state")) {
                boolean temp = bundle.getBoolean("isHaveSDCard");
                // The view is told only when the card state actually changes.
                if (temp != mIsHaveSDCard) {
                    mIsHaveSDCard = temp;
                    livePlayView.callBack_sdCardStateChange(mIsHaveSDCard);
                }
                Log.d("test", "mIsHaveSDCard =" + mIsHaveSDCard);
            } else if (callBackType.equals("rec_running")) {
                boolean temp = bundle.getBoolean("isRecordOn");
                // The device's recording state overrides the local one, unless a user request is
                // pending and its reply was already handled. The overall and card flags are kept
                // equal.
                if (!isUserRecVideo || !isReceiveRecState) {
                    isUserRecVideo = true;
                    isReceiveRecState = true;
                    if (temp != mIsRecordOn) {
                        mIsRecordOn = temp;
                        mIsSDRecordOn = mIsRecordOn;
                    }
                    Log.d("test", "[onJniEvent 900]   mIsRecordOn=" + mIsRecordOn);
                    livePlayView.callBack_isSDCardRecord(mIsRecordOn);
                }
            } else if (callBackType.equals("start_showlive")) {
                // The stream is up: this resets the socket-check spacing, sets the cache and
                // decode options, ends loading, syncs the clock once and remembers this SSID for
                // automatic reconnection.
                mCheckConnectTimeSpace = 4;
                if (currentSocketLine == 1) {
                    RTVideoLive.setCacheFrameNum(3);
                } else {
                    RTVideoLive.setCacheFrameNum(mStartCacheNum); //非tcp链路的初始缓存设为1
                }
                // The settings value is applied after the link-based start value, so it is the
                // cache size in effect until the heartbeat's automatic adjustment, when enabled,
                // replaces it.
                RTVideoLive.setCacheFrameNum(mCacheFrame);
                // Each flag is passed to the native player as 1 or 0.
                RTVideoLive.setCallBackDecodeData(mIsCallBackVideoDecodeData ? 1 : 0, mIsBlockVideoDecodeData ? 1 : 0); //是否返回解码数据 和 是否回调解码数据
                // Bad-picture filtering follows the same saved drop setting that set the dropflag
                // passed to start.
                if (mIsFileterBadPacket) {
                    RTVideoLive.setFilterBadPic(1, 1);
                } else {
                    RTVideoLive.setFilterBadPic(0, 0);
                }

                livePlayView.callBack_loadEnd(true);
                // Clock sync happens at most once per connection; the reconnect and retry paths
                // clear mIsHaveSyncTime.
                if (mIsSyncTime && !mIsHaveSyncTime) {
                    mIsHaveSyncTime = true;
                    SyncTime();
                }
                // The SSID recorded here is the network that autoConnectDroneWifi rejoins in
                // checkSocketStatus.
                WifiUtils.setAutoConnectDroneSSID(wifiManager.getConnectionInfo().getSSID());
            } else if (callBackType.equals("rtsp_open_faile")) {
                // An RTSP open failure also blocks the clock sync, just like a socket connect
                // failure.
                mIsHaveSyncTime = true;
                livePlayView.callBack_rtspDisConnect();
            } else if (callBackType.equals("rtsp_disconnect")) {
                livePlayView.callBack_rtspDisConnect();
            } else if (callBackType.equals("jni_msg_type_retry")) {
                livePlayView.callBack_rtspDisConnect();
            } else if (callBackType.equals("jni_msg_type_snap")) {
                if (!isUserTakePic || !isReceiveTakePicState) {
                    isUserTakePic = true;
                    isReceiveTakePicState = true;
                    Log.d("test", "-----isUserTakePic-----");
                    livePlayView.callBack_setTakePicState(true);
                }
            } else if (callBackType.equals("jni_msg_type_update")) {

            } else if (callBackType.equals("jni_msg_type_capcity")) {
                int i = bundle.getInt("capcity");
                // Only capacity 1 means full. Both the card recording and card snapshot paths
                // check the isTFCardFull flag before sending commands.
                if (i == 1) {  //SD内存卡已满
                    isTFCardFull = true;
                    livePlayView.callBack_tfCardFull(true);
                } else {        //SD正常
                    livePlayView.callBack_tfCardFull(false);
                    isTFCardFull = false;
                }
            } else if (callBackType.equals("jni_msg_type_sd_format")) {
                int format = bundle.getInt("format");
                if (format == 0) {          //SD格式不支持,请更换SD
                    Toast.makeText(livePlayView.getMyContext(), R.string.sd_card_type_error, Toast.LENGTH_SHORT).show();
                }
            } else if (callBackType.equals("jni_msg_type_rvs")) {
                // RVS payloads are logged as hex through printfArray and passed to the view with
                // their port; a null payload is dropped.
                byte[] data = bundle.getByteArray("data");
                Log.d("CallBack_rvs", "onJniEvent: data = " + data);
                if (data != null) {
                    printfArray(data, data.length);
                    int port = bundle.getInt("port");
                    livePlayView.callBack_rvsData(data, port);
                }
            }
        }
    }


    /**
     * Sends the local date and time plus a GMT offset string to the device.
     */
    private void SyncTime() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added; for example, March is 2 and is sent as 3.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // The "Z" pattern produces a sign and four digits, such as "+0800".
        SimpleDateFormat dateformat = new SimpleDateFormat("Z");
        String str = dateformat.format(cal.getTime());
        // Splits the offset after the sign and hours: "+0800" becomes "GMT+08:00".
        String timeZone = "GMT" + str.substring(0, 3) + ":" + str.substring(3, 5);
        //检测时区是否有问题
        Log.w("test", "year=" + year + " month=" + month + " day=" + day + " hour=" + hour + " min=" + min + " sec=" + sec + " timezone=" + timeZone);
        rtDeviceCmdUtils.SyncTime(year, month, day, hour, min, sec, timeZone);
    }

    /**
     * Returns -1 for card recording, where the result comes from the device reply, or 1/0 for a
     * phone recording that has started or stopped.
     */
    public int videoRecord() {
        return mIsHaveSDCard ? videoRecordToSDCard() : videoRecordToPhone(); //判断时候有SD卡,没有则默认录制到手机
    }

    /**
     * Uses the device-reported width and height for the capture size.
     */
    public int videoCaptureRecord() throws IOException {
        return videoCaptureRecord(width, height); //判断时候有SD卡,没有则默认录制到手机
    }

    /**
     * On the phone path this throws IOException on a CPU that is not 64-bit.
     */
    public int videoCaptureRecord(int width, int height) throws IOException {
        return mIsHaveSDCard ? videoRecordToSDCard() : videoCaptureRecordToPhone(width, height, fps); //判断时候有SD卡,没有则默认录制到手机
    }

    /**
     * The card toggle runs first and the phone toggle second, so mIsRecordOn ends up holding the
     * phone state.
     */
    public int videoRecordToSDCardAndPhone() {
        videoRecordToSDCard();
        return videoRecordToPhone(); //同时录制到SD卡和手机
    }

    /**
     * Toggles card recording on the device. With a full card the flag is forced off and nothing is
     * sent. Otherwise a pending user request is marked and the reply is awaited in onSocketEvent
     * or onJniEvent.
     */
    public int videoRecordToSDCard() {
        // With a full card mIsRecordOn is cleared but mIsSDRecordOn is not changed.
        if (isTFCardFull) { //SD卡录制时,内存已满
            mIsRecordOn = false;
            livePlayView.callBack_tfCardFull(true);
        } else { //直接录制
            // mIsSDRecordOn changes before the device confirms. A rejected start is corrected
            // later by setrecordstatus_res or rec_running.
            mIsSDRecordOn = !mIsSDRecordOn;
            mIsRecordOn = mIsSDRecordOn;
            isUserRecVideo = true;
            isReceiveRecState = false;
            int state = mIsSDRecordOn ? 1 : 0;
            rtDeviceCmdUtils.SetRecordStatus(state);
        }
        // Always -1, because the outcome arrives asynchronously.
        return -1;  //已设置到录制状态,应该等待SD回复
    }

    /**
     * return
     * 1:正在录制
     * 0:录制结束
     */
    public int videoRecordToPhone() {
        // Toggles phone recording through the native MP4 recorder; the file is named with the
        // current time in the pattern yyyy-MM-dd-HH-mm-ss.
        mIsPhoneRecordOn = !mIsPhoneRecordOn;
        mIsRecordOn = mIsPhoneRecordOn;
        if (mIsPhoneRecordOn) {
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String tmpName = formatter.format(curDate);
            videoRecordToPhoneStart(Const.PHONE_RECORD_PATH, tmpName);
        } else {
            videoRecordToPhoneStop();
        }
        // Returns 1 when recording started and 0 when it stopped.
        return !mIsPhoneRecordOn ? 0 : 1;
    }

    /**
     * Same toggle as videoRecordToPhone, but it records through VideoCaptureRecord at the given
     * size and frame rate. On a CPU that is not 64-bit it throws before any state changes.
     */
    public int videoCaptureRecordToPhone(int width, int height, int fps) throws IOException {
        if ((Hardward.is64bitCPU() == 0)) {
            throw new java.io.IOException("CPU Not support");
        }
        mIsPhoneRecordOn = !mIsPhoneRecordOn;
        mIsRecordOn = mIsPhoneRecordOn;
        if (mIsPhoneRecordOn) {
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String tmpName = formatter.format(curDate);
            videoCaptureRecordStart(Const.PHONE_RECORD_PATH, tmpName, width, height, fps);
        } else {
            videoCaptureRecordStop();
        }
        return !mIsPhoneRecordOn ? 0 : 1;
    }

    /**
     * Creates the folder if needed, builds recPath, starts the native recorder and arms the
     * automatic stop.
     */
    public void videoRecordToPhoneStart(String path, String fileName) {
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        recPath = String.format("%s/%s", path, fileName);
        // ".mp4" is added unless the name already contains it anywhere.
        if (!recPath.contains(".mp4")) {
            recPath = recPath.concat(".mp4");
        }
        Log.d("test", recPath);

        // A frame rate of 30 or 0 becomes 20. This writes the fps field, so getFps and later
        // recordings see 20.
        if (fps == 30 || fps == 0) {
            Log.e("test", "fps = " + fps + " set to default 20");
            fps = 20;
        }
        RTVideoLive.startRecMp4(1, recPath, fps);

        // The setting is in minutes. For example, 5 minutes gives 5 * 60 * 1000 = 300000 ms, and 0
        // schedules the stop with no delay.
        setRecordTimeOut(SharedPreferenceUtils.getRecordLength(livePlayView.getMyContext()) * 60 * 1000); //设置录制停止
    }

    /**
     * Cancels the timeout first, so the automatic stop cannot fire on a recording that has already
     * been stopped by hand.
     */
    public void videoRecordToPhoneStop() {
        // recPath still names the file just finished, so the media scan below picks it up.
        cancleRecordTimeOut();
        RTVideoLive.stopRecMp4();

        SystemUtils.mediaFrush(livePlayView.getMyContext(), recPath);
    }

    /**
     * The fps parameter is local here, so replacing 30 or 0 with 20 does not touch the fps field.
     */
    public void videoCaptureRecordStart(String path, String fileName, int width, int height, int fps) {
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        recPath = String.format("%s/%s", path, fileName);
        if (!recPath.contains(".mp4")) {
            recPath = recPath.concat(".mp4");
        }
        Log.d("test", "videoCaptureRecordStart = " + recPath + ", fps = " + fps);

        if (fps == 30 || fps == 0) {
            Log.e("test", "fps = " + fps + " set to default 20");
            fps = 20;
        }
        videoCaptureRecord.startRecMp4(recPath, width, height, fps);

        // Uses the same one-shot timeout as the native recorder path; starting again re-posts the
        // same runnable.
        setRecordTimeOut(SharedPreferenceUtils.getRecordLength(livePlayView.getMyContext()) * 60 * 1000); //设置录制停止

    }


    /**
     * Cancels the timeout, finishes the capture file and scans recPath into the media store.
     */
    public void videoCaptureRecordStop() {
        cancleRecordTimeOut();
        videoCaptureRecord.stopRecMp4();
        SystemUtils.mediaFrush(livePlayView.getMyContext(), recPath);
    }

    /**
     * A single runnable instance, so removeCallbacks in cancleRecordTimeOut removes exactly what
     * setRecordTimeOut posted.
     */
    final TimeRunnable recordTimeRunnable = new TimeRunnable();

    /**
     * Posts on the handler inherited from the base presenter; the delay is in milliseconds.
     */
    public void setRecordTimeOut(int timeout) {
        handler.postDelayed(recordTimeRunnable, timeout);
    }

    /**
     * Removes every pending post of the shared runnable.
     */
    public void cancleRecordTimeOut() {
        handler.removeCallbacks(recordTimeRunnable);
    }

    /**
     * Runs when the recording length is reached.
     */
    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            // The automatic stop ends the native MP4 recorder and the capture recorder, whichever
            // is running, and does not run the media scan.
            RTVideoLive.stopRecMp4();
            videoCaptureRecord.stopRecMp4();
            // Only the phone-side flags are cleared; mIsSDRecordOn is left unchanged.
            mIsRecordOn = false;
            mIsPhoneRecordOn = false;
            livePlayView.callBack_recordTimeOutListener();
        }
    }

    /**
     * Data is forwarded only while RVS receiving is enabled; otherwise the call does nothing.
     */
    public void sendUAVData(int code, int[] data) {
        if (mIsEnableRVSReceive) {
            UAVNative.RVSTSendUAVData(code, data);
        }
    }

    /**
     * Takes a card snapshot on the device when a card is present (returns -1). Otherwise it saves
     * the current frame to the phone unscaled, returning 1 if the save started and 0 if one is
     * already running.
     */
    public int takePic() {
        if (mIsHaveSDCard) { //判断是否有SD卡,没有则默认拍照到手机
            return takePicToSDCard();
        }
        // -1 tells the worker thread to skip scaling.
        takePicToPhoneWidth = -1;
        takePicToPhoneHeight = -1;
        return takePicToPhone() ? 1 : 0;
    }

    /**
     * The size is used only on the phone path; card snapshots ignore it.
     */
    public int takePic(int width, int height) {
        if (mIsHaveSDCard) { //判断是否有SD卡,没有则默认拍照到手机
            return takePicToSDCard();
        }
        takePicToPhoneWidth = width;
        takePicToPhoneHeight = height;
        return takePicToPhone() ? 1 : 0;
    }

    /**
     * Saves into the given folder and name; ".jpg" is added to the name if missing.
     */
    public int takePic(int width, int height, String path, String fileName) {
        if (mIsHaveSDCard) { //判断是否有SD卡,没有则默认拍照到手机
            return takePicToSDCard();
        }
        takePicToPhoneWidth = width;
        takePicToPhoneHeight = height;
        return takePicToPhone(path, fileName) ? 1 : 0;
    }

    /**
     * Sends a burst of mContinuousCapture pictures unless the card is full. The reply is handled
     * once in onSocketEvent or onJniEvent, and the method returns -1 either way.
     */
    public int takePicToSDCard() {
        if (isTFCardFull) { //判断是否有足够的空间存储图片
            livePlayView.callBack_tfCardFull(true);
        } else {
            isUserTakePic = true;
            isReceiveTakePicState = false;
            // The flags mark a pending request and clear the handled state, so exactly one of the
            // two result paths reaches the view.
            rtDeviceCmdUtils.TakePicture(mContinuousCapture);
        }
        return -1;
    }

    /**
     * Presets keep a 1280x720 preview and pick the recording size: 0 gives 3840x2160, 1 gives
     * 2560x1440 and 2 gives 1920x1080. Any other value sends nothing.
     */
    public int SetVideoChangeInfoType(int big) {
        if (big == 0) {
            rtDeviceCmdUtils.SetVideoChangeInfo(1280, 720, 3840, 2160); //4k录制
        } else if (big == 1) {
            rtDeviceCmdUtils.SetVideoChangeInfo(1280, 720, 2560, 1440); //2.7k
        } else if (big == 2) {
            rtDeviceCmdUtils.SetVideoChangeInfo(1280, 720, 1920, 1080); //1080p
        }
        return -1;
    }

    public void SetVideoChangeInfoValue(int pre_width, int pre_height, int rec_width, int rec_height) {
        rtDeviceCmdUtils.SetVideoChangeInfo(pre_width, pre_height, rec_width, rec_height);
    }

    /**
     * Sends one of three fixed parameter sets for numbers 0 to 2; other numbers send nothing. It
     * always returns -1.
     */
    public int SetIspVideoParameterNumber(int number) {
        if (number == 0) {
            Log.d("Number", "SetIspVideoParameterNumber: 00000000000000000000");
            rtDeviceCmdUtils.SetIspVideoParameter(-256, 100, 100, 100);
        } else if (number == 1) {
            Log.d("Number", "SetIspVideoParameterNumber: 11111111111111111111111");
            rtDeviceCmdUtils.SetIspVideoParameter(50, 50, 50, 50);
        } else if (number == 2) {
            Log.d("Number", "SetIspVideoParameterNumber: 222222222222222222222222");
            rtDeviceCmdUtils.SetIspVideoParameter(10, 10, 10, 10);
        }
        Log.d("Number", "SetIspVideoParameterNumber: 3333333333333333333333333");
        return -1;
    }

    public void SetIspVideoParameterValue(int saturation, int sharpness, int brightness, int contrast) {
        rtDeviceCmdUtils.SetIspVideoParameter(saturation, sharpness, brightness, contrast);
    }

    public void SetVideoEisInfoValue(int video_eis) {
        rtDeviceCmdUtils.SetVideoEisInfo(video_eis);
    }

    public void SetImageEffectValue(int imageeffect) {
        rtDeviceCmdUtils.SetImageEffect(imageeffect);
    }

    public void SetIsosensitiveValue(int isosensitive) {
        rtDeviceCmdUtils.SetIsosensitive(isosensitive);
    }

    public void SetColortempValue(int colortemp) {
        rtDeviceCmdUtils.SetColortemp(colortemp);
    }

    public void SetImagetransValue(int imagetranswidth, int imagetransheight, int imagetranskbps) {
        rtDeviceCmdUtils.SetImagetrans(imagetranswidth, imagetransheight, imagetranskbps);
    }

    /**
     * Names the file with the current time in the pattern yyyy-MM-dd-HH-mm-ss and saves it in the
     * phone snapshot folder.
     */
    public boolean takePicToPhone() {
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String tmpName = formatter.format(curDate);
        return takePicToPhone(Const.PHONE_SNAPSHOT_PATH, tmpName);
    }

    /**
     * Grabs the right view's frame on the calling thread, then writes it as a JPEG on a new
     * thread. It returns true once the write has started, not when the file is saved.
     */
    public boolean takePicToPhone(String path, String fileName) {
        // Guards against a second snapshot while the worker thread is still writing.
        if (mIsSnapShoting) {
            return false;
        }
        mIsSnapShoting = true;
        // The bitmap is taken at the device-reported size, 1280x720 by default, whatever the
        // view's on-screen size.
        bmp = livePlayView.getTextTureViewRight().getBitmap(width, height);
        // The worker reads the path, the name and the target size when it runs, so a takePic call
        // made during the write can change the scale it uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File filePath = new File(path);

                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                String tempName = fileName;
                if (!fileName.contains(".jpg")) {
                    tempName = fileName.concat(".jpg");
                }

                File snapshotFile = new File(filePath, tempName);
                try {
                    // Scales only when both target sizes were given. For example, a 1280x720 frame
                    // with a 640x360 target gives factors of 0.5 on each axis.
                    if (takePicToPhoneWidth != -1 && takePicToPhoneHeight != -1) {
                        int w = bmp.getWidth();
                        int h = bmp.getHeight();

                        int newWidth = takePicToPhoneWidth;
                        int newHeight = takePicToPhoneHeight;

                        // The factors are computed per axis, so a target with a different aspect
                        // ratio stretches the picture.
                        float scaleWidth = ((float) newWidth) / w;
                        float scaleHeight = ((float) newHeight) / h;

                        Matrix matrix = new Matrix();
                        matrix.postScale(scaleWidth, scaleHeight);

                        bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
                    }

                    FileOutputStream out = new FileOutputStream(snapshotFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The guard is cleared even when writing failed, and the file path is still
                // scanned.
                mIsSnapShoting = false;
                SystemUtils.mediaFrush(livePlayView.getMyContext(), snapshotFile.getAbsolutePath());
            }
        }).start();
        // true means the save started.
        return true;
    }

    /**
     * Toggles both mirror and flip locally but sends only the flip value to the device; returns
     * the new flip value, 0 or 1.
     */
    public int rotationImage() {
        mirror = mirror == 1 ? 0 : 1;
        flip = flip == 1 ? 0 : 1;
        rtDeviceCmdUtils.setMirrorAndFlip(flip);
        return flip;
    }

    @Override
    public void onTimeOut() {

    }

    /**
     * Final teardown: it unregisters from EventBus, clears the static callbacks, destroys drawing,
     * closes RVS and subscribe resources when enabled, drops the surfaces and cancels the
     * heartbeat.
     */
    @Override
    public void dettach() {
        super.dettach();
        // After this the presenter receives no more socket or native events.
        EventBus.getDefault().unregister(this);
        RTNativeCallBack.videoSteamCallBack = null;
        RTNativeCallBack.onAudioStream = null;
        // The next presenter's first connection again gets the heartbeat's forced reconnect.
        isFirstConnSocket = true;

        RTVideoLive.DrawDestroy();
        if (mIsEnableRVSReceive) {
            UAVNative.RVSTDisConnect();
        }
        if (mIsEnableSubscribe) {
            UAVNative.RVSTDestoryRecvSubscribeDataThread();
        }
        mSurface_r = null;
        mSurface_l = null;
        // Cancelling both the task and the timer ends the heartbeat thread.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (bmp != null) {
            bmp = null;
        }
    }

    public boolean isHaveSDCard() {
        return mIsHaveSDCard;
    }

    public boolean isRecordOn() {
        return mIsRecordOn;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    /**
     * Toggles the audio preference, saves it and returns the new state.
     */
    public boolean setOpenAudioState() {

        isOpenAudio = !isOpenAudio;
        SharedPreferenceUtils.setAudioOpenState(livePlayView.getMyContext(), isOpenAudio);
        if (isOpenAudio) {
        }
        return isOpenAudio;
    }

    public void setContinuousCapture(int mContinuousCapture) {
        this.mContinuousCapture = mContinuousCapture;
    }

    /**
     * Sends the toggled mirror value to the device. Flip is not changed, unlike in rotationImage.
     */
    public void setMirror() {
        mirror = mirror == 1 ? 0 : 1;
        rtDeviceCmdUtils.SetMIRROR(mirror);
    }

    public int getMirror() {
        return mirror;
    }

    public int getFps() {
        return fps;
    }

    public boolean isSpliteScreen() {
        return mIsSpliteScreen;
    }

    public boolean isEnableRVSReceive() {
        return mIsEnableRVSReceive;
    }

    /**
     * Acts only when the value changes; it saves the setting, then connects and subscribes or
     * disconnects the RVS channel right away.
     */
    public void setEnableRVSReceive(boolean enableRVSReceive) {
        // Passing the current value again sends nothing and writes nothing to settings.
        if (mIsEnableRVSReceive != enableRVSReceive) {
            mIsEnableRVSReceive = enableRVSReceive;
            SharedPreferenceUtils.setRvsRecevieState(livePlayView.getMyContext(), mIsEnableRVSReceive);
            if (mIsEnableRVSReceive) {
                UAVNative.RVSTConnect(Const.rvs_ip, Const.rvs_port, 2, 0);
                UAVNative.RVSTSubscribe(1);
            } else {
                UAVNative.RVSTDisConnect();
            }
        }
    }

    public boolean isEnableSubscribe() {
        return mIsEnableSubscribe;
    }

    /**
     * Acts only when the value changes, creating or destroying the subscribe-data thread right
     * away and saving the setting.
     */
    public void setEnableSubscribe(boolean enableSubscribe) {
        if (mIsEnableSubscribe != enableSubscribe) {
            mIsEnableSubscribe = enableSubscribe;
            SharedPreferenceUtils.setRvsEnableSubscribe(livePlayView.getMyContext(), mIsEnableSubscribe);
            if (mIsEnableSubscribe) {
                UAVNative.RVSTCreatSubscribeDataThread();
            } else {
                UAVNative.RVSTDestoryRecvSubscribeDataThread();
            }
        }
    }


    public boolean isBlockVideoDecodeData() {
        return mIsBlockVideoDecodeData;
    }

    /**
     * Read on the next start_showlive; the current stream keeps its setting until then.
     */
    public void setBlockVideoDecodeData(boolean mIsBlockVideoDecodeData) {
        this.mIsBlockVideoDecodeData = mIsBlockVideoDecodeData;
    }

    public boolean isCallBackVideoDecodeData() {
        return mIsCallBackVideoDecodeData;
    }

    /**
     * Like the block flag, this reaches the native player only on the next start_showlive.
     */
    public void setIsCallBackVideoDecodeData(boolean mIsCallBackVideoDecodeData) {
        this.mIsCallBackVideoDecodeData = mIsCallBackVideoDecodeData;
    }

    public int getScreenWidth(){
        return mScreenWidth;
    }
    public int getScreenHeight(){
        return mScreenHeight;
    }

    public boolean is3dFullScreen() {
        return mIs3dFullScreen;
    }

    /**
     * Read by SplitScreen when it next enters split mode.
     */
    public void setIs3dFullScreen(boolean mIs3dFullScreen) {
        this.mIs3dFullScreen = mIs3dFullScreen;
    }

    public boolean isRetryAndStopRec() {
        return mIsRetryAndStopRec;
    }

    /**
     * Read by onRetryPlayLive to decide whether a phone recording stops on retry.
     */
    public void setIsRetryAndStopRec(boolean mIsRetryAndStopRec) {
        this.mIsRetryAndStopRec = mIsRetryAndStopRec;
    }

    public boolean isTFCardFull() {
        return isTFCardFull;
    }

    public void setTFCardFull(boolean TFCardFull) {
        isTFCardFull = TFCardFull;
    }

    /**
     * Sends the channel change and always returns 0, without waiting for any reply.
     */
    public int switchWifiChn(int wifi_chn) {
        rtDeviceCmdUtils.SetChannel(wifi_chn);
        return 0;
    }

    public void disableAutoConnectDroneWifi() {
        WifiUtils.disableAutoConnectDroneWifi();
    }

    public void enableAutoConnectDroneWifi() {
        WifiUtils.enableAutoConnectDroneWifi();
    }

    public void cutVideoChn() {
        RTDeviceCmd.CutVideoChn();
    }

    public void setVideoCaptureRecordScale(float scale) {
        if (videoCaptureRecord != null) {
            videoCaptureRecord.setScale(scale);
        }
    }

    public void setVideoCaptureRecordOffsetX(float offsetX) {
        if (videoCaptureRecord != null) {
            videoCaptureRecord.setOffectX(offsetX);
        }
    }

    public void setVideoCaptureRecordOffsetY(float offsetY) {
        if (videoCaptureRecord != null) {
            videoCaptureRecord.setOffectY(offsetY);
        }
    }

    /**
     * Logs the bytes as two-digit uppercase hex, each preceded by a space. For example, {0x0A,
     * 0xFF} logs " 0A FF".
     */
    public void printfArray(byte[] b, int print_len) {
        String string = "";
        // Stops at whichever is shorter, the array or print_len, so an oversized print_len is
        // safe.
        for (int i = 0; i < b.length && i < print_len; i++) {
            String stmp = Integer.toHexString(b[i] & 0xff);
            // Single-digit values are padded with 0, so 0x0A prints as "0A" rather than "A".
            if (stmp.length() == 1) {
                string += " 0" + stmp;
            } else {
                string += " " + stmp;
            }
        }
        Log.d("CallBack_rvs", "printfArray = " + string.toUpperCase());

    }
}
