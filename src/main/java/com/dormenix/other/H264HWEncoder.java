package com.dormenix.other;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware H.264 encoder (MediaCodec video/avc) fed with NV12 frames. Each encoded frame is handed
 * to the listener together with the encoder's output format (which carries SPS/PPS).
 */
public class H264HWEncoder {

    public interface onH264HWEncoderListener {
        void onH264Recvice(byte[] data, MediaFormat mediaFormat);
    }

    private static final String TAG = "H264HWEncoder";
    private static final long TIMEOUT_US = 10000;

    private onH264HWEncoderListener listener;
    private MediaCodec mediaCodec = null;
    private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int fps = 20;
    private long frameIndex = 0;

    public H264HWEncoder(Context context, onH264HWEncoderListener listener) {
        this.listener = listener;
    }

    public void open(int width, int height, int fps, int bitrate) {
        this.fps = fps;
        frameIndex = 0;
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mediaCodec.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open encoder failed: " + e);
            mediaCodec = null;
        }
    }

    // isEnd marks the last frame (end of stream).
    public void sendFrame(byte[] nv12, boolean isEnd) {
        if (mediaCodec == null) {
            return;
        }
        int inIndex = mediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer input = mediaCodec.getInputBuffer(inIndex);
            input.clear();
            int len = Math.min(nv12.length, input.remaining());
            input.put(nv12, 0, len);
            // Time stamps come from the frame count: frame n is at n / fps seconds.
            long pts = frameIndex++ * 1000000L / fps;
            mediaCodec.queueInputBuffer(inIndex, 0, len, pts, isEnd ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
        }
        int outIndex;
        while ((outIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outIndex < 0) {
                continue; // format or buffers changed
            }
            ByteBuffer output = mediaCodec.getOutputBuffer(outIndex);
            // SPS/PPS come in the output format, so the codec-config buffer is not passed on.
            if (bufferInfo.size > 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                byte[] data = new byte[bufferInfo.size];
                output.position(bufferInfo.offset);
                output.get(data);
                if (listener != null) {
                    listener.onH264Recvice(data, mediaCodec.getOutputFormat());
                }
            }
            mediaCodec.releaseOutputBuffer(outIndex, false);
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;
            }
        }
    }

    public void close() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop encoder failed: " + e);
            }
            mediaCodec.release();
            mediaCodec = null;
        }
    }
}
