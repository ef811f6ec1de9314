/*
 * Checks the Services screen, drawer item 3, whose two rows show the VNC and SSH servers. Ticking
 * a row's checkbox starts that server and shows its host and port, and unticking stops it; the
 * Information screen must agree each time. Every test starts a Debian image first, and tapping a
 * row itself only shows the PRO notice.
 */
package com.obrivia.gnulinuxfree.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Frg_StatusServices3Test {

    @Before
    public void setUp() throws Exception {
        Device.reset();
        // The servers are started and stopped inside this started distribution.
        Device.startDistribution("debian-8.0_lxde_armhf.img");
    }

    private static View row(MainActivity activity, int position) {
        // The screen is opened afresh on each call because the test visits the Information screen
        // in between.
        Device.openDrawerItem(activity, 3);
        return Device.row((RecyclerView) activity.findViewById(R.id.request_view), position);
    }

    private static String informationSummary(MainActivity activity, String key) {
        return Device.openInformation(activity).findPreference(key).getSummary().toString();
    }

    @Test
    public void tickingARowStartsItsServerAndUntickingStopsIt() {
        MainActivity activity = Device.launch(new Intent());
        String[][] servers = {{"VNC Server", "Vnc", "5901", "vncStatus"}, {"SSH server", "SSH", "22", "sshStatus"}};
        for (int i = 0; i < servers.length; i++) {
            String[] server = servers[i];
            View row = row(activity, i);
            TextView status = row.findViewById(R.id.empNum);
            assertEquals(server[0], ((TextView) row.findViewById(R.id.empName)).getText().toString());
            assertEquals(server[1] + " is not running", status.getText().toString());

            row.findViewById(R.id.checkBox).performClick();
            // Running queued main-thread work lets the status text update before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the start of the text is checked: VNC on port 5901 and SSH on port 22.
            assertTrue(status.getText().toString().startsWith(
                    server[1] + " is running\nHostname: localhost, Port: " + server[2] + "\n"));
            assertEquals(server[1] + " is running", informationSummary(activity, server[3]));
            // Rows are fetched again after visiting Information, and the box must still be ticked.
            row = row(activity, i);
            assertTrue(((CheckBox) row.findViewById(R.id.checkBox)).isChecked());

            row.findViewById(R.id.checkBox).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(server[1] + " is not running", ((TextView) row.findViewById(R.id.empNum)).getText().toString());
            assertEquals(server[1] + " is not running", informationSummary(activity, server[3]));
        }
    }

    @Test
    public void tappingARowGivesTheProNotice() {
        MainActivity activity = Device.launch(new Intent());
        for (int i = 0; i < 2; i++) {
            row(activity, i).performClick();
            assertEquals("You need PRO Version to use this option!", ShadowToast.getTextOfLatestToast());
            // Resetting keeps the first row's toast from satisfying the second row's check.
            ShadowToast.reset();
        }
    }
}
