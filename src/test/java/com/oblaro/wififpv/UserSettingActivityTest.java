/*
 * Opens the settings screen in Robolectric and checks its four preferences and their defaults. It
 * also checks that numeric text entries are clamped to a range, or reset to a default with an
 * error toast when they are not numbers.
 */
package com.oblaro.wififpv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class UserSettingActivityTest
{
    private UserSettingActivity activity;

    @Before
    public void open()
    {
        activity = Robolectric.setupActivity(UserSettingActivity.class);
    }

    /** Enters a value as the screen's text field does, and returns what is stored. */
    private String enter(String key, String value)
    {
        ((EditTextPreference) activity.findPreference(key)).setText(value);
        // Read back from the default preferences, so the test sees the stored value after any
        // clamping rather than the text entered.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null);
    }

    @Test
    public void shows_four_preferences()
    {
        assertEquals(4, activity.getPreferenceScreen().getPreferenceCount());
        assertEquals(true, ((CheckBoxPreference) activity.findPreference(UserSettingActivity.KEY_ENABLE_OSD)).isChecked());
        ListPreference unit = (ListPreference) activity.findPreference(UserSettingActivity.KEY_SPEED_UNIT);
        assertArrayEquals(new CharSequence[]{"km/h", "m/s", "mph"}, unit.getEntryValues());
        assertEquals("km/h", unit.getValue());
    }

    @Test
    public void server_port_is_clamped()
    {
        // Ports are clamped to 1024 through 65535: 99999 becomes 65535 and 80 becomes 1024.
        assertEquals("65535", enter(UserSettingActivity.KEY_SERVER_PORT, "99999"));
        assertEquals("1024", enter(UserSettingActivity.KEY_SERVER_PORT, "80"));
        assertEquals("9000", enter(UserSettingActivity.KEY_SERVER_PORT, "9000"));
        // Out-of-range numbers are clamped silently; no toast is shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Non-numeric input falls back to 8080, the same default Utilities.LoadSettings uses.
        assertEquals("8080", enter(UserSettingActivity.KEY_SERVER_PORT, "abc"));
        assertEquals("Input error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jpeg_quality_is_clamped()
    {
        // Quality is clamped to 0 through 100, and text that is not a number falls back to 40.
        assertEquals("100", enter(UserSettingActivity.KEY_JPEG_QUALITY, "150"));
        assertEquals("0", enter(UserSettingActivity.KEY_JPEG_QUALITY, "-5"));
        assertEquals("75", enter(UserSettingActivity.KEY_JPEG_QUALITY, "75"));
        assertEquals("40", enter(UserSettingActivity.KEY_JPEG_QUALITY, "x"));
        assertEquals("Input error!", ShadowToast.getTextOfLatestToast());
    }
}
