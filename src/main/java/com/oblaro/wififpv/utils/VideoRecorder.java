/*
 * Records video with audio to timestamped MP4 files in the video folder on external storage. A
 * caller creates it with an open Camera, then alternates startRecording and stopRecording, using
 * isRecording to check the state. It calls release once at the end. The single MediaRecorder is
 * reset after each stop so it can be configured again.
 */
package com.oblaro.wififpv.utils;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRecorder
{
    private Camera          	prCamera;
    private MediaRecorder   	prMediaRecorder;
    private File            	prRecordedFile;
    private boolean         	prRecordInProcess;
    private File            	videoFolder;
    /**
     * Zero passed to setMaxDuration and setMaxFileSize disables both limits.
     */
    private final int       	cMaxRecordDurationInMs = 0;
    private final long      	cMaxFileSizeInBytes = 0;

    @SuppressLint("NewApi")
    public VideoRecorder(final Camera c) 
    {
        this.prCamera = c;
        this.prMediaRecorder = new MediaRecorder();
    	this.prRecordInProcess = false;
    	
        //assign a video file folder on external storage
        videoFolder = new File(Environment.getExternalStorageDirectory(), AppSettings.videoRecordingPath);
        if (!videoFolder.exists()) {
        	videoFolder.mkdirs();
        }
    }
 
    public boolean startRecording() 
    {
        boolean retVal = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        
        // The preview is stopped and the camera unlocked so MediaRecorder can take it over. The
        // audio and video sources must be set before setProfile, which also sets the output format
        // and encoders.
        this.prCamera.stopPreview();
        
        try 
        {
            this.prCamera.unlock();
        	
        	this.prMediaRecorder.setCamera(this.prCamera);
        	this.prMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.prMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            
            // The file name is the local time as 14 digits, yyyyMMddHHmmss, plus .mp4.
            this.prRecordedFile = new File(this.videoFolder.getPath(), sdf.format(new Date()) + ".mp4");
            this.prMediaRecorder.setOutputFile(this.prRecordedFile.getPath());

            this.prMediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
            
            this.prMediaRecorder.setMaxDuration(cMaxRecordDurationInMs);
            this.prMediaRecorder.setMaxFileSize(cMaxFileSizeInBytes);
            
            this.prMediaRecorder.prepare();
            this.prMediaRecorder.start();
            
            this.prRecordInProcess = true;
        }         
        catch (IllegalStateException e)
        {
        	Utilities.LogDebug(e.toString());
            e.printStackTrace();
            retVal = false;
        }
        catch (IOException e)
        {
        	Utilities.LogDebug(e.toString());
            e.printStackTrace();
            retVal = false;
        }
        
        return retVal;
    }
 
    public void stopRecording() 
    {
        try
        {
            // stop throws a RuntimeException when no valid data was captured; the partial file is
            // then deleted if a recording had started.
            this.prMediaRecorder.stop();
        }
        catch (RuntimeException e) 
        {
            if (prRecordInProcess) 
            {
                this.prRecordedFile.delete();
            }
            Utilities.LogDebug("Nothing recorded, deleting file!");
        }
        
        // reset returns the recorder to its idle state, and reconnect relocks the camera for this
        // process, undoing the unlock in startRecording.
        this.prMediaRecorder.reset();
        
        try
        {
            this.prCamera.reconnect();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }

        this.prRecordInProcess = false;
    }
 
    /**
     * Frees the recorder's native resources; the object is not used after this.
     */
    public void release()
    {
        this.prMediaRecorder.release();
    }

    public boolean isRecording()
    {
    	return this.prRecordInProcess;
    }
}
