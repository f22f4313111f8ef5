package com.oblaro.wififpv.utils;

import android.util.Log;

public class Utilities
{
    private static final String TAG = "WiFiFPV";

    public static void LogDebug(String message)
    {
        Log.d(TAG, message);
    }
}
