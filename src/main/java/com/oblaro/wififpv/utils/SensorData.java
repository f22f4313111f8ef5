/*
 * Static shared snapshot of orientation, GPS and Wi-Fi readings. INVALID_DATA, which is
 * Float.MAX_VALUE, marks a float not yet set or failed, while wifiRSSI and satNum start at 0.
 */
package com.oblaro.wififpv.utils;

import android.location.Location;

public class SensorData
{
    public static final float INVALID_DATA = Float.MAX_VALUE;
    public static Location home = null;
    public static float roll = INVALID_DATA;
    public static float pitch = INVALID_DATA;
    public static float heading = INVALID_DATA;
    public static float speed = INVALID_DATA;
    public static float gpsAltitude = INVALID_DATA;
    public static int wifiRSSI = 0;
    public static float distanceToHome = INVALID_DATA;
    public static float bearingToHome = INVALID_DATA;
    public static int satNum = 0;
}
