/*
 * Logs under one tag, and loads the settings screen's stored preferences into AppSettings.
 */
package com.oblaro.wififpv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.oblaro.wififpv.UserSettingActivity;

public class Utilities
{
    private static final String TAG = "WiFiFPV";

    public static void LogDebug(String message)
    {
        Log.d(TAG, message);
    }

    /**
     * Copies the preferences of the settings screen into AppSettings.
     */
    @SuppressWarnings("deprecation")
    public static void LoadSettings(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppSettings.setOsdEnable(prefs.getBoolean(UserSettingActivity.KEY_ENABLE_OSD, true));
        AppSettings.setSpeedUnit(prefs.getString(UserSettingActivity.KEY_SPEED_UNIT, "km/h"));
        // The settings screen stores these as strings, so they are parsed here; the defaults are
        // port 8080 and JPEG quality 40.
        AppSettings.setServerPort(Integer.parseInt(prefs.getString(UserSettingActivity.KEY_SERVER_PORT, "8080")));
        AppSettings.setJpegQuality(Integer.parseInt(prefs.getString(UserSettingActivity.KEY_JPEG_QUALITY, "40")));
    }
}
