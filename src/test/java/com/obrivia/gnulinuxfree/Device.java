package com.obrivia.gnulinuxfree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.information.Frg_Information;
import com.obrivia.gnulinuxfree.utils.ShellExecuter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Test helpers: the device (/sdcard and the bugtraq stand-in's state), starting the app, its
 * drawer, and waiting for its background work.
 */
public class Device {

    public static final File SDCARD = new File("/sdcard");
    public static final File ISOS = new File(SDCARD, "isos");
    public static final File MOUNT = new File(SDCARD, "mnt");

    /** No distribution up, no images, nothing shared; /sdcard is the external storage. */
    public static void reset() throws IOException {
        for (File file : new File[]{new File(System.getenv("BUGTRAQ_STATE")), ISOS, MOUNT, new File(SDCARD, "tools.json")}) {
            if (file.exists()) {
                try (Stream<java.nio.file.Path> paths = Files.walk(file.toPath())) {
                    paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
        }
        assertTrue(ISOS.mkdirs());
        ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
    }

    public static File image(String name) throws IOException {
        File image = new File(ISOS, name);
        assertTrue(image.createNewFile());
        return image;
    }

    /** Starts a distribution on the device, as the Start screen's Run does. */
    public static void startDistribution(String name) throws IOException {
        ShellExecuter.Executer("bugtraq start " + image(name) + " " + MOUNT);
    }

    public static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    public static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static Fragment current(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public static void openDrawerItem(Activity activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawer);
        drawer.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Information from the drawer and waits until it has read the device. */
    public static Frg_Information openInformation(Activity activity) {
        openDrawerItem(activity, 5);
        Frg_Information information = (Frg_Information) current(activity);
        waitUntil(() -> information.findPreference("rootedDevice").getSummary() != null);
        return information;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row's view at that position, once the list has laid its rows out. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the AsyncTasks started so far have run, and shows what they posted. */
    public static void finishAsyncTasks() {
        // AsyncTask runs its tasks one after the other, so this one runs after them.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
