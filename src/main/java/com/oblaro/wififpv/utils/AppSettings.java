/*
 * Holds process-wide settings in static fields. Public getters read them, but the setters are
 * package-private, so only classes in this utils package can change them. Until set, flags read
 * false, numbers read 0 and the speed unit is null. It also fixes the frame size and the storage
 * folders used for GPS logs and recorded video.
 */
package com.oblaro.wififpv.utils;

import android.app.Application;

/**
 * Extends Application, yet adds no lifecycle code; all state is static, so values are shared
 * without needing an instance.
 */
public class AppSettings extends Application
{
    private static boolean useImperial = false;
    private static boolean logToKml = false;
    private static boolean logToGpx = false;
    private static boolean enableLogging = false;
    private static int minimumDistance = 0;
    private static int minimumAccuracy = 0;
    private static int jpegQuality = 0;
    private static int serverPort = 0;
    private static String speedUnit = null;
    private static boolean osdEnable = false;
    private static boolean recorderEnable = false;
    private static boolean streamingEnable = false;

    /**
     * Frame size in pixels; YUVUtils sizes its shared pixel buffer as WIDTH times HEIGHT, 307200
     * entries, and decodes every frame at this size.
     */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;
    
    /**
     * Relative paths resolved against external storage; VideoRecorder creates the video folder if
     * it is missing.
     */
    public static final String gpsLoggingPath = "WiFiFPV/gps/";
    public static final String videoRecordingPath = "WiFiFPV/video/";

    public static boolean shouldUseImperial()
    {
        return useImperial;
    }

    /**
     * Package-private: callers outside the utils package can read this value but not write it.
     */
    static void setUseImperial(final boolean value)
    {
        useImperial = value;
    }

    public static boolean shouldLogToKml()
    {
        return logToKml;
    }

    static void setLogToKml(final boolean value)
    {
        logToKml = value;
    }

    public static boolean shouldLogToGpx()
    {
        return logToGpx;
    }

    static void setLogToGpx(final boolean value)
    {
        logToGpx = value;
    }

    public static boolean shouldEnableLogging()
    {
        return enableLogging;
    }

    static void setEnableLogging(final boolean value)
    {
        enableLogging = value;
    }

    public static int getMinimumDistanceInMeters()
    {
        return minimumDistance;
    }

    static void setMinimumDistanceInMeters(final int value)
    {
        minimumDistance = value;
    }

    public static int getMinimumAccuracyInMeters()
    {
        return minimumAccuracy;
    }

    static void setMinimumAccuracyInMeters(final int value)
    {
        minimumAccuracy = value;
    }

    public static int getJpegQuality()
    {
        return jpegQuality;
    }

    static void setJpegQuality(final int value)
    {
        jpegQuality = value;
    }

    public static int getServerPort()
    {
        return serverPort;
    }

    static void setServerPort(final int value)
    {
        serverPort = value;
    }

    public static String getSpeedUnit()
    {
        return speedUnit;
    }

    static void setSpeedUnit(final String value)
    {
        speedUnit = value;
    }

    public static boolean getOsdEnable()
    {
        return osdEnable;
    }

    static void setOsdEnable(final boolean value)
    {
        osdEnable = value;
    }

    public static boolean getRecorderEnable()
    {
        return recorderEnable;
    }

    static void setRecorderEnable(final boolean value)
    {
        recorderEnable = value;
    }
    
    public static boolean getStreamingEnable()
    {
        return streamingEnable;
    }

    static void setStreamingEnable(final boolean value)
    {
        streamingEnable = value;
    }

}
