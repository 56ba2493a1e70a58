package com.bravador;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.nio.ByteBuffer;

/**
 * The object handed to RTDeviceCmd.SetCallBack: the native side calls its on* methods with every
 * answer and event, which go out as EventBus Bundles; stream data goes to the registered callbacks.
 */
public class RTNativeCallBack {

    public static OnAudioStream onAudioStream;
    public static VideoDecodeSteamCallBack videoDecodeSteamCallBack;
    public static VideoSteamCallBack videoSteamCallBack;

    private static RTNativeCallBack instance;

    public interface OnAudioStream {
        void AudioStreamBack(byte[] data, int data_size, int sample_rate);
    }

    public interface VideoDecodeSteamCallBack {
        void onVideoDecodeData(ByteBuffer data, int data_len);
    }

    public interface VideoSteamCallBack {
        void onVideoStreamData(byte[] data, int data_len);
    }

    public static synchronized RTNativeCallBack getInstance(Context context) {
        if (instance == null) {
            instance = new RTNativeCallBack();
            RTDeviceCmd.SetCallBack(instance);
        }
        return instance;
    }

    /**
     * Socket link events and answers: socket_connect_success, socket_connect_faile,
     * socket_send_faile, or socket_msg_receive with the received bytes.
     */
    public void onSocketCallBack(String type, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putString("socket_msg_type", type);
        if (data != null) {
            bundle.putString("socket_msg_receive", new String(data));
            bundle.putByteArray("socket_msg_receive_byte", data);
        }
        EventBus.getDefault().post(bundle);
    }

    /**
     * Device and player events; value is the event's argument where it has one.
     */
    public void onJniCallBack(String type, int value) {
        Bundle bundle = new Bundle();
        bundle.putString("jni_msg_type", type);
        if ("sdcard_state".equals(type)) {
            bundle.putBoolean("isHaveSDCard", value == 1);
        } else if ("rec_running".equals(type)) {
            bundle.putBoolean("isRecordOn", value == 1);
        } else if ("jni_msg_type_capcity".equals(type)) {
            bundle.putInt("capcity", value);
        } else if ("jni_msg_type_sd_format".equals(type)) {
            bundle.putInt("format", value);
        }
        EventBus.getDefault().post(bundle);
    }

    /**
     * Data from the RVS remote.
     */
    public void onRvsCallBack(byte[] data, int port) {
        Bundle bundle = new Bundle();
        bundle.putString("jni_msg_type", "jni_msg_type_rvs");
        bundle.putByteArray("data", data);
        bundle.putInt("port", port);
        EventBus.getDefault().post(bundle);
    }

    public void onAudioStreamCallBack(byte[] data, int data_size, int sample_rate) {
        OnAudioStream callBack = onAudioStream;
        if (callBack != null) {
            callBack.AudioStreamBack(data, data_size, sample_rate);
        }
    }

    public void onVideoDecodeCallBack(ByteBuffer data, int data_len) {
        VideoDecodeSteamCallBack callBack = videoDecodeSteamCallBack;
        if (callBack != null) {
            callBack.onVideoDecodeData(data, data_len);
        }
    }

    public void onVideoStreamCallBack(byte[] data, int data_len) {
        VideoSteamCallBack callBack = videoSteamCallBack;
        if (callBack != null) {
            callBack.onVideoStreamData(data, data_len);
        }
    }
}
