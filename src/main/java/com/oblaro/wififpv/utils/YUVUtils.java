/*
 * Converts 640x480 YUV420SP frames to ARGB through native code in the YUVToRGB library, optionally
 * rotating them 90 degrees, and copies the pixels into the given Bitmap. All calls share one pixel
 * buffer.
 */
package com.oblaro.wififpv.utils;

import android.graphics.Bitmap;

public class YUVUtils 
{
    public static final int width = AppSettings.WIDTH;
    public static final int height = AppSettings.HEIGHT;
    private static int[] argb = new int[width * height];
    
    static {System.loadLibrary("YUVToRGB");}
    
    private static native void decodeYUV420SP(byte[] yuv, int[] argb, int width, int height);
    private static native void rotateARGB90(int[] argb, int w, int h);

    public static void getBitmapImageFromYUV(byte[] data, Bitmap bitmap, boolean rotate) 
    {
        decodeYUV420SP(data, argb, width, height);
        if (rotate)
        {
            rotateARGB90(argb, width, height);
            // After rotation the image is 480 wide and 640 tall, so the stride is height; the
            // Bitmap must be at least that size.
            bitmap.setPixels(argb, 0, height, 0, 0, height, width);
        }
        else
        {
            bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        }
    }


}
