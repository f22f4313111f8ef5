/*
 * Draws the OSD over a plain grey NV21 frame, decodes the JPEG it produces and looks for the OSD's
 * green and yellow marks in fixed screen regions. One test sets each SensorData reading and
 * expects horizon, labels, compass and home marker; the other marks the readings invalid and
 * expects only the RSSI area. SensorData is static and shared across tests, so each test sets the
 * values it depends on.
 */
package com.oblaro.wififpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.oblaro.wififpv.utils.AppSettings;
import com.oblaro.wififpv.utils.SensorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OSDTest
{
    private static final int W = AppSettings.WIDTH, H = AppSettings.HEIGHT;

    /** A grey NV21 frame. */
    static byte[] greyFrame()
    {
        // NV21 holds a full-size Y plane followed by a half-size interleaved chroma plane, hence
        // w*h*3/2 bytes; 128 throughout gives mid-grey with neutral colour.
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        return frame;
    }

    static Bitmap drawFrame()
    {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new OSD(W, H).drawToJpeg(90, greyFrame(), jpeg, W, H);
        Bitmap bmp = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals(W, bmp.getWidth());
        assertEquals(H, bmp.getHeight());
        return bmp;
    }

    /** Whether any pixel in the rectangle is clearly green, the OSD's colour. */
    static boolean green(Bitmap bmp, int left, int top, int right, int bottom)
    {
        for (int y = top; y <= bottom; y++)
            for (int x = left; x <= right; x++)
            {
                int c = bmp.getPixel(x, y);
                // A pixel counts when green beats both red and blue by more than 40; the grey
                // background, about 130 in each channel, scores near 0.
                if (Color.green(c) - Math.max(Color.red(c), Color.blue(c)) > 40)
                    return true;
            }
        return false;
    }

    static boolean yellow(int c)
    {
        return Color.red(c) > 200 && Color.green(c) > 180 && Color.blue(c) < 80;
    }

    static void assertGrey(int c)
    {
        // The colour in hex is the failure message, so a failing pixel shows what it was.
        assertTrue(Integer.toHexString(c), Math.abs(Color.red(c) - 130) < 8 && Math.abs(Color.green(c) - 130) < 8);
    }

    @Test
    public void draws_every_reading_over_the_frame()
    {
        SensorData.heading = 90;
        SensorData.roll = 0;
        SensorData.pitch = 0;
        SensorData.speed = 12.5f;
        SensorData.gpsAltitude = 100;
        SensorData.satNum = 7;
        SensorData.distanceToHome = 250;
        SensorData.bearingToHome = 45;
        SensorData.wifiRSSI = -50;
        Bitmap bmp = drawFrame();

        assertGrey(bmp.getPixel(50, 50));
        assertTrue("horizon left", green(bmp, 150, 238, 150, 242));
        assertTrue("horizon right", green(bmp, 490, 238, 490, 242));
        assertTrue("labels", green(bmp, 580, 270, 639, 479));
        assertTrue("compass", green(bmp, 300, 450, 340, 479));
        // The home marker is yellow rather than green, so its pixel is tested directly.
        assertTrue("home", yellow(bmp.getPixel(608, 32)));
    }

    @Test
    public void invalid_readings_leave_only_rssi()
    {
        SensorData.heading = SensorData.roll = SensorData.pitch = SensorData.INVALID_DATA;
        SensorData.speed = SensorData.gpsAltitude = SensorData.INVALID_DATA;
        SensorData.distanceToHome = SensorData.bearingToHome = SensorData.INVALID_DATA;
        SensorData.satNum = -1;
        Bitmap bmp = drawFrame();

        assertTrue("rssi", green(bmp, 560, 430, 639, 479));
        // The rectangles reach x 639 and y 479, so they assume a frame of at least 640 by 480.
        assertFalse("above rssi", green(bmp, 0, 0, 639, 420));
        assertFalse("compass", green(bmp, 160, 440, 480, 479));
        assertGrey(bmp.getPixel(608, 32));
    }
}
