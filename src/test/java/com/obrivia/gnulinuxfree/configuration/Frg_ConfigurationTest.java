/*
 * Opens Frg_Configuration from drawer position 6 and checks three things. The text and list
 * settings show their values as summaries, from defaults or a stored value, and update after an
 * edit. Tapping the three lock boxes turns the screen, Wi-Fi and CPU locks on and then off. The
 * Apply menu item shows a dialog saying the option is not available yet.
 */
package com.obrivia.gnulinuxfree.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class Frg_ConfigurationTest {

    /**
     * Set anew by open, which each test calls first.
     */
    MainActivity activity;
    Frg_Configuration configuration;

    private void open() {
        activity = Device.launch(new Intent());
        Device.openDrawerItem(activity, 6);
        configuration = (Frg_Configuration) Device.current(activity);
    }

    private String summary(String key) {
        CharSequence summary = configuration.findPreference(key).getSummary();
        // getSummary may give null, so the summary becomes a String only when set.
        return summary == null ? null : summary.toString();
    }

    /** Taps the setting in the screen's list, as a user does. */
    private void tap(String key) {
        // Finds the setting's row in the root adapter and clicks it in the list, so the
        // preference's own click handling runs as for a user.
        ListView list = configuration.getView().findViewById(android.R.id.list);
        ListAdapter adapter = configuration.getPreferenceScreen().getRootAdapter();
        Preference preference = configuration.findPreference(key);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity; a key with no row clicks nothing, and the test then
            // fails on its assertions.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
    }

    @Test
    public void textAndListSettingsShowTheirValuesAtStartAndAfterAnEdit() {
        // Stored before open, so the screen must read it when it builds the summaries; the other
        // keys keep their defaults.
        Device.settings().edit().putString("userNameV", "tux").commit();
        open();
        assertEquals("tux", summary("userNameV"));
        assertEquals("user", summary("passWordV"));
        assertEquals("1280x720", summary("resoLutionTest2"));
        assertEquals("22", summary("sshPort"));
        assertEquals("/sdcard/isos", summary("isoPath"));
        assertEquals("/sdcard/mnt", summary("isoPathMount"));
        assertEquals("English", summary("languaje"));

        ((EditTextPreference) configuration.findPreference("isoPathMount")).setText("/data/mnt");
        ((ListPreference) configuration.findPreference("resoLutionTest2")).setValue("2");
        assertEquals("/data/mnt", summary("isoPathMount"));
        assertEquals("800x480", summary("resoLutionTest2"));
    }

    @Test
    public void theLockBoxesHoldAndReleaseTheirLocks() {
        open();
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Each box starts unticked, so the first tap of each turns its lock on and the second tap,
        // below, turns it off.
        tap("lockScreen");
        tap("lockWifi");
        tap("lockCPU");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The shadow counts the Wi-Fi locks held; one held lock gives 1.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
        // getLatestWakeLock is the wake lock created last.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        tap("lockScreen");
        tap("lockWifi");
        tap("lockCPU");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void applyIsNotAvailableYet() {
        open();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.apply_config));
        assertEquals("Option not avalible yet... working on it.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
