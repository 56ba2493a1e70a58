/*
 * Drives a live camera preview screen built on an SDL activity. It finds the views, hands both
 * texture views to an RtLivePlayPresenter, and mostly reacts to presenter callbacks that update
 * labels, the record timer and the loading spinner. Clicks go through one onClick switch into
 * presenter calls such as split screen, rotate, snapshot, record, and resolution or image-preset
 * changes. The shared flag rtIsHideUI changes this: once hideUI sets it, most callbacks leave the
 * status views alone, and taps on the video go to callBack_TextureViewOnClick instead of
 * barDisplay. The presenter must exist before initTextureViews runs, gets its command helper only
 * in OnServiceConnected, and is detached in onDestroy.
 */
package com.dormenix.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rt_ufo_together.R;
import com.dormenix.other.SharedPreferenceUtils;
import com.dormenix.other.SystemUtils;
import com.dormenix.presenter.RtLivePlayPresenter;
import com.dormenix.presenter.inter.RtLivePlayView;
import com.dormenix.textureview.CustomTextureView;
import com.dormenix.ui.fileui.RtFileTypeActivity;
import com.dormenix.ui.setui.RtSettingActivity;
import com.dormenix.utils.CMDSendUtil;

import java.nio.ByteBuffer;

import org.libsdl.app.SDLActivity;

/**
 * Implements RtLivePlayView so the presenter can call back into it. It is also the single click
 * listener for every button and for both texture views wired in onCreate.
 */
public class RtLivePlayActivity extends SDLActivity implements RtLivePlayView,View.OnClickListener{
    public RtLivePlayPresenter rtPresenter;
    public TextureView rtTextureViewLeft;
    public CustomTextureView rtTextureViewRight;
    public Button rtBtnSplitScreen, rtBtnRotate, rtBtnTakePic, rtBtnVideoRecord, rtBtnFolder, rtBtnSet, rtBtnOpenWifi;
    public SeekBar rtSeekBar;
    /**
     * These status labels are written only by presenter callbacks, and each write is skipped while
     * rtIsHideUI is true.
     */
    public TextView rtTvResolution,rtTvFps,rtTvTraffic,rtTvWifiSignal,rtTvCacheNum;
    /**
     * Shows either a running elapsed time or fixed text. Several callbacks reset its base to
     * SystemClock.elapsedRealtime so that the next start counts from zero.
     */
    public Chronometer rtCtRecoredTime;
    public ProgressBar rtProgressBar;
    public LinearLayout rtLayoutTop;
    /**
     * hideUI is the only shown code that sets this true, and nothing shown sets it back to false
     * after onCreate.
     */
    public boolean rtIsHideUI = false;
    public RelativeLayout rtLayoutLiveMain, rtLayoutPreView;
    /**
     * onClick maps the three quality buttons and the three preset buttons each to the codes 0, 1
     * and 2.
     */
    public Button btn_4k, btn_2_7k, btn_1080p, btn_max, btn_mid, btn_min;
    TextView rtTvSocketModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This setContentView runs after super.onCreate, so this layout is the one shown for the
        // screen.
        setContentView(R.layout.rt_activity_live_play);
        rtTextureViewLeft = findViewById(R.id.rt_TextureViewLeft);
        rtTextureViewRight = findViewById(R.id.rt_TextureViewRight);
        // Only the right view is a CustomTextureView, and it is the only one made touchable.
        rtTextureViewRight.setIsCanTouch(true);
        rtBtnSplitScreen = findViewById(R.id.rt_btn_splitScreen);
        rtBtnRotate = findViewById(R.id.rt_btn_rotate);
        rtBtnTakePic = findViewById(R.id.rt_btn_takePic);
        rtBtnVideoRecord = findViewById(R.id.rt_btn_videoRecord);
        rtBtnFolder = findViewById(R.id.rt_btn_folder);
        rtBtnSet = findViewById(R.id.rt_btn_set);
        rtSeekBar = findViewById(R.id.rt_seekBar);
        rtTvResolution = findViewById(R.id.rt_tv_resolution);
        rtTvFps = findViewById(R.id.rt_tv_fps);
        rtTvTraffic = findViewById(R.id.rt_tv_traffic);
        rtTvWifiSignal = findViewById(R.id.rt_tv_wifiSignal);
        rtTvCacheNum = findViewById(R.id.rt_tv_cacheNum);
        rtProgressBar = findViewById(R.id.rt_progressBar);
        rtCtRecoredTime = findViewById(R.id.rt_tv_recTime);
        rtTvSocketModel = findViewById(R.id.rt_tv_socketModel);
        rtLayoutTop = findViewById(R.id.rt_layout_top);
        rtLayoutLiveMain = findViewById(R.id.rt_layout_liveMain);
        rtLayoutPreView = findViewById(R.id.rt_layout_preview);
        rtBtnOpenWifi = findViewById(R.id.rt_btn_openWifi);
        rtBtnRotate.setOnClickListener(this);
        rtBtnSplitScreen.setOnClickListener(this);
        rtBtnTakePic.setOnClickListener(this);
        rtBtnVideoRecord.setOnClickListener(this);
        rtBtnFolder.setOnClickListener(this);
        rtBtnSet.setOnClickListener(this);
        rtBtnOpenWifi.setOnClickListener(this);
        rtTextureViewLeft.setOnClickListener(this);
        rtTextureViewRight.setOnClickListener(this);

