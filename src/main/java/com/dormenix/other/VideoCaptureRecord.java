/*
 * Captures frames through RTVideoCapture, hardware-encodes them to H.264 and writes the encoded
 * output into an MP4 file. startRecMp4 starts capture, and each frame arriving in
 * onNV12DataRecvice goes to an H264HWEncoder that is created on the first frame. Each encoded
 * buffer returned through onH264Recvice goes to an MP4Record, which is opened on the first buffer
 * using that buffer's MediaFormat. The recorder and output path are static, so every instance
 * shares them.
 */
package com.dormenix.other;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import com.bravador.RTVideoCapture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoCaptureRecord implements RTVideoCapture.onVideoCaptureListener,
                                        H264HWEncoder.onH264HWEncoderListener {

    private static final String TAG = "VideoCaptureRecord";

    private RTVideoCapture rtVideoCapture = null;
    private static MP4Record mp4Record = null;

    /**
     * Used both as the encoder frame rate and as the frame interval for debug YUV dumps; passing
     * -1 to startRecMp4 leaves it unchanged.
     */
    private int fps = 20; //帧率
    private static String mp4Path = null;

    private int width = -1;
    private int height = -1;                //编码视频宽高
    /**
     * Only read when the encoder is created; once raised for a wide frame it stays raised for
     * later recordings by this instance.
     */
    private int bitrate = 5*1024*1024;      //编码码率

    private FileOutputStream fileOutputStream = null; //调试用

    private H264HWEncoder h264HWEncoder = null;
    private Context context = null;

    private float mScale = 1.f;    //视图小数点比例
    private float mOffsetX = 1.f;  //视图X轴偏移量
    private float mOffsetY = 1.f;  //视图Y轴偏移量

    private boolean debug = false;
    private int debugFrame = 0;     //用于Debug统计帧数

    public VideoCaptureRecord(Context context)
    {
        this.context = context;
    }

    public void startRecMp4(String rectPath, int width, int height, int fps) {
        mp4Path = rectPath;
        Log.d("zsr", "videoCaptureRecordToPhone: startRecMp4 mp4Path = " + mp4Path);
        if(fps != -1) {
            this.fps = fps;
        }
        // A new capture object is built on every start, so the stored scale and offsets are pushed
        // into it before capture begins.
        rtVideoCapture = new RTVideoCapture(this);
        rtVideoCapture.setScale(mScale);
        rtVideoCapture.setOffectX(mOffsetX);
        rtVideoCapture.setOffectY(mOffsetY);
        rtVideoCapture.startCapture(width, height);
    }

    /**
     * Capture is stopped first so no further frames reach the encoder, then the encoder and
     * recorder are closed; nulling each lets the next recording recreate them.
     */
    public void stopRecMp4() {

        if(rtVideoCapture != null)
        {
            rtVideoCapture.stopCapture();
            rtVideoCapture = null;
        }

        if(h264HWEncoder != null)
        {
            h264HWEncoder.close();
            h264HWEncoder = null;
        }
        if(mp4Record != null) {
            mp4Record.close();
            mp4Record = null;
        }
    }

    @Override
    //处理原始数据
    //picWidth 宽
    //picHeight 高
    public void onNV12DataRecvice(byte[] nv12Data, int dataLen, int picWidth, int picHeigth) {

        //YUV 调试输出
        if(debug) {
            try {
                // With fps 20 the counter reaches 20 on the 21st frame, which is dumped, reset and
                // then incremented, so frames 21, 41, 61 and so on are written.
                if(debugFrame >= fps) {
                    fileOutputStream = new FileOutputStream(getYUVFileName());
                    fileOutputStream.write(nv12Data);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                    debugFrame = 0;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            debugFrame++;
        }

        //编码器只创建一次
        if (h264HWEncoder == null) {
            h264HWEncoder = new H264HWEncoder(context, this);
            //当分辨率大小太大时,需要考虑设置更高码率
            if(picWidth > 3000) {
                bitrate = 10*1024*1024;
            }
            // The encoder is sized from the first frame's dimensions, not from the width and
            // height given to startRecMp4.
            h264HWEncoder.open(picWidth, picHeigth, fps, bitrate);
        }
        h264HWEncoder.sendFrame(nv12Data, false);
    }

    @Override
    public void onH264Recvice(byte[] data, MediaFormat mediaFormat) {
        // The recorder needs the MediaFormat that comes with encoded data, so it can only be
        // opened here, on the first buffer, using the path stored by startRecMp4.
        if(mp4Record == null) {
            Log.d(TAG, "mp4 path: " + mp4Path);
            Log.d("zsr", "videoCaptureRecordToPhone: onH264Recvice111111111 mp4Path = " + mp4Path);
            mp4Record = new MP4Record();
            mp4Record.open(mp4Path, mediaFormat, fps);
        }

        if(mp4Record != null) {
            mp4Record.writeH264Data(data);
        }

    }

    //设置视频缩放大小
    public void setScale(float scale) {
        mScale = scale;
        if(rtVideoCapture != null) {
            rtVideoCapture.setScale(scale);
        }
    }

    //设置视频X周偏移量
    public void setOffectX(float offect) {
        mOffsetX = offect;
        if(rtVideoCapture != null) {
            rtVideoCapture.setOffectX(mOffsetX);
        }
    }

    //设置视频Y周偏移量
    public void setOffectY(float offectY) {
        mOffsetY = offectY;
        if(rtVideoCapture != null) {
            rtVideoCapture.setOffectY(offectY);
        }
    }


    private String getYUVFileName() {

        String logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mp4_test";
        File file = new File(logDirPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        // Names have one-second resolution, so two dumps within the same second share a file name
        // and the later one overwrites the earlier.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.getDefault());
        String dateString = sdf.format(new Date());
        String logFileName = dateString + ".yuv";
        String logFilePath = logDirPath + File.separator + logFileName;
        Log.d(TAG, "yuv path: " + logFilePath);

        return logFilePath;
    }
}
