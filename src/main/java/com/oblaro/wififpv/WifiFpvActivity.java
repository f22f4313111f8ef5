/*
 * Ties the camera, the GPS and the stream server to the activity's visible life. onResume loads
 * settings, starts a fresh server on the configured port, and opens the camera and location
 * updates when their permissions are granted. onPause releases the camera, location updates and
 * server again. Each preview frame becomes a JPEG, with the OSD drawn over it when enabled or
 * plain otherwise, and is handed to the server. Location and satellite callbacks, and the Wi-Fi
 * RSSI read per frame, are written into the static SensorData fields that the OSD reads.
 */
package com.oblaro.wififpv;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.oblaro.wififpv.utils.AppSettings;
import com.oblaro.wififpv.utils.SensorData;
import com.oblaro.wififpv.utils.Utilities;
import com.oblaro.wififpv.utils.YUVUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Streams the camera preview, with the OSD over it, as JPEG frames to browsers on the Wi-Fi.
 */
public class WifiFpvActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback, LocationListener
{
    private Camera camera;
    private StreamServer server;
    private OSD osd;
    private Bitmap frameBitmap;
    private SurfaceHolder holder;
    private TextView txtUrl;
    private LocationManager locationManager;
    private WifiManager wifiManager;

    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback()
    {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status)
        {
            // Total satellites in the reported GNSS status, whether or not each is used in the
            // fix.
            SensorData.satNum = status.getSatelliteCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        txtUrl = findViewById(R.id.txtUrl);
        holder = ((SurfaceView) findViewById(R.id.preview)).getHolder();
        holder.addCallback(this);
        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(WifiFpvActivity.this, UserSettingActivity.class));
            }
        });

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        osd = new OSD(AppSettings.WIDTH, AppSettings.HEIGHT);
        // Reused for each frame when the OSD is off, so no bitmap is allocated per preview frame.
        frameBitmap = Bitmap.createBitmap(AppSettings.WIDTH, AppSettings.HEIGHT, Bitmap.Config.ARGB_8888);
        startService(new Intent(this, SensorService.class));

        // Once answered, the activity resumes again and opens what was granted.
        if (!granted(permission.CAMERA) || !granted(permission.ACCESS_FINE_LOCATION))
            requestPermissions(new String[]{permission.CAMERA, permission.ACCESS_FINE_LOCATION}, 0);
    }

    private boolean granted(String name)
    {
        return checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume()
    {
        super.onResume();
        Utilities.LoadSettings(this);
        try
        {
            // A new server per resume; onPause closes it, which frees the port for the next
            // resume. If the port cannot be bound, the error is only logged and server stays null.
            server = new StreamServer(AppSettings.getServerPort());
            server.start();
        }
        catch (IOException e)
        {
            Utilities.LogDebug(e.toString());
        }
        if (granted(permission.CAMERA))
            openCamera();
        if (granted(permission.ACCESS_FINE_LOCATION))
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.registerGnssStatusCallback(gnssCallback);
        }
        // The current Wi-Fi connection's address, held as an int, formatted in dotted form and
        // followed by the configured port.
        txtUrl.setText("http://" + Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress()) + ":"
                + AppSettings.getServerPort() + "/");
    }

    @SuppressWarnings("deprecation")
    private void openCamera()
    {
        // The default camera, set to NV21 preview at the fixed AppSettings size, which is what the
        // frame conversion and the OSD are given.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(AppSettings.WIDTH, AppSettings.HEIGHT);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Set before startPreview so the first frame already reaches onPreviewFrame.
        camera.setPreviewCallback(this);
        try
        {
            // Before the surface exists this sets no target; surfaceCreated sets it then.
            camera.setPreviewDisplay(holder);
        }
        catch (IOException e)
        {
            Utilities.LogDebug(e.toString());
        }
        camera.startPreview();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (camera != null)
        {
            // The callback is cleared before the preview stops and the camera is released, so no
            // frame arrives for a released camera. camera is then nulled so surfaceCreated and the
            // next resume see it closed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        locationManager.removeUpdates(this);
        locationManager.unregisterGnssStatusCallback(gnssCallback);
        if (server != null)
        {
            server.close();
            server = null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // RSSI in dBm, refreshed once per frame so the OSD shows the current link.
        SensorData.wifiRSSI = wifiManager.getConnectionInfo().getRssi();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (AppSettings.getOsdEnable())
            osd.drawToJpeg(AppSettings.getJpegQuality(), data, jpeg, AppSettings.WIDTH, AppSettings.HEIGHT);
        else
        {
            YUVUtils.getBitmapImageFromYUV(data, frameBitmap, false);
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, AppSettings.getJpegQuality(), jpeg);
        }
        // server is null when the port could not be bound; the frame is then dropped.
        if (server != null)
            server.send(jpeg.toByteArray());
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // The first fix after home is cleared becomes home, so that fix's own distance to home is
        // 0.
        if (SensorData.home == null)
            SensorData.home = location;
        float speed = location.getSpeed();
        // Location speed is in m/s; e.g. 10 m/s becomes 36 in km/h or about 22.37 in mph, and any
        // other unit, such as m/s, keeps the value as is.
        if ("km/h".equals(AppSettings.getSpeedUnit()))
            speed *= 3.6f;
        else if ("mph".equals(AppSettings.getSpeedUnit()))
            speed *= 2.2369363f;
        SensorData.speed = speed;
        SensorData.gpsAltitude = (float) location.getAltitude();
        SensorData.distanceToHome = location.distanceTo(SensorData.home);
        // Bearing from the current position towards home, in degrees east of true north, between
        // -180 and 180.
        SensorData.bearingToHome = location.bearingTo(SensorData.home);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    @Override
    @SuppressWarnings("deprecation")
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // With no camera yet, openCamera sets the preview display itself once the camera opens.
        if (camera == null)
            return;
        try
        {
            camera.setPreviewDisplay(surfaceHolder);
        }
        catch (IOException e)
        {
            Utilities.LogDebug(e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
    }
}
