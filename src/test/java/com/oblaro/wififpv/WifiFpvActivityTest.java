/*
 * Starts WifiFpvActivity under Robolectric with camera and location granted and checks it end to
 * end. Frames pushed through the shadow camera's preview callback are read back as MJPEG parts
 * from a real socket on the server's port. GPS fixes and GNSS status must land in SensorData, and
 * the settings button and sensor service must be started. Each test ends by pausing the activity,
 * which closes the stream server and frees its port for the next test.
 */
package com.oblaro.wififpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.oblaro.wififpv.utils.AppSettings;
import com.oblaro.wififpv.utils.SensorData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class WifiFpvActivityTest
{
    private ActivityController<WifiFpvActivity> controller;

    @Before
    public void grant()
    {
        // Granted before setup, so onCreate requests nothing and onResume opens the camera and
        // location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.CAMERA, permission.ACCESS_FINE_LOCATION);
        // SensorData is static; clearing home lets the first fix of each test become home.
        SensorData.home = null;
    }

    @After
    public void close()
    {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    private WifiFpvActivity start()
    {
        controller = Robolectric.buildActivity(WifiFpvActivity.class).setup();
        return controller.get();
    }

    private static String readLine(InputStream in) throws IOException
    {
        StringBuilder line = new StringBuilder();
        int c;
        // Reads byte by byte so no bytes of the JPEG that follows are buffered away; carriage
        // returns are dropped, and a stream end fails the test.
        while ((c = in.read()) != '\n')
        {
            assertTrue("stream ended", c >= 0);
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString();
    }

    /** Feeds one grey frame to the camera, then reads the first part of the stream on the port. */
    private Bitmap fetchFrame(WifiFpvActivity activity, int port) throws IOException
    {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        // The frame is sent before connecting, so the new client finds a frame newer than its
        // starting count of 0 and is written it at once.
        shadowOf(camera).invokePreviewCallback(OSDTest.greyFrame());
        try (Socket socket = new Socket("localhost", port))
        {
            // A stalled stream fails the test after 5 seconds instead of blocking it.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write("GET / HTTP/1.1\r\nHost: localhost\r\n\r\n".getBytes());
            InputStream in = socket.getInputStream();
            assertEquals("HTTP/1.0 200 OK", readLine(in));
            assertTrue(readLine(in).startsWith("Content-Type: multipart/x-mixed-replace; boundary=frame"));
            // Skips the remaining response headers up to the blank line.
            while (!readLine(in).isEmpty())
                ;
            assertEquals("--frame", readLine(in));
            assertEquals("Content-Type: image/jpeg", readLine(in));
            int length = Integer.parseInt(readLine(in).substring("Content-Length: ".length()));
            assertEquals("", readLine(in));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Reads exactly Content-Length bytes, the whole JPEG of the part.
            while (jpeg.size() < length)
                jpeg.write(in.read());
            Bitmap bmp = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, length);
            assertEquals(AppSettings.WIDTH, bmp.getWidth());
            assertEquals(AppSettings.HEIGHT, bmp.getHeight());
            return bmp;
        }
    }

    @Test
    public void streams_frames_with_osd_on_the_default_port() throws IOException
    {
        SensorData.roll = SensorData.pitch = 0;
        WifiFpvActivity activity = start();
        String url = activity.<android.widget.TextView>findViewById(R.id.txtUrl).getText().toString();
        // Port 8080 is the default, since no port was stored.
        assertTrue(url, url.matches("http://[\\d.]+:8080/"));
        // The first client has gone away when the second one connects.
        fetchFrame(activity, 8080);
        assertTrue("horizon", OSDTest.green(fetchFrame(activity, 8080), 150, 238, 150, 242));
    }

    @Test
    public void streams_plain_frames_on_the_chosen_port() throws IOException
    {
        SensorData.roll = SensorData.pitch = 0;
        // Stored before start, because onResume loads the settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UserSettingActivity.KEY_SERVER_PORT, "8093").putBoolean(UserSettingActivity.KEY_ENABLE_OSD, false).commit();
        Bitmap bmp = fetchFrame(start(), 8093);
        assertFalse(OSDTest.green(bmp, 0, 0, 639, 479));
        OSDTest.assertGrey(bmp.getPixel(320, 240));
    }

    @Test
    public void gps_fixes_give_home_distance_bearing_and_speed()
    {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(UserSettingActivity.KEY_SPEED_UNIT, "mph").commit();
        start();
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location home = new Location(LocationManager.GPS_PROVIDER);
        home.setLatitude(45);
        home.setLongitude(7);
        Location away = new Location(home);
        // 0.001 degree of latitude north of home, about 111 m. The bearing back is due south,
        // which bearingTo may give as 180 or -180, hence the absolute value below.
        away.setLatitude(45.001);
        away.setSpeed(10);
        away.setAltitude(320);
        shadowOf(manager).simulateLocation(home);
        shadowOf(manager).simulateLocation(away);
        shadowOf(manager).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 10, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 30, 10, 90, true, true, true, false, 0, false, 0).build());
        // Runs the queued location and GNSS callbacks on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getLatitude(), SensorData.home.getLatitude(), 0);
        assertEquals(111.1, SensorData.distanceToHome, 0.5);
        assertEquals(180, Math.abs(SensorData.bearingToHome), 0.1);
        // 10 m/s in mph: 10 × 2.2369363 ≈ 22.37.
        assertEquals(22.37, SensorData.speed, 0.01);
        assertEquals(320, SensorData.gpsAltitude, 0);
        assertEquals(2, SensorData.satNum);
    }

    @Test
    public void starts_sensors_and_opens_settings()
    {
        WifiFpvActivity activity = start();
        assertEquals(SensorService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        activity.findViewById(R.id.btnSettings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
