package com.dormenix.other;

import android.util.Log;

/**
 * The app's log, one instance.
 */
public class LogUtils {
    static final String TAG = "RtUFO";
    static LogUtils instance;

    public static synchronized LogUtils getInstall() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    public void printD(String msg) {
        Log.d(TAG, msg);
    }

    public void printE(String msg) {
        Log.e(TAG, msg);
    }
}
