/*
 * Checks the Information screen, whose preference summaries report the state of the device and the
 * distribution. One test leaves the screen before its lookups finish and still expects a summary
 * to arrive. The other fakes memory, Wi-Fi and a started distribution with SSH running, reads
 * every summary, then stops SSH and the distribution, clears Wi-Fi and reads the changed summaries
 * again. Summaries are read by key through findPreference, so a key that is not found fails with a
 * null pointer rather than a mismatch.
 */
package com.obrivia.gnulinuxfree.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.Preference;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class Frg_InformationTest {

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    // Presses Run or Stop on the Start screen and waits for it to finish.
    private static void run(MainActivity activity, int button) {
        // Only text added after this point is searched, so a "Finished!" from an earlier run
        // cannot end the wait; this relies on the log growing only by appending.
        String before = Device.text(activity, R.id.outputView);
        activity.findViewById(button).performClick();
        Device.waitUntil(() -> Device.text(activity, R.id.outputView).substring(before.length()).contains("Finished!"));
    }

    private static String summary(Frg_Information information, String key) {
        return information.findPreference(key).getSummary().toString();
    }

    @Test
    public void theLookupsEndWhenTheScreenIsLeftBeforeThem() {
        MainActivity activity = Device.launch(new Intent());
        Device.openDrawerItem(activity, 5);
        // The preference is kept so its summary can still be read after drawer item 0 replaces the
        // screen.
        Preference rooted = ((Frg_Information) Device.current(activity)).findPreference("rootedDevice");
        Device.openDrawerItem(activity, 0);
        // Passes only if the lookup still fills the summary after the Information screen is gone.
        Device.waitUntil(() -> rooted.getSummary() != null);
    }

    @Test
    public void everySummaryIsFilledFromTheDevice() throws Exception {
        Device.image("fedora-23_lxde_armhfp.img");
        MainActivity activity = Device.launch(new Intent());
        // The choice is stored first and read at launch, which is why the next line launches
        // again.
        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("so", "2").commit();
        run(activity = Device.launch(new Intent()), R.id.start);
        Utils.startSSH(activity);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 3072 MB total minus 1024 MB available gives the "2048 MB" used that is asserted below.
        memory.totalMem = 3072L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        Frg_Information information = Device.openInformation(activity);
        assertEquals("Yes", summary(information, "mountedStatus"));
        assertEquals(Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE, summary(information, "androidVersion"));
        assertEquals("Vnc is not running", summary(information, "vncStatus"));
        assertEquals("SSH is running", summary(information, "sshStatus"));
        assertEquals("2048 MB", summary(information, "memoryUsage"));
        // CPU load varies, so only the form "<digits> %" is checked, and the actual value serves
        // as the failure message.
        assertTrue(summary(information, "cpuUsage"), summary(information, "cpuUsage").matches("\\d+ %"));
        assertEquals("192.168.1.20", summary(information, "ipAddress"));
        assertEquals("aa:bb:cc:dd:ee:ff", summary(information, "macAddress"));
        assertEquals("Yes", summary(information, "rootedDevice"));
        assertEquals("Found", summary(information, "bugtraqBinary"));

        Utils.stoptSSH(activity);
        // The Start screen is opened again because the Stop button lives there.
        Device.openDrawerItem(activity, 0);
        run(activity, R.id.stop);
        // An empty WifiInfo produces the no-connection texts asserted after the screen is
        // reopened.
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(ShadowWifiInfo.newInstance());
        information = Device.openInformation(activity);
        assertEquals("No", summary(information, "mountedStatus"));
        assertEquals("SSH is not running", summary(information, "sshStatus"));
        assertEquals("No internet detected", summary(information, "ipAddress"));
        assertEquals("No MAC detected", summary(information, "macAddress"));
    }
}
