/*
 * Reads and writes boolean and int settings in the app's default shared preferences, reached
 * through UFOApp.mContext. The getters return defValue when a key is missing.
 */
package com.jalnotor.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.UFOApp;

/**
 * Settings kept in the app's default shared preferences.
 */
public class BasePreferences {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(UFOApp.mContext);
    }

    public static void setValue(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk later, so a following
        // getValue already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void setValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static boolean getValue(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static int getValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }
}