        btn_4k = findViewById(R.id.btn_4k);
        btn_2_7k = findViewById(R.id.btn_2_7k);
        btn_1080p = findViewById(R.id.btn_1080p);
        btn_max = findViewById(R.id.btn_max);
        btn_mid = findViewById(R.id.btn_mid);
        btn_min = findViewById(R.id.btn_min);
        btn_4k.setOnClickListener(this);
        btn_2_7k.setOnClickListener(this);
        btn_1080p.setOnClickListener(this);
        btn_max.setOnClickListener(this);
        btn_mid.setOnClickListener(this);
        btn_min.setOnClickListener(this);

        // The presenter is built before initTextureViews and initUI because both of them, and the
        // seek bar listener, call into it. Here it is set not to play through OpenGL and to sync
        // time.
        rtPresenter = new RtLivePlayPresenter(this);
        rtPresenter.setUseOpenGlToPlay(false);
        rtPresenter.setSyncTime(true);
        rtIsHideUI = false;

        initTextureViews();
        initUI();

        // doBund is paired with unBund in onDestroy.
        doBund();
        try {
            // Reads the RunTopLibVersionName meta-data entry only to log it. A missing entry gives
            // the fallback text. If the application has no meta-data bundle, the call throws
            // NullPointerException, the catch swallows it, and onCreate still finishes.
            String RunTopLibVersionName = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("RunTopLibVersionName", "unknow");
            Log.d("test", "#####################################");
            Log.d("test", "  RunTopLib Version = " + RunTopLibVersionName);
            Log.d("test", "#####################################");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void OnServiceConnected() {
        // The presenter receives the command helper before it is asked for the video state, so
        // getVideoState always runs after setRtDeviceCmdUtils.
        rtPresenter.setRtDeviceCmdUtils(rtDeviceCmdUtils);
        rtPresenter.getVideoState();
    }



    public void initUI() {
        // rtIsHideUI was just set to false in onCreate, so the REC format and the split-gap seek
        // bar are set up on every normal start.
        if (!rtIsHideUI) {

            rtCtRecoredTime.setFormat("REC %s");
            // Every progress change in 0..250 goes straight to setTextureSpan, whether the user or
            // code made it.
            rtSeekBar.setMax(250);

            rtSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    rtPresenter.setTextureSpan(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
    }

    /**
     * Cuts the screen down to the video. It sets the flag first so that later callbacks stop
     * updating views, hides every button and status label, then replaces the texture views' click
     * listener with ones that call callBack_TextureViewOnClick, so taps no longer toggle the top
     * bar. It must run after onCreate, because onCreate sets the listeners it replaces.
     */
    public void hideUI() {
        rtIsHideUI = true;
        rtBtnSplitScreen.setVisibility(View.GONE);
        rtBtnRotate.setVisibility(View.GONE);
        rtBtnTakePic.setVisibility(View.GONE);
        rtBtnVideoRecord.setVisibility(View.GONE);
        rtSeekBar.setVisibility(View.GONE);
        rtCtRecoredTime.setVisibility(View.GONE);
        rtTvResolution.setVisibility(View.GONE);
        rtTvFps.setVisibility(View.GONE);
        rtTvSocketModel.setVisibility(View.GONE);

        rtBtnFolder.setVisibility(View.GONE);
        rtBtnSet.setVisibility(View.GONE);
        rtTvCacheNum.setVisibility(View.GONE);
        rtTvWifiSignal.setVisibility(View.GONE);
        rtTvTraffic.setVisibility(View.GONE);
        rtBtnOpenWifi.setVisibility(View.GONE);
        rtTextureViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_TextureViewOnClick(v);
            }
        });
        rtTextureViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack_TextureViewOnClick(v);
            }
        });

    }

    /**
     * Empty hook for taps on the video in hidden-UI mode. It is public and not final, so a
     * subclass can override it.
     */
    public void callBack_TextureViewOnClick(View view) {

    }

    public void initTextureViews() {
        // Runs in onCreate, before onStart calls initTextureViewSize on the presenter.
        rtPresenter.setTextureViewLeft(rtTextureViewLeft);
        rtPresenter.setTextureViewRight(rtTextureViewRight);
    }


    @Override
    protected void onStart() {
        super.onStart();
        rtPresenter.onStart();
        // Sizes are computed on every start, after the presenter's own onStart.
        rtPresenter.initTextureViewSize();

        Log.d("test", "-------isHardwareAccelerated---------" + rtTextureViewRight.isHardwareAccelerated());
        if (!rtIsHideUI) {
            // A stored socket model of 1 shows the TCP label, and any other value shows the UDP
            // label.
            if (SharedPreferenceUtils.getSocketModel(RtLivePlayActivity.this) == 1) {
                rtTvSocketModel.setText("TCP模式");
            } else {
                rtTvSocketModel.setText("UDP模式");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only when there is no SD card and phone-side recording is on: the timer is hidden,
        // stopped and reset, and a record-success toast shows. All of this happens before
        // rtPresenter.onStop runs.
        if(!rtPresenter.isHaveSDCard()){
            if (rtPresenter.isRecordOn()) {
                if (!rtIsHideUI) {
                    rtCtRecoredTime.setVisibility(View.GONE);
                    rtCtRecoredTime.stop();
                    rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                    Toast.makeText(RtLivePlayActivity.this, R.string.rt_record_success, Toast.LENGTH_SHORT).show();
                }
            }
        }
        rtPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the binding is released and the presenter is detached
        // from this view.
        unBund();
        rtPresenter.dettach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation or size change recomputes the texture view sizes through the presenter.
        rtPresenter.initTextureViewSize();
    }


    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public Window getMyWindow() {
        return getWindow();
    }

    @Override
    public WindowManager getMyWindowManager() {
        return getWindowManager();
    }

    @Override
    public TextureView getTextTureViewRight() {
        return rtTextureViewRight;
    }

    @Override
    public TextureView getTextTureViewLeft() {
        return rtTextureViewLeft;
    }

    @Override
    public void callBack_setSplite(RelativeLayout.LayoutParams layoutParamsLeft, RelativeLayout.LayoutParams layoutParamsRight) {
        // Applies split layout params computed by the presenter to the two texture views.
        rtTextureViewRight.setLayoutParams(layoutParamsRight);
        rtTextureViewLeft.setLayoutParams(layoutParamsLeft);
    }

    @Override
    public void callBack_getResolution(int resolution) {
        if (!rtIsHideUI) {
            // Codes 0, 1 and 2 add 640 x 360, 1280 x 720 and 1920 x 1080 to the resolution label,
            // and any other code leaves the text unchanged. Unlike the fps callback, this sets the
            // text directly, without runOnUiThread.
            if (resolution == 0) {
                rtTvResolution.setText(getString(R.string.rt_resolution) + "640 x 360");
            } else if (resolution == 1) {
                rtTvResolution.setText(getString(R.string.rt_resolution) + "1280 x 720");
            } else if (resolution == 2) {
                rtTvResolution.setText(getString(R.string.rt_resolution) + "1920 x 1080");
            }
        }
    }

    @Override
    public void callBack_getFps(final int fps) {
        if (!rtIsHideUI) {

            // The update is posted with runOnUiThread, so this callback may arrive on any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rtTvFps.setText(getString(R.string.fps) + fps);
                    Log.d("rtTvFps", "fps: "+fps );
                }
            });

        }
    }

    @Override
    public void callBack_getProtocolName(String protocolName) {
        Log.d("devlog","callBack_getProtocolName: "+protocolName);
    }

    @Override
    public void callBack_getBatterynum(int batterynum) {
        Log.d("devlog","callBack_getBatterynum: "+batterynum);
    }

    @Override
    public void callBack_getInterpolationWidthHeight(int interpolation_width, int interpolation_height) {
        Log.d("devlog","callBack_getInterpolationWidthHeight: "+"interpolation_width = "+interpolation_width +", interpolation_height = "+ interpolation_height);
    }

    @Override
    public void callBack_loading() {
        if (!rtIsHideUI) {
            // Only a call that finds the spinner hidden shows it and disconnects CMDSendUtil.
            // Repeat calls while it is visible do nothing, so disconnect is not sent twice.
            if (rtProgressBar.getVisibility() != View.VISIBLE) {
                rtProgressBar.setVisibility(View.VISIBLE);
                CMDSendUtil.disconnect();
            }
        }
    }

    @Override
    public void callBack_loadEnd(boolean status) {
        if (!rtIsHideUI) {
            // Hides the spinner and reconnects CMDSendUtil whatever the status is, which pairs
            // with the disconnect in callBack_loading. A false status also shows the connect_fail
            // toast.
            rtProgressBar.setVisibility(View.GONE);
            CMDSendUtil.connect();
            if (!status) {
                Toast.makeText(this, R.string.connect_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callBack_resolutionChange(int resolution) {
        // Codes 0, 1 and 2 are labelled as in callBack_getResolution.
        callBack_getResolution(resolution);
    }

    @Override
    public void callBack_isSDCardRecord(boolean isRecordOn) {
        if (!rtIsHideUI) {
            // Recording to the card shows the timer with fixed recording text, but the chronometer
            // is not started or rebased.
            if (isRecordOn) {
                rtCtRecoredTime.setVisibility(View.VISIBLE);
                rtCtRecoredTime.setText(R.string.rt_tf_recording);
            } else {
                rtCtRecoredTime.setVisibility(View.GONE);
                rtCtRecoredTime.stop();
            }
        }
    }

    @Override
    public void callBack_setRecordState(boolean isSuccess, boolean status) {
        if (!rtIsHideUI) {
            // A failed request shows only an error toast. On success, status true shows the timer
            // based at now, and status false hides, stops and rebases it.
            if (!isSuccess) {
                Toast.makeText(this, R.string.rt_record_error, Toast.LENGTH_SHORT).show();
            } else {
                if (status) {
                    rtCtRecoredTime.setVisibility(View.VISIBLE);
                    rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                    rtCtRecoredTime.setText(R.string.rt_tf_recording);
                } else {
                    rtCtRecoredTime.setVisibility(View.GONE);
                    rtCtRecoredTime.stop();
                    rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                }
            }
        }
    }

    @Override
    public void callBack_setTakePicState(boolean state) {
        // Not gated by rtIsHideUI, so these toasts also appear in hidden-UI mode.
        if (state) {
            Toast.makeText(this, R.string.rt_take_picture_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.rt_take_picture_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBack_getCacheNum(final int cacheNum) {

        if (!rtIsHideUI) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the raw cache count after a fixed label, on the UI thread.
                    rtTvCacheNum.setText("缓存：" + cacheNum);
                }
            });
        }


    }

    @Override
    public void callBack_getWifiSignal(final int level) {
        if (!rtIsHideUI) {
            String wifiSignalInfo = "";
            // The number shown is 100 + level; for example, -65 falls in the second band and shows
            // 35. Because the values are integers, the bands are 0 to -50, -51 to -70, -71 to -80
            // and -81 to -100. A level above 0 or below -100 falls to the else branch with the
            // last label, so a level of 5 shows 105.
            if (level <= 0 && level >= -50) {
                wifiSignalInfo = "信号强度：" + (100 + level) + " [最好]";
            } else if (level < -50 && level >= -70) {
                wifiSignalInfo = "信号强度：" + (100 + level) + " [较好]";
            } else if (level < -70 && level >= -80) {
                wifiSignalInfo = "信号强度：" + (100 + level) + " [一般]";
            } else if (level < -80 && level >= -100) {
                wifiSignalInfo = "信号强度：" + (100 + level) + " [较差]";
            } else {
                wifiSignalInfo = "信号强度：" + (100 + level) + " [较差]";
            }

            // Copied into an effectively final local so the Runnable can capture it.
            String finalWifiSignalInfo = wifiSignalInfo;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rtTvWifiSignal.setText(finalWifiSignalInfo);
                }
            });
        }
    }

    @Override
    public void callBack_recordTimeOutListener() {
        // When the presenter reports a recording time-out, the timer is hidden, stopped and
        // rebased on the UI thread. The toast uses the application context because it is shown
        // from inside the Runnable.
        if (!rtIsHideUI) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rtCtRecoredTime.setVisibility(View.GONE);
                    rtCtRecoredTime.stop();
                    rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                    Toast.makeText(getApplication(), R.string.rt_record_success, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void callBack_rtspDisConnect() {
        // A playback retry is requested first in every case, including hidden-UI mode. The timer
        // is then hidden and reset only when there is no SD card and no recording is on.
        rtPresenter.onRetryPlayLive();
        if(!rtIsHideUI){
            if(!rtPresenter.isHaveSDCard()){
                if (!rtPresenter.isRecordOn()) {
                    rtCtRecoredTime.setVisibility(View.GONE);
                    rtCtRecoredTime.stop();
                    rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                }
            }
        }
    }

    @Override
    public void callBack_sdCardStateChange(boolean isHaveSDCard) {

    }

    @Override
    public void callBack_getReceiveTraffic(final int receiveTraffic) {
        if (!rtIsHideUI) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Shows the raw traffic number after a fixed label, on the UI thread.
                    rtTvTraffic.setText("流量：" + receiveTraffic + "");

                }
            });
        }
    }

    @Override
    public void callBack_rvsData(byte[] data, int port) {
        if (!rtIsHideUI) {
            // The payload is decoded with the platform default charset and compared as exact text.
            // Surrounding whitespace or a different case would fall to the final branch, which
            // shows the whole text as a toast.
            String type = new String(data);
            Log.d("test", "callBack_rvsData  type = " + type);
            if (type.equals("SNAP_OK")) {
                // With an SD card present, SNAP_OK does nothing here. Without one, the snapshot is
                // saved through the phone path and its result is toasted.
                if(!rtPresenter.isHaveSDCard()) {
                    boolean rec = rtPresenter.takePicToPhone();
                    if (rec) {
                        Toast.makeText(this, R.string.rt_take_picture_success, Toast.LENGTH_SHORT).show();
                    } else if (!rec) {
                        Toast.makeText(this, R.string.rt_take_picture_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (type.equals("REC_OK")) {
                if(!rtPresenter.isHaveSDCard()) {
                    // videoRecord toggles phone recording. Status 1 shows the timer text at zero,
                    // status 0 hides and resets it, and any other value leaves it as it is.
                    int status = rtPresenter.videoRecord();
                    if (status == 1) {
                        rtCtRecoredTime.setVisibility(View.VISIBLE);
                        rtCtRecoredTime.setText("REC 00:00:00");
                    } else if (status == 0) {
                        rtCtRecoredTime.setVisibility(View.GONE);
                        rtCtRecoredTime.stop();
                        rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                    }
                }
            } else {
                Toast.makeText(this, type, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void callBack_getIspVideoParameter(int saturation, int sharpness, int brightness, int contrast) {

    }

    @Override
    public void callBack_getVideoEisInfo(int video_eis) {

    }

    @Override
    public void callBack_getSaveFrameCount(int saveFrameCount) {
        Log.d("test", "saveFrameCount=" + saveFrameCount);
        // This divides by rtPresenter.getFps(), so while the reported fps is zero the time text is
        // left as it is. Worked example: 750 frames at 25 fps gives 30 seconds.
        int fps = rtPresenter.getFps();
        if (!rtIsHideUI && fps != 0) {
            int sec = saveFrameCount / fps;
            // Integer division drops partial seconds before formatting. For example, 760 frames at
            // 25 fps still shows 30 seconds.
            final String time = "REC " + SystemUtils.getTimerByPts(sec);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rtCtRecoredTime.setText(time);
                }
            });
        }
    }

    @Override
    public void callBack_getVersionInfo(int firmware) {

    }

    @Override
    public void callBack_getIsosensitive(int isosensitive) {

    }

    @Override
    public void callBack_getColortemp(int colortemp) {

    }

    @Override
    public void callBack_getImagetrans(int imagetranswidth, int imagetransheight, int imagetranskbps) {

    }


    @Override
    public void callBack_onVideoBuffer(ByteBuffer buffer, int widht, int height) {
    }

    @Override
    public void callBack_getVideoChangeInfo(int preview_width, int preview_height, int record_width, int record_height) {
    }

    @Override
    public void callBack_tfCardFull(boolean isFull) {
        // Not gated by rtIsHideUI, so the card-full toast shows in every mode.
        if (isFull) {
            Toast.makeText(this, R.string.rt_sd_full, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // One switch handles every view registered in onCreate, and an id not listed does nothing.
        // After hideUI, taps on the texture views no longer arrive here.
        switch (v.getId()) {
            case R.id.rt_btn_splitScreen: {
                // SplitScreen returns the new split state. Both halves are made visible either
                // way, and leaving split mode hides the gap seek bar, but entering split mode does
                // not change the seek bar here.
                boolean isSplite = rtPresenter.SplitScreen();
                rtTextureViewLeft.setVisibility(View.VISIBLE);
                rtTextureViewRight.setVisibility(View.VISIBLE);
                if (!isSplite) {
                    rtSeekBar.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.rt_btn_rotate: {
                rtPresenter.rotationImage();
                break;
            }
            case R.id.rt_btn_takePic: {

                // A result of 1 or 0 gives a success or failure toast. Any other value shows no
                // toast here.
                int rec = rtPresenter.takePic();
                if (rec == 1) {
                    Toast.makeText(this, R.string.rt_take_picture_success, Toast.LENGTH_SHORT).show();
                } else if (rec == 0) {
                    Toast.makeText(this, R.string.rt_take_picture_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.rt_btn_videoRecord: {
                // Recording is toggled only while the presenter reports a nonzero fps, so a click
                // before frames arrive does nothing. The timer views are touched only outside
                // hidden-UI mode, but the recording itself is toggled in both modes.
                if(rtPresenter.getFps() != 0) {
                    int status = rtPresenter.videoRecord();
                    if (!rtIsHideUI) {
                        if (status == 1) {
                            rtCtRecoredTime.setVisibility(View.VISIBLE);
                            rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                            rtCtRecoredTime.setText("REC 00:00:00");
                        } else if (status == 0) {
                            rtCtRecoredTime.setVisibility(View.GONE);
                            rtCtRecoredTime.stop();
                            rtCtRecoredTime.setBase(SystemClock.elapsedRealtime());
                        }
                    }
                }
                break;
            }

            case R.id.rt_btn_folder: {
                startActivity(new Intent(RtLivePlayActivity.this, RtFileTypeActivity.class));
                break;
            }
            case R.id.rt_btn_set: {
                startActivity(new Intent(RtLivePlayActivity.this, RtSettingActivity.class));
                break;
            }
            case R.id.rt_TextureViewLeft: {
                barDisplay();
                break;
            }
            case R.id.rt_TextureViewRight: {
                barDisplay();
                break;
            }
            case R.id.rt_btn_openWifi: {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            }
            case R.id.btn_4k: {
                // The quality buttons send 0, 1 and 2 to SetVideoChangeInfoType. The preset
                // buttons below send the same codes to SetIspVideoParameterNumber.
                rtPresenter.SetVideoChangeInfoType(0);
                break;
            }
            case R.id.btn_2_7k: {
                rtPresenter.SetVideoChangeInfoType(1);
                break;
            }

            case R.id.btn_1080p: {
                rtPresenter.SetVideoChangeInfoType(2);
                break;
            }

            case R.id.btn_max: {
                rtPresenter.SetIspVideoParameterNumber(0);
                break;
            }
            case R.id.btn_mid: {
                rtPresenter.SetIspVideoParameterNumber(1);
                break;
            }
            case R.id.btn_min: {
                rtPresenter.SetIspVideoParameterNumber(2);
                break;
            }
        }
    }


    /**
     * Fades the top bar out or in over 700 ms. The animation alone does not change visibility, so
     * the matching setVisibility is posted to run after the same 700 ms, once the fade has played.
     * It does nothing in hidden-UI mode.
     */
    public void barDisplay() {
        if (!rtIsHideUI) {
            if (rtLayoutTop.getVisibility() == View.VISIBLE) {
                AlphaAnimation am = new AlphaAnimation(1, 0);
                am.setDuration(700);
                rtLayoutTop.startAnimation(am);
                rtLayoutTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rtLayoutTop.setVisibility(View.INVISIBLE);
                    }
                }, 700);
            } else {
                AlphaAnimation am = new AlphaAnimation(0, 1);
                am.setDuration(700);
                rtLayoutTop.startAnimation(am);
                rtLayoutTop.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rtLayoutTop.setVisibility(View.VISIBLE);
                    }
                }, 700);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Logs and then finishes the activity after the default back handling.
        super.onBackPressed();
        Log.v("test","--onBackPressed--");

        finish();
    }
}
