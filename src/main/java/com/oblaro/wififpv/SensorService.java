/*
 * Runs as a started service that listens to the accelerometer and magnetometer and turns the
 * latest pair of readings into heading, roll and pitch in degrees, published through SensorData's
 * static fields for other code to read. Listening begins in onStartCommand and ends in onDestroy.
 * Every sensor event recomputes all three values. If the rotation matrix fails, all three are set
 * to SensorData.INVALID_DATA instead.
 */
package com.oblaro.wififpv;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.oblaro.wififpv.utils.MovingAverage;
import com.oblaro.wififpv.utils.SensorData;

public class SensorService extends Service implements SensorEventListener
{
    private SensorManager sensorManager = null;
    /**
     * Latest accelerometer and magnetometer vectors; each event overwrites one of them with a
     * copy, so every computation pairs the newest reading of both sensors.
     */
    private float[] inR = new float[16], gravity = new float[3], geomag = new float[3], orientVals = new float[3];
    private MovingAverage rollMa = new MovingAverage(3), pitchMa = new MovingAverage(3);


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);

        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        boolean success;

        switch (event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                gravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomag = event.values.clone();
        }

        if (gravity != null && geomag != null)
        {
            success = SensorManager.getRotationMatrix(inR, null, gravity, geomag);
            if (success)
            {
                SensorManager.getOrientation(inR, orientVals);
                // Angles are truncated to whole degrees before smoothing, so 12.9 becomes 12; roll
                // is taken from index 1 and pitch from negated index 2.
                rollMa.update((long) Math.toDegrees(orientVals[1]));
                pitchMa.update((long) Math.toDegrees(-orientVals[2]));
                // Azimuth is shifted by 90 degrees, turning its range of -180 to 180 into -90 to
                // 270; the check below wraps negatives, so -150 becomes -60 and then 300.
                SensorData.heading = (float) Math.toDegrees(orientVals[0] + Math.PI / 2.0);
                SensorData.roll = (float) rollMa.getAverage();
                SensorData.pitch = (float) pitchMa.getAverage();
                if (SensorData.heading < 0)
                    SensorData.heading = 360 + SensorData.heading;
                // Pitch is reported as 90 minus the smoothed value, so 30 becomes 60.
                SensorData.pitch = -(SensorData.pitch - 90);
            }
            else
            {
                SensorData.heading = SensorData.INVALID_DATA;
                SensorData.roll = SensorData.INVALID_DATA;
                SensorData.pitch = SensorData.INVALID_DATA;
            }
        }
    }
}
