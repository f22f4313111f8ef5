/*
 * Checks three helpers under Robolectric: the NV21-to-bitmap converter, both unturned and turned a
 * quarter turn; the video recorder's start and stop on a shadow camera and media recorder; and the
 * low-pass filter's smoothing. Each test builds its own input, so the tests share no state and can
 * run in any order.
 */
package com.oblaro.wififpv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    /** An NV21 frame, red (BT.601 Y 81, U 90, V 240) on the left half, blue (41, 240, 110) on the right. */
    static byte[] redBlueFrame(int w, int h)
    {
        // NV21 holds a full-size Y plane followed by one interleaved chroma pair per 2x2 block,
        // hence w*h*3/2 bytes; a 4x2 frame, for example, gets 8 Y bytes and 4 chroma bytes.
        byte[] f = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                f[y * w + x] = (byte) (x < w / 2 ? 81 : 41);
        for (int i = w * h; i < f.length; i += 2)
        {
            // Each chroma row is w bytes holding w/2 pairs, and each pair covers two pixel
            // columns, so a pair's byte offset in its row equals the column of its first pixel; an
            // offset below w/2 means the left half.
            boolean left = (i - w * h) % w < w / 2;
            // NV21 puts V before U in each pair.
            f[i] = (byte) (left ? 240 : 110);
            f[i + 1] = (byte) (left ? 90 : 240);
        }
        return f;
    }

    static void assertRed(int c)
    {
        // The message is the pixel in hex, so a failure shows the colour; the loose bounds allow
        // for rounding in the YUV-to-RGB conversion.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);
    }

    static void assertBlue(int c)
    {
        assertTrue(Integer.toHexString(c), Color.blue(c) > 200 && Color.green(c) < 60 && Color.red(c) < 60);
    }

    @Test
    public void yuv_frame_to_bitmap_plain_and_rotated()
    {
        byte[] frame = redBlueFrame(AppSettings.WIDTH, AppSettings.HEIGHT);
        Bitmap plain = Bitmap.createBitmap(AppSettings.WIDTH, AppSettings.HEIGHT, Bitmap.Config.ARGB_8888);
        YUVUtils.getBitmapImageFromYUV(frame, plain, false);
        assertRed(plain.getPixel(10, 10));
        // The bottom row just left of centre checks that the last chroma row and the half boundary
        // map correctly.
        assertRed(plain.getPixel(AppSettings.WIDTH / 2 - 2, AppSettings.HEIGHT - 1));
        assertBlue(plain.getPixel(AppSettings.WIDTH / 2 + 2, 10));
        // Every converted pixel must be fully opaque.
        assertEquals(0xff, Color.alpha(plain.getPixel(630, 470)));

        // Turned clockwise: the left half of the frame becomes the top half.
        Bitmap rotated = Bitmap.createBitmap(AppSettings.HEIGHT, AppSettings.WIDTH, Bitmap.Config.ARGB_8888);
        // The target bitmap has width and height swapped.
        YUVUtils.getBitmapImageFromYUV(frame, rotated, true);
        assertRed(rotated.getPixel(10, 10));
        // The right edge just above the middle is still red, and the bottom near the left edge is
        // blue.
        assertRed(rotated.getPixel(AppSettings.HEIGHT - 10, AppSettings.WIDTH / 2 - 2));
        assertBlue(rotated.getPixel(10, AppSettings.WIDTH - 10));
    }

    @Test
    public void video_recorder_records_to_timestamped_file()
    {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Registers a back camera and, for camera 0, a high-quality MPEG-4/H.264 profile of
        // 640x480 at 30 fps, giving Camera.open a device to open.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4,
                        MediaRecorder.VideoEncoder.H264, 4000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        Camera camera = Camera.open();
        VideoRecorder recorder = new VideoRecorder(camera);

        assertTrue(recorder.startRecording());
        assertTrue(recorder.isRecording());
        // The private recorder field is read by reflection to reach its shadow.
        MediaRecorder media = ReflectionHelpers.getField(recorder, "prMediaRecorder");
        ShadowMediaRecorder shadow = shadowOf(media);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        File out = new File(shadow.getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppSettings.videoRecordingPath), out.getParentFile());
        assertTrue(out.getParentFile().isDirectory());
        assertTrue(out.getName(), out.getName().matches("\\d{14}\\.mp4"));

        recorder.stopRecording();
        assertFalse(recorder.isRecording());
        // Stopping leaves the media recorder in the initial state, as after a reset rather than a
        // release.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadow.getState());
    }

    @Test
    public void low_pass_smooths_small_steps_and_takes_jumps()
    {
        LowPassFilter filter = new LowPassFilter(0.2f);
        // Starting from 0 with factor 0.2: 0 + 0.2*(10-0) = 2, then 2 + 0.2*(10-2) = 3.6.
        assertEquals(2, filter.lowPass(10), 1e-4);
        assertEquals(3.6, filter.lowPass(10), 1e-4);
        // Smoothing would give 3.6 + 0.2*176.4 = 38.88; instead the jump of 176.4 is taken whole,
        // as is the drop of 175 back to 5, so the cut-off lies between 8 and 175.
        assertEquals(180, filter.lowPass(180), 1e-4);
        assertEquals(5, filter.lowPass(5), 1e-4);
    }
}
