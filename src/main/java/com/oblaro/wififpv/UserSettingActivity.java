/*
 * Shows the preference screen from R.xml.settings and corrects the server port and JPEG quality
 * entries after each change. Numbers are clamped into range, and non-numeric text is replaced with
 * a default and a toast. The listener is registered in onResume and removed in onPause, so edits
 * are checked only while the screen is visible.
 */
package com.oblaro.wififpv;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class UserSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    public static final String KEY_ENABLE_OSD      = "prefEnableOSD";
    public static final String KEY_SPEED_UNIT      = "prefSpeedUnit";
    public static final String KEY_SERVER_PORT     = "prefServerPort";
    public static final String KEY_JPEG_QUALITY    = "prefJpegQuality";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume()
    {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onPause()
    {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Validate server port (1024~65535)
        if (key.equals(KEY_SERVER_PORT))
        {
            try
            {
                // Values are clamped, so 70000 becomes 65535 and 80 becomes 1024. Text that does
                // not parse as an int falls to the catch and is reset to 8080; this includes an
                // empty entry or one beyond int range such as 99999999999.
                String strPort = sharedPreferences.getString(KEY_SERVER_PORT, "8080");
                if (Integer.valueOf(strPort) > 65535)
                    strPort = "65535";
                else if (Integer.valueOf(strPort) < 1024)
                    strPort = "1024";
                editor.putString(KEY_SERVER_PORT, strPort);
            }
            catch (NumberFormatException e)
            {
                Toast.makeText(this, "Input error!", Toast.LENGTH_SHORT).show();
                editor.putString(KEY_SERVER_PORT, "8080");
                e.printStackTrace();
            }
        }
        else if (key.equals(KEY_JPEG_QUALITY))
        {
            try
            {
                // Same pattern for quality: 150 becomes 100, -5 becomes 0, and unparseable text
                // becomes 40.
                String strQ = sharedPreferences.getString(KEY_JPEG_QUALITY, "40");
                if (Integer.valueOf(strQ) > 100)
                    strQ = "100";
                else if (Integer.valueOf(strQ) < 0)
                    strQ = "0";
                editor.putString(KEY_JPEG_QUALITY, strQ);
            }
            catch (NumberFormatException e)
            {
                Toast.makeText(this, "Input error!", Toast.LENGTH_SHORT).show();
                editor.putString(KEY_JPEG_QUALITY, "40");
                e.printStackTrace();
            }
        }

        // Runs for every key, even when nothing was put; commit writes synchronously.
        editor.commit();
    }
}
