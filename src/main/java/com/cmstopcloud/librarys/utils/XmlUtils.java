/*
 * Reads and writes named settings in one private preferences file called "settings". Each
 * getInstance call makes a new wrapper, but all wrappers share that file, so a value saved through
 * one is read through any other. Saves use apply, which writes to disk in the background.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one preferences file.
 */
public class XmlUtils {

    private final SharedPreferences prefs;

    private XmlUtils(Context context) {
        // The application context is used, so a wrapper holds no reference to the Activity passed
        // in.
        prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public String getKeyStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Keys are shared across value types. If a long is saved under a key that holds a string,
     * getKeyStringValue on that key then throws ClassCastException.
     */
    public void saveKey(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void saveKey(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void saveKey(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
