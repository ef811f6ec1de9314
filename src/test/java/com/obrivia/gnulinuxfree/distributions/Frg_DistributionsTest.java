/*
 * Opens Frg_Distributions from drawer position 1 on a device prepared by Device.reset and checks
 * its ten rows: which images are found in /sdcard/isos and which distribution runs, also after a
 * refresh; that leaving while the list loads closes its dialog; that the checkboxes keep one
 * choice, stored under "so" in MyPref and used by Run on the Start screen; each row's download
 * link in the browser or clipboard; and opening the images folder.
 */
package com.obrivia.gnulinuxfree.distributions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class Frg_DistributionsTest {

    /**
     * Row titles in list order; a name's index is the row position the tests use.
     */
    static final String[] NAMES = {"Ubuntu", "Debian", "Fedora", "Raspian", "Pwnpi", "Archlinux",
            "FruityWifi", "KaliLinux", "OpenSUSE", "RaspberryPwn"};

    MainActivity activity;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private void open() {
        activity = Device.launch(new Intent());
        Device.openDrawerItem(activity, 1);
        list = activity.findViewById(R.id.request_view);
        // Waiting for the adapter keeps the rows from being read before loading ends.
        Device.waitUntil(() -> list.getAdapter() != null);
    }

    /**
     * Device.row lays the list out 5000 pixels tall, so the rows have view holders before one is
     * read.
     */
    private String text(int position, int id) {
        return ((TextView) Device.row(list, position).findViewById(id)).getText().toString();
    }

    private CheckBox checkbox(int position) {
        return (CheckBox) Device.row(list, position).findViewById(R.id.checkbox);
    }

    private String chosen() {
        // The chosen row's index is stored as a string; null means no choice.
        return activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("so", null);
    }

    @Test
    public void tenRowsShowWhichImagesAreFoundAndWhichOneRuns() throws Exception {
        // Ubuntu's image lies in the folder and RaspberryPwn's is created and started, so rows 0
        // and 9 read found and only row 9 reads running.
        Device.image("ubuntu-14.04_lxde_armhf.img");
        Device.startDistribution("raspberrypwn_lxde_armhf.img");
        open();
        assertEquals(10, list.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            assertEquals(NAMES[i], text(i, R.id.textONEs));
            boolean found = i == 0 || i == 9;
            assertEquals("Downloaded: " + (found ? "Yes, found!" : "No, not found!"), text(i, R.id.downloaded));
            assertEquals("Status: " + (i == 9 ? "Running" : "Not running"), text(i, R.id.status));
        }

        Device.image("openSUSE-12.3_xfce_armhfp.img");
        ((Frg_Distributions) Device.current(activity)).onRefresh();
        Device.waitUntil(() -> list.getAdapter() != null);
        assertEquals("Downloaded: Yes, found!", text(8, R.id.downloaded));
    }

    private static boolean noDialogShows() {
        // ShadowDialog keeps every dialog ever shown, so each one is checked for isShowing.
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    @Test
    public void leavingWhileTheListLoadsClosesItsDialog() {
        activity = Device.launch(new Intent());
        Device.openDrawerItem(activity, 1);
        // Position 0 replaces the screen before its loading ends; finishAsyncTasks then lets the
        // loading finish, so a dialog the old screen left open would still show.
        Device.openDrawerItem(activity, 0);
        Device.finishAsyncTasks();
        assertTrue(noDialogShows());
    }

    @Test
    public void tickingAFoundImageChoosesItAloneAndRunUsesIt() throws Exception {
        Device.image("debian-8.0_lxde_armhf.img");
        Device.image("kalilinux_lxde_armhf.img");
        open();

        // Rows 1 and 7 have images; ticking 7 after 1 moves the choice, so only box 7 stays ticked
        // and "so" holds "7".
        checkbox(1).performClick();
        assertEquals("1", chosen());
        checkbox(7).performClick();
        assertEquals("7", chosen());
        for (int i = 0; i < 10; i++) {
            assertEquals(i == 7, checkbox(i).isChecked());
        }
        // Unticking the chosen box clears the stored choice.
        checkbox(7).performClick();
        assertNull(chosen());
        assertFalse(checkbox(7).isChecked());

        // Fedora has no image, so the tick is refused with a toast and nothing is stored.
        checkbox(2).performClick();
        assertEquals("Distribution Not Found or Downloaded please check the configuration or download the distribution first",
                ShadowToast.getTextOfLatestToast());
        assertFalse(checkbox(2).isChecked());
        assertNull(chosen());

        // Kali is chosen again, and Run on the Start screen mounts its image on /sdcard/mnt, the
        // default mount point.
        checkbox(7).performClick();
        Device.openDrawerItem(activity, 0);
        activity.findViewById(R.id.start).performClick();
        Device.waitUntil(() -> Device.text(activity, R.id.outputView).contains("Finished!"));
        assertTrue(Device.text(activity, R.id.outputView).contains("Mounting /sdcard/isos/kalilinux_lxde_armhf.img on /sdcard/mnt\n"));
    }

    /** Taps the row and picks the item of each actions dialog in turn; gives the last dialog. */
    private AlertDialog pick(int position, int... items) {
        // The row tap opens the actions dialog; each item index is clicked in the latest dialog,
        // so pick(i, 0, 0) takes the first action, then the first item of the dialog it opens.
        Device.row(list, position).performClick();
        for (int item : items) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void eachRowDownloadsFromItsOwnLinkInTheBrowserOrTheClipboard() {
        open();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Set<String> links = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            if (NAMES[i].equals("Pwnpi")) {
                continue; // The first commit gives Pwnpi no download link.
            }
            AlertDialog reminder = pick(i, 0, 0);
            assertEquals("Please remember to leave the ISO uncompressed in the path configured in "
                    + "'Configuration > Location .IMG files' (/sdcard/isos)", shadowOf(reminder).getMessage().toString());
            // Confirming the reminder must close every dialog and start the browser on the row's
            // link.
            reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(NAMES[i], noDialogShows());
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());

            // The second item copies the link instead; the clipboard must hold the exact address
            // the browser got.
            pick(i, 0, 1);
            assertEquals("Copied!", ShadowToast.getTextOfLatestToast());
            assertEquals(browser.getDataString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            links.add(browser.getDataString());
        }
        // Nine distinct links for nine rows mean no two rows share a link.
        assertEquals(9, links.size());
    }

    @Test
    public void openFolderShowsTheImagesFolderOrAsksForAFileManager() throws Exception {
        // Stored with a trailing slash, which the folder Intent's data below does not have.
        Device.settings().edit().putString("isoPath", "/sdcard/isos/").commit();
        open();
        // Item 1 of the dialog opens the folder; with no app for resource/folder, a toast asks for
        // one and nothing starts.
        pick(3, 1);
        assertEquals("Install the app: Es File explorer", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName files = new ComponentName("com.example.files", "com.example.files.Browse");
        // An activity that handles ACTION_VIEW on resource/folder lets the second try resolve and
        // start.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(files);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("resource/folder");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(files, filter);
        pick(3, 1);
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals("/sdcard/isos", folder.getDataString());
        assertEquals("resource/folder", folder.getType());
    }
}
