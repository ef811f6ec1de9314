/*
 * Exercises the Start screen. Run and Stop write a log into the output view, intent extras run
 * package and user commands, and settings shape what the log shows and what starts alongside the
 * distribution. A distribution is picked by storing a position under "so" in "MyPref", and the
 * tests launch again after each choice before pressing anything. Most tests press a button and
 * then block in Device.waitUntil until the expected text appears, so the text they wait on must be
 * something only that press can add.
 */
package com.obrivia.gnulinuxfree.mainsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obrivia.gnulinuxfree.Device;
import com.obrivia.gnulinuxfree.MainActivity;
import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Frg_StartTest {

    /**
     * The image name is appended to /sdcard/isos/ in the expected log lines and is the file the
     * tests start.
     */
    static final String UBUNTU = "ubuntu-14.04_lxde_armhf.img";

    @Before
    public void setUp() throws Exception {
        Device.reset();
    }

    private static void choose(Context context, String position) {
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("so", position).commit();
    }

    private static String log(MainActivity activity) {
        return Device.text(activity, R.id.outputView);
    }

    private static MainActivity launch() {
        return Device.launch(new Intent());
    }

    /**
     * Counts occurrences: the -1 limit keeps trailing empty pieces, so "aXbX" split on "X" gives
     * a, b and "", and 3 - 1 = 2; Pattern.quote makes parts such as "[+]" literal.
     */
    private static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** Presses a button and waits until the log holds each of the parts. */
    private static void press(MainActivity activity, int button, String... parts) {
        activity.findViewById(button).performClick();
        // Text already in the log from earlier output satisfies this at once.
        Device.waitUntil(() -> {
            for (String part : parts) {
                if (!log(activity).contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void runShowsTheSummaryStampedOutputAutostartsAndANotification() throws Exception {
        Device.image(UBUNTU);
        // Timestamps, VNC and SSH autostart and the notification are all switched on before the
        // first launch.
        Device.settings().edit().putBoolean("timeStamp", true).putBoolean("vncStartup", true)
                .putBoolean("sshStartup", true).putBoolean("showNotification", true).commit();
        MainActivity activity = launch();
        choose(activity, "0");
        activity = launch();

        press(activity, R.id.start, "Finished!", "Starting VNC server", "Starting SSH server");
        String log = log(activity);
        // The password appears masked, and the two autostart lines echo the settings made above.
        assertTrue(log, log.contains("[+] Distribution: /sdcard/isos/" + UBUNTU + "\n[+] Mount Path: /sdcard/mnt\n"
                + "[+] User: user\n[+] Password: *******\n[+] Autostart VNC: true\n[+] Autostart SSH: true\n"));
        // With timeStamp on, lines carry a two-digit hours:minutes:seconds prefix, matched by
        // pattern because the time varies.
        assertTrue(log, Pattern.compile("\\d\\d:\\d\\d:\\d\\d: Mounting /sdcard/isos/" + UBUNTU + " on /sdcard/mnt\n").matcher(log).find());
        assertTrue(log, Pattern.compile("\\d\\d:\\d\\d:\\d\\d: done\n").matcher(log).find());
        assertTrue(log, log.contains("Waiting to finish...\n"));
        // No resolution is set in this test, so 1280x720 is the size used when the setting is
        // absent.
        assertTrue(log, log.contains(": Starting VNC server for user at 1280x720 on /sdcard/mnt\n"));
        assertTrue(log, log.contains(": Starting SSH server on /sdcard/mnt\n"));
        assertEquals("is mounted", Utils.isMounted(activity).trim());

        // The first notification posted is the one Run raised for the chosen distribution.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Ubuntu", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Running...", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stopShowsItsOutputAndTheLogIsKeptAcrossARestart() throws Exception {
        Device.startDistribution(UBUNTU);
        choose(launch(), "0");
        // A controller is kept so that this activity can be paused, stopped and destroyed below.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();

        // Stop's output must appear as these exact consecutive lines.
        press(app.get(), R.id.stop, "Unmounting /sdcard/mnt\nDistribution stopped\ndone\nWaiting to finish...\nFinished!\n");
        assertEquals("is not mounted", Utils.isMounted(app.get()).trim());

        String log = log(app.get());
        app.pause().stop().destroy();
        // A fresh launch after the destroy must show the same log, so the log outlives the
        // activity.
        assertEquals(log, log(launch()));
    }

    @Test
    public void runOrStopWithNothingChosenWarns() {
        MainActivity activity = launch();
        // Both buttons are tried, and each must warn instead of running.
        for (int button : new int[]{R.id.start, R.id.stop}) {
            activity.findViewById(button).performClick();
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("Distribution not choosed, please choose one.", dialog.getMessage().toString());
            // Dismissing the dialog makes the next getLatestAlertDialog the one raised by the next
            // button.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // The absence of any "[+]" summary line shows that neither button started a run.
        assertFalse(log(activity).contains("[+]"));
    }

    @Test
    public void clearRestoresTheWelcomeText() throws Exception {
        Device.startDistribution(UBUNTU);
        MainActivity activity = launch();
        // Captured before any press, so this is the text Clear must restore.
        String welcome = log(activity);
        choose(activity, "0");
        activity = launch();
        press(activity, R.id.stop, "Finished!");

        // clickMenuItem returns true when the menu item was handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.clear));
        assertEquals(welcome, log(activity));
    }

    @Test
    public void eachEntryOfTheLaunchingIntentRunsItsCommand() throws Exception {
        Device.startDistribution(UBUNTU);
        Device.settings().edit().putString("userNameV", "tux").putString("passWordV", "secret").commit();
        // Each entry holds the intent extra's key, its value, and the log line that must follow
        // before "done". create-newuser takes its name from userNameV, not from the extra.
        String[][] entries = {
                {"aptget-install", "vim", "Installing vim in /sdcard/mnt"},
                {"aptget-remove", "nano", "Removing nano from /sdcard/mnt"},
                {"aptget-update", "", "Running updaterepo in /sdcard/mnt"},
                {"aptget-upgrade", "", "Running upgradepackages in /sdcard/mnt"},
                {"aptget-clean", "", "Running cleanrepo in /sdcard/mnt"},
                {"aptget-autoremove", "", "Running autoremovepackages in /sdcard/mnt"},
                {"create-newuser", "", "Creating user tux in /sdcard/mnt"}};
        for (String[] entry : entries) {
            MainActivity activity = launch();
            // The log is cleared and this activity finished before the launch that carries the
            // extra.
            shadowOf(activity).clickMenuItem(R.id.clear);
            activity.finish();
            MainActivity app = Device.launch(new Intent().putExtra(entry[0], entry[1]));
            Device.waitUntil(() -> log(app).contains(entry[2] + "\ndone\n"));
        }
    }

    @Test
    public void theResolutionChoiceReachesVncAsItsSize() throws Exception {
        Device.image(UBUNTU);
        // Resolution choice "3" must reach VNC as 854x480 and, after the change below, "11" as
        // 2560x1440.
        Device.settings().edit().putString("resoLutionTest2", "3").putBoolean("vncStartup", true).commit();
        choose(launch(), "0");
        MainActivity activity = launch();
        press(activity, R.id.start, "Starting VNC server for user at 854x480 on /sdcard/mnt");

        // VNC is stopped and started again so that the new choice is read.
        Utils.stopVNC(activity);
        Device.settings().edit().putString("resoLutionTest2", "11").commit();
        Utils.startVNC(activity);
        // The state file named vnc under BUGTRAQ_STATE records the VNC user and size.
        assertEquals("user 2560x1440", new String(Files.readAllBytes(
                new File(System.getenv("BUGTRAQ_STATE"), "vnc").toPath())).trim());
    }

    @Test
    public void aLineThatWasShownIsNotShownAgain() {
        // No image is provided in this test, so Run logs that the image is missing.
        choose(launch(), "0");
        MainActivity activity = launch();
        String missing = "Image /sdcard/isos/" + UBUNTU + " not found\n";
        press(activity, R.id.start, missing, "Finished!");
        activity.findViewById(R.id.start).performClick();
        // press cannot be used here because "Finished!" is already in the log; a second one marks
        // the end of the second run.
        Device.waitUntil(() -> count(log(activity), "Finished!") == 2);
        // The missing-image line was shown once, and the second run must not repeat it.
        assertEquals(1, count(log(activity), missing));
    }

    @Test
    public void trailingSlashesAreTrimmedFromThePaths() throws Exception {
        Device.image(UBUNTU);
        // Both paths end in a slash, while the expected log below has no doubled slash.
        Device.settings().edit().putString("isoPath", "/sdcard/isos/").putString("isoPathMount", "/sdcard/mnt/").commit();
        choose(launch(), "0");
        MainActivity activity = launch();
        press(activity, R.id.start, "Mounting /sdcard/isos/" + UBUNTU + " on /sdcard/mnt\n", "Finished!");
        assertEquals("is mounted", Utils.isMounted(activity).trim());
    }

    @Test
    public void leavingWhileTheDistributionStartsStillStartsVnc() throws Exception {
        Device.image(UBUNTU);
        Device.settings().edit().putBoolean("vncStartup", true).commit();
        choose(launch(), "0");
        MainActivity activity = launch();
        activity.findViewById(R.id.start).performClick();
        // Drawer item 2 replaces the Start screen while Run is still working.
        Device.openDrawerItem(activity, 2);
        Device.finishAsyncTasks();
        Device.finishAsyncTasks();
        assertEquals("1", Utils.vncStatus(activity).trim());
    }

    @Test
    public void anEntryOfTheLaunchingIntentRunsOnceThoughTheScreenIsMadeAgain() throws Exception {
        Device.startDistribution(UBUNTU);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("aptget-install", "vim")).setup();
        Device.waitUntil(() -> log(app.get()).contains("Installing vim in /sdcard/mnt\ndone\n"));
        // Recreating the activity keeps its launching intent, yet the extra must not run a second
        // time.
        app.recreate();
        Device.finishAsyncTasks();
        assertEquals(1, count(log(app.get()), "Installing vim"));
    }

    @Test
    public void userPasswordAndPackageNamesReachBugtraqAsOneWordEach() throws Exception {
        Device.startDistribution(UBUNTU);
        // The quote, spaces and $ in the user name and password must reach the script as plain
        // text.
        Device.settings().edit().putString("userNameV", "o'brien $HOME").putString("passWordV", "a b'c").commit();
        String install = "vim; touch /sdcard/mnt/injected";
        MainActivity installing = Device.launch(new Intent().putExtra("aptget-install", install));
        Device.waitUntil(() -> log(installing).contains("Installing " + install + " in /sdcard/mnt\ndone\n"));
        // The command after the semicolon must stay part of the package name, so the file it would
        // create must not exist.
        assertFalse(new File(Device.MOUNT, "injected").exists());

        MainActivity creating = Device.launch(new Intent().putExtra("create-newuser", ""));
        // $HOME appears exactly as written, not expanded.
        Device.waitUntil(() -> log(creating).contains("Creating user o'brien $HOME in /sdcard/mnt\ndone\n"));
    }
}
