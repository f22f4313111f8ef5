package com.oblaro.wififpv;

import android.content.Context;

import com.oblaro.wififpv.utils.AppSettings;

/**
 * The app's Application; gives classes without a context of their own the application context.
 */
public class WifiFpvApplication extends AppSettings
{
    /**
     * Set in onCreate, before any activity or service starts; it is null before then.
     */
    private static Context context;

    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext()
    {
        return context;
    }
}
