package com.dormenix.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.drasatix.Const;

/**
 * The app's settings, in the preferences file Const.SHART_NAME.
 */
public class SharedPreferenceUtils {

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Const.SHART_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The device address that the command socket connects to.
     */
    public static String getIP(Context context) {
        return getPreferences(context).getString("ip", Const.sonix_ip);
    }

    public static void setIP(Context context, String ip) {
        getPreferences(context).edit().putString("ip", ip).apply();
    }

    /**
     * 1: TCP, anything else: UDP.
     */
    public static int getSocketModel(Context context) {
        return getPreferences(context).getInt("socketModel", 1);
    }

    public static int getCmdLineType(Context context) {
        return getPreferences(context).getInt("cmdLineType", 1);
    }

    public static boolean getDropflagStatus(Context context) {
        return getPreferences(context).getBoolean("dropflag", false);
    }

    public static int getCacheFrame(Context context) {
        return getPreferences(context).getInt("cacheFrame", 1);
    }

    public static boolean getAutoFixCache(Context context) {
        return getPreferences(context).getBoolean("autoFixCache", true);
    }

    /**
     * Pictures taken by one shot on the card.
     */
    public static int getTakePicCount(Context context) {
        return getPreferences(context).getInt("takePicCount", 1);
    }

    public static boolean getRvsRecevieState(Context context) {
        return getPreferences(context).getBoolean("rvsRecevie", false);
    }

    public static void setRvsRecevieState(Context context, boolean state) {
        getPreferences(context).edit().putBoolean("rvsRecevie", state).apply();
    }

    public static boolean getRvsEnableSubscribe(Context context) {
        return getPreferences(context).getBoolean("rvsEnableSubscribe", false);
    }

    public static void setRvsEnableSubscribe(Context context, boolean state) {
        getPreferences(context).edit().putBoolean("rvsEnableSubscribe", state).apply();
    }

    /**
     * Seconds without stream data before the player reconnects.
     */
    public static int getNoDataReceiveLimit(Context context) {
        return getPreferences(context).getInt("noDataReceiveLimit", 5);
    }

    /**
     * Minutes a phone recording runs before it stops by itself.
     */
    public static int getRecordLength(Context context) {
        return getPreferences(context).getInt("recordLength", 5);
    }

    public static void setAudioOpenState(Context context, boolean state) {
        getPreferences(context).edit().putBoolean("audioOpen", state).apply();
    }
}
