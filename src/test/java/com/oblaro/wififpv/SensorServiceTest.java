/*
 * Drives SensorService with accelerometer and magnetometer events through Robolectric's sensor
 * shadows and checks the heading, roll and pitch it writes to SensorData.
 */
package com.oblaro.wififpv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.oblaro.wififpv.utils.SensorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest
{
    private ShadowSensorManager sensors;
    private Sensor accelerometer, magnetometer;
    private ServiceController<SensorService> service;

    @Before
    public void startService()
    {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // Sensors are added before the service is created so it finds them when it registers.
        service = Robolectric.buildService(SensorService.class).create().startCommand(0, 1);
    }

    private void send(Sensor sensor, float... values)
    {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build());
    }

    // Landscape, screen to the user, camera facing east: device x is up, y is north, z is west.
    @Test
    public void upright_landscape_facing_east_then_no_field()
    {
        // Gravity lies along device x, which is up. The field has -40 along x (down) and 20 along
        // y (north). The camera faces along -z, which here is east, so the heading is 90.
        send(accelerometer, 9.81f, 0, 0);
        send(magnetometer, -40, 20, 0);
        assertEquals(90, SensorData.heading, 1e-3);
        assertEquals(0, SensorData.roll, 1e-3);
        assertEquals(0, SensorData.pitch, 1e-3);

        // A zero field gives no direction, so all three angles are marked invalid, not only
        // heading.
        send(magnetometer, 0, 0, 0);
        assertEquals(SensorData.INVALID_DATA, SensorData.heading, 0);
        assertEquals(SensorData.INVALID_DATA, SensorData.roll, 0);
        assertEquals(SensorData.INVALID_DATA, SensorData.pitch, 0);
    }

    // Roll is the average of the last three whole-degree readings.
    @Test
    public void roll_is_averaged_over_three_readings()
    {
        send(magnetometer, -40, 20, 0);
        send(accelerometer, 9.81f, 0, 0);
        float tilt = (float) Math.toRadians(30.5);
        float[] tilted = {9.81f * (float) Math.cos(tilt), -9.81f * (float) Math.sin(tilt), 0};
        // Tilted 30.5 degrees, which counts as 30 in whole degrees. The window then holds 0 and 30
        // for an average of 15, then 0, 30 and 30 for 20, then three 30s for 30.
        send(accelerometer, tilted);
        assertEquals(15, SensorData.roll, 1e-3);
        send(accelerometer, tilted);
        assertEquals(20, SensorData.roll, 1e-3);
        send(accelerometer, tilted);
        assertEquals(30, SensorData.roll, 1e-3);
    }

    // A stopped service lets go of the sensors.
    @Test
    public void destroy_unregisters_the_listeners()
    {
        service.destroy();
        // Destroying the service must remove each listener it registered.
        assertTrue(sensors.getListeners().isEmpty());
    }
}
