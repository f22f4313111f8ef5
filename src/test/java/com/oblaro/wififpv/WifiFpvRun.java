/*
 * Keeps the app streaming for a set time by feeding it made-up input. The activity is set up with
 * permissions granted, and the sensor service is created from the intent the activity started. A
 * loop then sends accelerometer and magnetometer events, a GPS fix on every tenth step and one
 * camera frame per step, sleeping 100 ms between steps. Main-looper callbacks run each step, so
 * location and satellite updates reach SensorData before the frame is drawn. Pausing the activity
 * at the end closes the server.
 */
package com.oblaro.wififpv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.oblaro.wififpv.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in Robolectric, its host here, for -Drun.seconds (60 by default): the frames, sensor
 * events and GPS fixes fed below stand in for the phone's camera, sensors and GPS.
 * Not a test: mvn test -Dtest=WifiFpvRun -Drun.seconds=60
 */
@RunWith(RobolectricTestRunner.class)
public class WifiFpvRun
{
    /** Diagonal grey stripes that move a little with each frame n. */
    static byte[] pattern(int n)
    {
        int w = AppSettings.WIDTH, h = AppSettings.HEIGHT;
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                frame[y * w + x] = (byte) ((x + y + 8 * n) / 40 % 2 == 0 ? 60 : 200);
        // Chroma bytes at 128 keep the stripes grey.
        for (int i = w * h; i < frame.length; i++)
            frame[i] = (byte) 128;
        return frame;
    }

    @Test
    public void run() throws InterruptedException
    {
        long seconds = Long.parseLong(System.getProperty("run.seconds", "60"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission.CAMERA, permission.ACCESS_FINE_LOCATION);
        // Sensors are added before the service is created so it can register with them.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        ActivityController<WifiFpvActivity> controller = Robolectric.buildActivity(WifiFpvActivity.class).setup();
        // Robolectric only records the started service; the host runs it.
        Robolectric.buildService(SensorService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 40, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 30, 60, 180, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 30, 20, 270, true, true, true, false, 0, false, 0).build());
        System.out.println("Streaming on http://localhost:" + AppSettings.getServerPort() + "/ for " + seconds + " s");

        long end = System.currentTimeMillis() + seconds * 1000;
        for (int n = 0; System.currentTimeMillis() < end; n++)
        {
            // Held upright in landscape, turning slowly and rocking a little.
            double heading = Math.toRadians(n % 360), roll = Math.toRadians(10 * Math.sin(n / 10.0));
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{
                    (float) (9.81 * Math.cos(roll)), (float) (-9.81 * Math.sin(roll)), 0}).setTimestamp(n).build());
            // At heading 0 the horizontal field lies along -z, the camera's direction, so heading
            // reads 0. At heading 90 the values match the east-facing case in SensorServiceTest.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{
                    -40, (float) (20 * Math.sin(heading)), (float) (-20 * Math.cos(heading))}).setTimestamp(n).build());
            if (n % 10 == 0)
            {
                // Moving north-east from the first fix, at 5 m/s.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                // The first fix, at n=0, becomes home. Altitude uses integer division, so it rises
                // 1 m per fix.
                fix.setLatitude(45 + n * 0.00003);
                fix.setLongitude(7 + n * 0.00004);
                fix.setAltitude(100 + n / 10);
                fix.setSpeed(5);
                shadowOf(locationManager).simulateLocation(fix);
            }
            // Delivers queued location and GNSS callbacks before the frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(camera).invokePreviewCallback(pattern(n));
            // At most about 10 steps a second, so one full turn of the heading takes at least 36
            // seconds.
            Thread.sleep(100);
        }
        controller.pause().stop().destroy();
    }
}
