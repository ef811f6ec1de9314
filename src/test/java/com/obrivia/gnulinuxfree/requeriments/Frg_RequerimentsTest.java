/*
 * Checks the Requirements screen, drawer item 2, which lists six apps. Each row gives the app's
 * name, whether it is mandatory, and whether the package manager reports it installed. Clicking a
 * row opens a dialog, and its first item answers with the PRO-version toast.
 */
package com.obrivia.gnulinuxfree.requeriments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Frg_RequerimentsTest {

    @Test
    public void sixAppsShowWhetherTheyAreNeededAndInstalledAndLaunchNeedsPro() {
        MainActivity activity = Device.launch(new Intent());
        PackageInfo connectbot = new PackageInfo();
        connectbot.packageName = "org.connectbot";
        // Only org.connectbot is installed, so only the fifth row (index 4) should read Installed.
        shadowOf(activity.getPackageManager()).installPackage(connectbot);
        Device.openDrawerItem(activity, 2);

        ListView list = activity.findViewById(R.id.listview);
        String[] names = {"BusyBox Advance FREE", "VNC Viewer", "Terminal Emulator", "SuperSU", "ConnectBot",
                "Root Checker Advance FREE"};
        String[] mandatory = {"Yes", "Optional, use your favorite", "Yes", "Yes", "Optional, use your favorite",
                "Optional, use your favorite"};
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            // Each row is built straight from the adapter without a recycled view.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txt)).getText().toString());
            assertEquals("Mandatory: " + mandatory[i], ((TextView) row.findViewById(R.id.needed)).getText().toString());
            assertEquals(i == 4 ? "Status: Installed" : "Status: Not installed",
                    ((TextView) row.findViewById(R.id.cur)).getText().toString());

            list.performItemClick(row, i, i);
            // The first dialog item is chosen for every row.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals("You need PRO Version to use this option!", ShadowToast.getTextOfLatestToast());
            // Resetting keeps this row's toast from satisfying the next row's check.
            ShadowToast.reset();
        }
    }
}
