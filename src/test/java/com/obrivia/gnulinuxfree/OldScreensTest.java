/*
 * Hosts Frg_Start_old and Frg_Distributions_old, which the drawer does not open, in a freshly
 * launched MainActivity and checks that they still work. Stop on the old start screen runs its
 * shell command to the end and writes the result to the log, even when the screen is replaced
 * meanwhile. The old distributions list shows four rows.
 */
package com.obrivia.gnulinuxfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obrivia.gnulinuxfree.distributions.Frg_Distributions_old;
import com.obrivia.gnulinuxfree.mainsetup.Frg_Start_old;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older screens, which the drawer no longer opens, still inflate and work when hosted. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /**
     * An empty Intent shows Frg_Start first, which is then replaced; Device.current idles the main
     * looper so the commit has run before any view is looked up.
     */
    private static MainActivity host(Fragment fragment) {
        MainActivity activity = Device.launch(new Intent());
        activity.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        Device.current(activity);
        return activity;
    }

    @Test
    public void oldStartStopsTheDistributionThroughTheShell() throws Exception {
        Device.reset();
        // A running distribution gives Stop something to unmount.
        Device.startDistribution("archlinux-lxde_armhf.img");
        MainActivity activity = host(new Frg_Start_old());
        activity.findViewById(R.id.stop).performClick();
        // The log is matched with its newlines, so the exact lines and their order count.
        Device.waitUntil(() -> Device.text(activity, R.id.outputView).contains("Unmounting \nDistribution stopped\ndone\n"));
    }

    @Test
    public void oldStopEndsItsCommandThoughTheScreenIsLeftMeanwhile() throws Exception {
        Device.reset();
        Device.startDistribution("archlinux-lxde_armhf.img");
        MainActivity activity = host(new Frg_Start_old());
        // The log view is kept before the replace so it can still be read after its fragment is
        // gone.
        TextView log = activity.findViewById(R.id.outputView);
        activity.findViewById(R.id.stop).performClick();
        activity.getFragmentManager().beginTransaction().replace(R.id.container, new Frg_Distributions_old()).commit();
        Device.current(activity);
        Device.waitUntil(() -> log.getText().toString().contains("Distribution stopped\n"));
    }

    @Test
    public void oldDistributionsListsItsFourRows() {
        MainActivity activity = host(new Frg_Distributions_old());
        ListView list = activity.findViewById(R.id.listview);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("Bugtraq BlakcWidow ARM"));
    }
}
