/*
 * Checks the Packages screen, which lists a distribution's packages as rows of name and
 * description. distributionWith writes an apt Packages file under the mounted distribution. launch
 * opens the screen from the drawer and stores the activity and its RecyclerView in the two fields,
 * and open then waits for the loading dialog to close. shown reads the rows back as "name:
 * description" lines. The tests cover scrolling and the top button, the PRO notice on row actions,
 * name search, escaping, a list file that is slow to read, and a list with an incomplete entry.
 */
package com.obrivia.gnulinuxfree.synaptics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class Activity_Apt_JSONTest {

    /**
     * Set by launch and read by the tests and by shown.
     */
    Activity_Apt_JSON packages;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    /** Starts a distribution whose apt lists hold these packages: name, description, ... */
    private static void distributionWith(String... packages) throws Exception {
        // The arguments are read two at a time as a name followed by its description.
        Device.startDistribution("debian-8.0_lxde_armhf.img");
        File lists = new File(Device.MOUNT, "var/lib/apt/lists");
        // Fails if the lists directory already exists, because mkdirs then returns false.
        assertTrue(lists.mkdirs());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < packages.length; i += 2) {
            text.append("Package: ").append(packages[i]).append("\nVersion: 1.0\nDescription: ")
                    .append(packages[i + 1]).append("\n\n");
        }
        Files.write(new File(lists, "deb.debian.org_debian_dists_stable_main_binary-armhf_Packages").toPath(),
                text.toString().getBytes("UTF-8"));
    }

    /** Opens Packages from the drawer, as a user does; gives the dialog shown while it loads. */
    private Dialog launch() {
        MainActivity activity = Device.launch(new Intent());
        Device.openDrawerItem(activity, 4);
        // Robolectric only records the intent the drawer sent, so the activity is built from that
        // recorded intent.
        packages = Robolectric.buildActivity(Activity_Apt_JSON.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        list = packages.findViewById(R.id.request_view);
        // At this point the latest dialog is the one shown while the list loads.
        return ShadowDialog.getLatestDialog();
    }

    /** Opens Packages and waits until it has loaded the list. */
    private void open() {
        Dialog loading = launch();
        Device.waitUntil(() -> !loading.isShowing());
    }

    private String shown() {
        StringBuilder rows = new StringBuilder();
        // The adapter count is read on each pass, so a search that narrows the list also narrows
        // the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Device.row(list, i);
            rows.append(((TextView) row.findViewById(R.id.nombre)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.descripcion)).getText()).append("\n");
        }
        return rows.toString();
    }

    @Test
    public void listsTheStartedDistributionsPackagesAndActsOnThem() throws Exception {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            data.add("pkg" + i);
            data.add("package number " + i);
        }
        distributionWith(data.toArray(new String[0]));
        open();
        assertEquals(30, list.getAdapter().getItemCount());
        // Rows keep the order in which the packages were written.
        assertTrue(shown().startsWith("pkg0: package number 0\npkg1: package number 1\n"));

        // A screen's height, where the thirty rows do not fit.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        // Exact specs give the layout below a fixed 480 by 800 area.
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The scroll position takes effect only on the next layout, hence the measure and layout
        // that follow.
        list.scrollToPosition(29);
        list.measure(width, height);
        list.layout(0, 0, 480, 800);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        // The floating button must bring the list back to the first row.
        packages.findViewById(R.id.fab).performClick();
        list.measure(width, height);
        list.layout(0, 0, 480, 800);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        // Row 3 opens a dialog listing Install Package and then Remove Package, and each item
        // gives the PRO notice.
        Device.row(list, 3).performClick();
        for (int item = 0; item < 2; item++) {
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(item == 0 ? "Install Package" : "Remove Package", dialog.getItems()[item].toString());
            dialog.clickOnItem(item);
            assertEquals("You need PRO Version to use this option!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // The row is tapped again so the next pass finds a fresh dialog.
            Device.row(list, 3).performClick();
        }

        ArrayList<View> back = new ArrayList<>();
        // The Back control is found by its text anywhere in the window.
        packages.getWindow().getDecorView().findViewsWithText(back, "Back", View.FIND_VIEWS_WITH_TEXT);
        back.get(0).performClick();
        assertTrue(packages.isFinishing());
    }

    @Test
    public void searchNarrowsByNameWithoutRegardToCaseAndClearingRestores() throws Exception {
        // nano's description mentions vim yet nano must be left out, so search matches names only;
        // "VIM" and "Neo" show that case is ignored.
        distributionWith("vim", "Vi IMproved", "neovim", "heavily refactored vim fork", "nano", "small editor vim users avoid");
        open();
        SearchView search = packages.findViewById(R.id.search);
        search.setQuery("VIM", false);
        assertEquals("vim: Vi IMproved\nneovim: heavily refactored vim fork\n", shown());
        search.setQuery("Neo", true);
        assertEquals("neovim: heavily refactored vim fork\n", shown());
        search.setQuery("", false);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aptgetShEscapesQuotesAndBackslashesAsJson() throws Exception {
        // Quotes, a backslash and a tab in a description must come through unchanged.
        distributionWith("say", "prints \"hello\" \\ and\ttabs", "plain", "nothing special");
        open();
        assertEquals("say: prints \"hello\" \\ and\ttabs\nplain: nothing special\n", shown());
    }

    @Test
    public void theScreenAnswersWhileTheScriptRunsAndThenShowsTheList() throws Exception {
        distributionWith();
        File lists = new File(Device.MOUNT, "var/lib/apt/lists");
        File slow = new File(lists, "slow_Packages");
        // mkfifo makes a named pipe, so reading the lists stalls until the thread below writes to
        // it.
        assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
        CountDownLatch up = new CountDownLatch(1);
        AtomicBoolean written = new AtomicBoolean();
        // Writes once the screen is up or five seconds have passed, then records that it wrote.
        Thread script = new Thread(() -> {
            try {
                // The script's reading of the lists ends once the screen is up, or after five seconds.
                up.await(5, TimeUnit.SECONDS);
                Files.write(slow.toPath(), "Package: vim\nDescription: Vi IMproved\n".getBytes("UTF-8"));
                written.set(true);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if the write never completes.
        script.setDaemon(true);
        script.start();

        Dialog loading = launch();
        // Nothing has been written yet, so launch returned while the list was still being read.
        assertFalse(written.get());
        up.countDown();
        Device.waitUntil(() -> !loading.isShowing());
        assertEquals("vim: Vi IMproved\n", shown());
    }

    @Test
    public void withNoListOnTheDeviceTheListIsEmpty() {
        // No distribution is started here, so there is no list to load.
        open();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anEntryWithoutDescriptionEndsTheListAfterTheEntriesBeforeIt() throws Exception {
        // With no distribution up the script does not run, and the list on the device is copied as it is.
        File list = new File(Device.MOUNT, "root/listpack.json");
        assertTrue(list.getParentFile().mkdirs());
        // The third entry has no descripcion field, so the fourth entry, though complete, is never
        // shown.
        Files.write(list.toPath(), ("{\"tools\":[{\"nombre\":\"a\",\"descripcion\":\"first\"},"
                + "{\"nombre\":\"b\",\"descripcion\":\"second\"},{\"nombre\":\"c\"},"
                + "{\"nombre\":\"d\",\"descripcion\":\"fourth\"}]}").getBytes("UTF-8"));
        open();
        assertEquals("a: first\nb: second\n", shown());
    }
}
