/*
 * Checks under Robolectric that the app opens on Frg_Start with its welcome text in the log, and
 * that each drawer position shows the expected fragment or, for position 4, starts
 * Activity_Apt_JSON.
 */
package com.obrivia.gnulinuxfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.configuration.Frg_Configuration;
import com.obrivia.gnulinuxfree.distributions.Frg_Distributions;
import com.obrivia.gnulinuxfree.information.Frg_Information;
import com.obrivia.gnulinuxfree.mainsetup.Frg_Start;
import com.obrivia.gnulinuxfree.requeriments.Frg_Requeriments;
import com.obrivia.gnulinuxfree.services.Frg_StatusServices3;
import com.obrivia.gnulinuxfree.synaptics.Activity_Apt_JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnStartAndTheDrawerOpensEveryScreen() {
        // setupActivity runs create, start and resume, so the start fragment is committed;
        // Device.current idles the main looper before reading the container.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Device.current(activity) instanceof Frg_Start);
        String log = ((TextView) activity.findViewById(R.id.outputView)).getText().toString();
        assertTrue(log, log.contains("Welcome to GNU/Linux Advance") && log.contains("Press Run"));

        // Follows the drawer order; null marks the row that opens an activity instead of a
        // fragment.
        Class<?>[] screens = {Frg_Start.class, Frg_Distributions.class, Frg_Requeriments.class,
                Frg_StatusServices3.class, null, Frg_Information.class, Frg_Configuration.class};
        for (int i = 0; i < screens.length; i++) {
            Device.openDrawerItem(activity, i);
            if (screens[i] == null) {
                // getNextStartedActivity takes the Intent that position 4 started, so it can be
                // checked once.
                assertEquals(Activity_Apt_JSON.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertEquals(screens[i], Device.current(activity).getClass());
            }
            // Lets the screen's background loading end before the next one replaces it.
            if (i == 1) {
                // The test takes a non-null adapter as the end of the distributions screen's
                // loading.
                RecyclerView list = activity.findViewById(R.id.request_view);
                Device.waitUntil(() -> list.getAdapter() != null);
            } else if (i == 5) {
                // Information's loading counts as done once the rootedDevice summary is set.
                Frg_Information information = (Frg_Information) Device.current(activity);
                Device.waitUntil(() -> information.findPreference("rootedDevice").getSummary() != null);
            }
        }
    }
}
