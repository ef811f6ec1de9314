package com.obrivia.gnulinuxfree.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import com.obrivia.gnulinuxfree.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Device helpers. The chroot is asked through "su -c bugtraq ...", as Frg_Start does, with the
 * mount point, VNC user and resolution from the settings that Frg_Start reads.
 */
public class Utils {

    private static WifiManager.WifiLock wifiLock;
    private static PowerManager.WakeLock wakeLock;

    public static void keepWiFiOn(Context context, boolean on) {
        if (wifiLock == null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "gnulinux:wifi");
            wifiLock.setReferenceCounted(false);
        }
        if (on) {
            wifiLock.acquire();
        } else {
            wifiLock.release();
        }
    }

    public static void keepCpuAwake(Context context, boolean on) {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gnulinux:cpu");
            wakeLock.setReferenceCounted(false);
        }
        if (on) {
            wakeLock.acquire();
        } else {
            wakeLock.release();
        }
    }

    // "is mounted" when the distribution is mounted on the configured mount point.
    public static String isMounted(Context context) {
        return ShellExecuter.Executer("bugtraq ismounted " + mountPoint(context));
    }

    // "1" while the VNC server runs.
    public static String vncStatus(Context context) {
        return ShellExecuter.Executer("bugtraq vncstatus " + mountPoint(context));
    }

    // "1" while the SSH server runs.
    public static String sshStatus(Context context) {
        return ShellExecuter.Executer("bugtraq sshstatus " + mountPoint(context));
    }

    // The name of the running distribution, empty when none runs.
    public static String Checkrunningdistro(Context context) {
        return ShellExecuter.Executer("bugtraq distro " + mountPoint(context));
    }

    public static void startVNC(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String[] resolutions = context.getResources().getStringArray(R.array.resolution_entries);
        int choice = Arrays.asList(context.getResources().getStringArray(R.array.resolution_values))
                .indexOf(sharedPrefs.getString("resoLutionTest2", ""));
        String user = shellQuote(sharedPrefs.getString("userNameV", ""));
        ShellExecuter.Executer("bugtraq vncauto " + user + " " + (choice < 0 ? null : resolutions[choice]) + " " + mountPoint(context));
    }

    public static void stopVNC(Context context) {
        ShellExecuter.Executer("bugtraq vncstop " + mountPoint(context));
    }

    public static void startSSH(Context context) {
        ShellExecuter.Executer("bugtraq sshauto " + mountPoint(context));
    }

    public static void stoptSSH(Context context) {
        ShellExecuter.Executer("bugtraq sshstop " + mountPoint(context));
    }

    public static String TimeStampOn(Context context) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    // The Wi-Fi address, or null when there is none.
    public static String getIpAddress(Context context) {
        int address = wifiInfo(context).getIpAddress();
        return address == 0 ? null : Formatter.formatIpAddress(address);
    }

    // The Wi-Fi MAC address, or null when there is none. Android gives 02:00:00:00:00:00 when it
    // does not tell the address.
    public static String getMacAddr(Context context) {
        String mac = wifiInfo(context).getMacAddress();
        return "02:00:00:00:00:00".equals(mac) ? null : mac;
    }

    public static boolean BugtraqExist(Context context) {
        return onPath("bugtraq");
    }

    // Memory in use, in MB.
    public Long memoryUsage(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        return (memory.totalMem - memory.availMem) / (1024L * 1024L);
    }

    // Share of the CPU time that was busy over a short interval, from /proc/stat.
    public String cpuUsage() {
        try {
            long[] before = cpuTimes();
            Thread.sleep(360);
            long[] after = cpuTimes();
            long total = after[0] - before[0];
            long busy = total - (after[1] - before[1]);
            return (total == 0 ? 0 : 100 * busy / total) + " %";
        } catch (IOException | InterruptedException e) {
            return "Unknown";
        }
    }

    public boolean checkRooted() {
        return onPath("su");
    }

    // The total and the idle (idle and iowait) jiffies of the "cpu" line.
    private static long[] cpuTimes() throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"));
        String[] fields = reader.readLine().trim().split("\\s+");
        reader.close();
        long total = 0;
        for (int i = 1; i < fields.length; i++) {
            total += Long.parseLong(fields[i]);
        }
        return new long[]{total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
    }

    // Whether the shell that the app runs its commands in finds an executable of that name.
    private static boolean onPath(String name) {
        for (String dir : System.getenv("PATH").split(":")) {
            if (new File(dir, name).canExecute()) {
                return true;
            }
        }
        return false;
    }

    private static WifiInfo wifiInfo(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    private static String mountPoint(Context context) {
        String mount = PreferenceManager.getDefaultSharedPreferences(context).getString("isoPathMount", "");
        return shellQuote(mount.endsWith("/") ? mount.substring(0, mount.length() - 1) : mount);
    }

    // One word for the root shell, whatever the value holds (null gives the word null).
    public static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}
