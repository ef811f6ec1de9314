/*
 * Runs root commands against a chosen Linux disk image and streams their output into an on-screen
 * console. onCreateView reads settings from the default preferences and from the "MyPref" file,
 * and turns stored keys into an image file name, a notification name and icon, and a VNC
 * resolution. It may start one task named in the fragment arguments, and it wires the Run and Stop
 * buttons. Each task is an AsyncTask that runs a single "su -c bugtraq ..." line, reads its output
 * line by line on a worker thread, and hands each line to the main thread, which skips any line
 * already shown since the last "done" by checking the shared duplilines set. A finished Start
 * launches the optional VNC and SSH autostart tasks; Start and Stop then load an interstitial ad
 * before printing "Finished!". The console text is saved to preferences in onDestroy and restored
 * by the next onCreateView.
 */
package com.obrivia.gnulinuxfree.mainsetup;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.NotificationBar;
import com.obrivia.gnulinuxfree.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Frg_Start extends Fragment {

    /**
     * Console shared by every task below. Each output line is appended here on the main thread,
     * and the whole text is saved in onDestroy and restored in onCreateView.
     */
    TextView ouput;
    /**
     * Image file name chosen by the "so" key in onCreateView. It stays null when the stored key is
     * missing or unknown, and both buttons then show a warning instead of starting a task.
     */
    String isochoosed;

    Button startButton, stopButton, button4, button5;

    /**
     * resolution holds the WxH string passed to the VNC autostart task. resolutiontest is the raw
     * preference value it is derived from.
     */
    String resolution, resolutiontest;

    /**
     * Display name and icon resource used only for the status-bar notification. For an unknown key
     * the name is null and the icon falls back to R.drawable.rootcheck.
     */
    String distroname;
    Integer distroicon;

    /**
     * Both are read once in onCreateView, so a change made on the settings screen takes effect
     * only after the view is created again. Both are boxed Booleans that the callbacks unbox when
     * they test them.
     */
    Boolean timestampstatus, notifications;
    /**
     * saveoutput is the "PreferencesOuput" file holding the console text, sharedPrefs is the
     * default preferences filled from pref_configuration, and distro is the "MyPref" file holding
     * the chosen image key.
     */
    SharedPreferences saveoutput, sharedPrefs, distro;

    /**
     * Passed to the VNC autostart task and to the user-creation task, both times quoted through
     * Utils.shellQuote.
     */
    String user;

    //AutoStart
    Boolean autostartvnc, autostartssh;

    /**
     * Newest autostart tasks created by Start.onPostExecute. A fresh instance is made each time
     * because an AsyncTask can be executed only once.
     */
    private AutoStartVNC autoStartVnc = null;
    private AutoStartSSH autoStartSsh = null;

    /**
     * Kept as a field rather than a local because Start.onPostExecute reads it again after the
     * start command ends, to launch the autostart tasks.
     */
    String mountlocation;
    /**
     * Shared by Start and Stop, and each onPostExecute replaces it. Its listener reads this field
     * when a callback fires, not the instance it was attached to, so a newer ad created in between
     * is the one shown.
     */
    private InterstitialAd interstitial;

    /**
     * Wraps the console and is scrolled to the bottom once, after the first layout pass.
     */
    ScrollView scrollView1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The frg_start layout must contain the adView1, start, stop, outputView and scrollView
        // ids looked up below. findViewById returns null for a missing id, and the first call on
        // that view would then throw.
        View view = inflater.inflate(R.layout.frg_start, container, false);

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked, so the clear item would not appear.
        setHasOptionsMenu(true);

        // Banner ad placed in the layout. It loads with a default request every time the view is
        // created.
        AdView mAdView = view.findViewById(R.id.adView1);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        startButton = view.findViewById(R.id.start);
        stopButton = view.findViewById(R.id.stop);

        ouput = view.findViewById(R.id.outputView);
        // Lets the TextView scroll its own text, in addition to the surrounding ScrollView.
        ouput.setMovementMethod(new ScrollingMovementMethod());
        scrollView1 = view.findViewById(R.id.scrollView);
        // Posted so that it runs after the view has been measured and laid out; fullScroll needs
        // the final content height to reach the bottom.
        scrollView1.post(new Runnable() {
            public void run() {
                scrollView1.fullScroll(View.FOCUS_DOWN);
            }
        });
        // The clear menu item in onOptionsItemSelected writes this same welcome text, so edit the
        // two together.
        ouput.append("\n");
        ouput.append("Welcome to GNU/Linux Advance. To use this application:\n");
        ouput.append("\n");
        ouput.append("1. Check you have a rooted device\n");
        ouput.append("2. Check you have the requeriments needed\n");
        ouput.append("3. Check the configuration\n");
        ouput.append("4. Check you have unzipped the downloaded Distrubution\n");
        ouput.append("5. Press Run to Rock & Roll\n");
        ouput.append("\n");
        ouput.append("Enjoy!\n");
        //SharedPreferences para guardar el output cuando cerramos la aplicacion
        saveoutput = view.getContext().getSharedPreferences("PreferencesOuput", Context.MODE_PRIVATE);
        // Console text saved by the previous onDestroy replaces the greeting just written, so a
        // returning user sees the old log instead of the welcome text.
        if (saveoutput.contains("output")) {
            ouput.setText(saveoutput.getString("output", ""));
        }

        //Valores por defecto en el SharedPreferences desde el XML pref_configuration
        PreferenceManager.setDefaultValues(getActivity(), R.xml.pref_configuration, false);

        //Launch Single SHaredPrefences
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        // A preferences file separate from sharedPrefs. Its "so" key selects the image further
        // down.
        distro = view.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Every path and credential is read once here; the buttons and tasks use these values, not
        // the live preferences. imglocation is final because the Run button's anonymous listener
        // reads it.
        final String imglocation = sharedPrefs.getString("isoPath", ""); //BASE PATH IMAGE
        mountlocation = sharedPrefs.getString("isoPathMount", ""); //PATH WHERE WILL BE MOUNTED
        user = sharedPrefs.getString("userNameV", ""); //USER FOR CHANGE USER, VNC, SSH...
        final String password = sharedPrefs.getString("passWordV", ""); //PASSWORD FOR CHANGE USER
        timestampstatus = sharedPrefs.getBoolean("timeStamp", false); //TIMESTAMP IN OUTPUT BY DEFAULT IS FALSE
        //IF SHOW UPDATES BY NOTIFICATION BAR
        notifications = sharedPrefs.getBoolean("showNotification", false);

        //AutoStart
        autostartvnc = sharedPrefs.getBoolean("vncStartup", false);
        // Both autostart flags are checked in Start.onPostExecute, after the start command has
        // finished.
        autostartssh = sharedPrefs.getBoolean("sshStartup", false);

        //VNC RESOLUTION
        resolutiontest = sharedPrefs.getString("resoLutionTest2", "");

        // Maps a stored value from "1" to "11" to a fixed WxH string; for example "7" gives
        // "1280x720". Any other value, including the empty default, leaves resolution null.
        if (resolutiontest.equals("1")) {
            resolution = "480x320";
        } else if (resolutiontest.equals("2")) {
            resolution = "800x480";
        } else if (resolutiontest.equals("3")) {
            resolution = "854x480";
        } else if (resolutiontest.equals("4")) {
            resolution = "960x540";
        } else if (resolutiontest.equals("5")) {
            resolution = "1024x600";
        } else if (resolutiontest.equals("6")) {
            resolution = "1024x768";
        } else if (resolutiontest.equals("7")) {
            resolution = "1280x720";
        } else if (resolutiontest.equals("8")) {
            resolution = "1280x800";
        } else if (resolutiontest.equals("9")) {
            resolution = "1920x1080";
        } else if (resolutiontest.equals("10")) {
            resolution = "1920x1200";
        } else if (resolutiontest.equals("11")) {
            resolution = "2560x1440";
        }
        //DISTRO
        String distroKey = distro.getString("so", "");
        // Each key from "0" to "9" sets the image file name, the notification name and the icon
        // together. Key "9" reuses the icon of key "4".
        if (distroKey.equals("0")) {
            isochoosed = "ubuntu-14.04_lxde_armhf.img";
            distroname = "Ubuntu";
            distroicon = R.drawable.ubuntu;
        } else if (distroKey.equals("1")) {
            isochoosed = "debian-8.0_lxde_armhf.img";
            distroname = "Debian";
            distroicon = R.drawable.debian;
        } else if (distroKey.equals("2")) {
            isochoosed = "fedora-23_lxde_armhfp.img";
            distroname = "Fedora";
            distroicon = R.drawable.fedora;
        } else if (distroKey.equals("3")) {
            isochoosed = "raspbian_lxde_armhf.img";
            distroname = "Raspbian";
            distroicon = R.drawable.raspbian;
        } else if (distroKey.equals("4")) {
            isochoosed = "pwnpi-3.0_openbox_armhf.img";
            distroname = "Pwnpi";
            distroicon = R.drawable.pwnpi;
        } else if (distroKey.equals("5")) {
            isochoosed = "archlinux-lxde_armhf.img";
            distroname = "Archlinux";
            distroicon = R.drawable.archlinux;
        } else if (distroKey.equals("6")) {
            isochoosed = "fruitywifi_lxde_armhf.img";
            distroname = "FruityWifi";
            distroicon = R.drawable.fruitywifi;
        } else if (distroKey.equals("7")) {
            isochoosed = "kalilinux_lxde_armhf.img";
            distroname = "KaliLinux";
            distroicon = R.drawable.kalilinux;
        } else if (distroKey.equals("8")) {
            isochoosed = "openSUSE-12.3_xfce_armhfp.img";
            distroname = "OpenSUSE";
            distroicon = R.drawable.opensuse;
        } else if (distroKey.equals("9")) {
            isochoosed = "raspberrypwn_lxde_armhf.img";
            distroname = "Raspberrypwn";
            distroicon = R.drawable.pwnpi;
        } else {
            // A missing or unknown key lands here. The null isochoosed is the flag that both
            // button listeners test before starting a task.
            isochoosed = null;
            distroname = null;
            distroicon = R.drawable.rootcheck;
        }

        //ENTRADAS PARA EXECUTAR COMANDOS APT-GET Y CREACION DE USUARIOS
        if (getArguments() != null) {
            // Only the first key found, in this order, starts a task, so arguments holding several
            // keys run just one. Every branch passes the mount path with one trailing slash
            // removed.
            if (getArguments().containsKey("aptget-install")) {
                // The package text comes from the arguments as given and is quoted by the task
                // before it reaches the su command line.
                String intallpackage = getArguments().getString("aptget-install");
                Log.d("APTGET------>", intallpackage);
                // Started while the view is still being built. Its lines reach ouput through
                // onProgressUpdate once the worker begins reading.
                installPackage = new InstallPackage();
                installPackage.execute(intallpackage, removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("aptget-remove")) {
                String removepackage = getArguments().getString("aptget-remove");
                Log.d("APTGET------>", removepackage);
                removePackage = new RemovePackage();
                removePackage.execute(removepackage, removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("aptget-update")) {
                // These four branches pass only the mount path; the task picks the bugtraq
                // subcommand.
                updateRepo = new UpdateRepo();
                updateRepo.execute(removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("aptget-upgrade")) {
                upgradePackages = new UpgradePackages();
                upgradePackages.execute(removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("aptget-clean")) {
                cleanRepo = new CleanRepo();
                cleanRepo.execute(removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("aptget-autoremove")) {
                autoremovePackage = new AutoremovePackage();
                autoremovePackage.execute(removeLastSlash(mountlocation));
            } else if (getArguments().containsKey("create-newuser")) {
                createnewuser = new CreateNewUser();
                // The user name and password come from the default preferences, not from the
                // arguments; only the key's presence matters here.
                createnewuser.execute(removeLastSlash(mountlocation), user, password);
            }
            // Each entry runs once: a view made again (after a rotation) must not run it again.
            getArguments().clear();
        }

        // Run button: checks that an image was chosen, prints a summary of the settings, then
        // starts the image.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no image chosen, a non-cancelable dialog appears whose Ok button only
                // dismisses it, and no task starts.
                if (isochoosed == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Warning!!!");
                    builder.setMessage("Distribution not choosed, please choose one.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int id) {
                                        }
                                    }
                            );
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    ouput.append("\n");
                    ouput.append("[+] Distribution: " + imglocation + "/" + isochoosed + "\n");
                    ouput.append("[+] Mount Path: " + mountlocation + "\n");
                    ouput.append("[+] User: " + user + "\n");
                    // The password is never printed; a fixed mask stands in its place.
                    ouput.append("[+] Password: *******\n");
                    ouput.append("[+] Autostart VNC: " + autostartvnc + "\n");
                    ouput.append("[+] Autostart SSH: " + autostartssh + "\n");
                    ouput.append("\n");

                    // A new Start is created on every click because an AsyncTask instance can be
                    // executed only once. The field keeps only the newest one.
                    start = new Start();
                    // Arguments go in the order doInBackground reads them: the image directory and
                    // the mount path, each with one trailing slash removed, and the image file
                    // name between them.
                    start.execute(removeLastSlash(imglocation), isochoosed, removeLastSlash(mountlocation));
                    // The notification is posted when the task is launched, not when the command
                    // finishes.
                    if (notifications) {
                        NotificationBar.notify(getActivity(), distroname, "Running...", distroicon);
                    }
                }
            }
        });
        // Stop button: runs the same image check, then starts one Stop task with the trimmed mount
        // path.
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isochoosed == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Warning!!!");
                    builder.setMessage("Distribution not choosed, please choose one.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                final DialogInterface dialog,
                                                final int id) {
                                        }
                                    }
                            );
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    stop = new Stop();
                    stop.execute(removeLastSlash(mountlocation));
                    if (notifications) {
                        NotificationBar.notify(getActivity(), distroname, "Stopped...", distroicon);
                    }
                }

            }
        });
        return view;
    }

    //REMOVE LAST SLASH FROM PATHS
    String removeLastSlash(String paths) {
        // Removes at most one trailing slash. For example, "/data/linux/" gives "/data/linux", "/"
        // gives "", and "/a//" gives "/a/". A path without a trailing slash, "" included, is
        // returned unchanged.
        String newpath = null;
        if (paths.endsWith("/")) {
            // The string ends with "/", so lastIndexOf finds its final character and the substring
            // drops exactly that one character.
            newpath = paths.substring(0, paths.lastIndexOf("/"));
        } else {
            newpath = paths;
        }
        return newpath;
    }

    //START
    private ArrayList<String> logarray = null;
    /**
     * Lines shown since the last "done", shared by every task class. It is touched only in
     * onProgressUpdate, which runs on the main thread, so a plain HashSet needs no locking.
     */
    private Set<String> duplilines = new HashSet<String>();
    private Start start = null;

    /**
     * Start runs "bugtraq start" as root with the quoted image path and mount path and streams the
     * output to the console. When the command ends it launches the enabled autostart tasks and
     * then loads an interstitial ad.
     */
    @SuppressWarnings("null")
    private class Start extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        /**
         * Cleared after a "done" line or on an error. Only the read loop in doInBackground tests
         * it, on the worker thread.
         */
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // params must hold three values in this order. With fewer, the worker thread throws
            // ArrayIndexOutOfBoundsException.
            String filepath = params[0];
            String name = params[1];
            String mountpoint = params[2];
            Log.d("LOG->>>>>", filepath + "/" + name + " " + mountpoint);
            //FILE AND PATH FOR MOUNT IMG
            final String imagesfile = Utils.shellQuote(filepath + "/" + name) + " " + Utils.shellQuote(mountpoint);

            //Start distro and mount from img using bugtraq
            String[] commad = new String[]{"su", "-c", "bugtraq start " + imagesfile};
            // The whole bugtraq line is one string for su -c, so each value goes through
            // Utils.shellQuote before being joined. The directory and file name are joined with
            // "/" first and quoted as one path.
            try {
                logprocess = Runtime.getRuntime().exec(commad);
            } catch (IOException e1) {
                // If su cannot be launched, the exception message is shown in the console like an
                // ordinary output line, the task ends, and onPostExecute still runs.
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                // Only the command's standard output is read; lines it writes to standard error do
                // not reach the console.
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Without a reader the flag goes false, so the loop below never calls readLine.
                isRunning = false;
            }
            line = new String[1];
            try {
                // The loop ends when the command closes its output (readLine returns null), after
                // a "done" line, or on an IOException.
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // "done" marks the end of the command's work. stopTask kills the process, and
                    // the line is still published below so that onProgressUpdate can reset
                    // duplilines.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after doInBackground returns, whether the command printed
            // "done", closed its output or failed to launch. The autostart tasks start before the
            // activity check below, so they run even after the screen has been left.
            if (autostartvnc == true) {
                Log.d("VNC", removeLastSlash(mountlocation) + user + resolution);
                autoStartVnc = new AutoStartVNC();
                // Passes the mount path, user and resolution in that order. resolution is null
                // when no known resolution value is stored.
                autoStartVnc.execute(removeLastSlash(mountlocation), user, resolution);
            }
            // With plain execute, the platform runs AsyncTasks one at a time on a shared serial
            // executor, so this SSH task starts only after the VNC task's doInBackground has
            // returned.
            if (autostartssh == true) {
                Log.d("SSH", removeLastSlash(mountlocation));
                autoStartSsh = new AutoStartSSH();
                autoStartSsh.execute(removeLastSlash(mountlocation));
            }
            // The screen was left while the task ran: there is no activity to show the rest on.
            if (getActivity() == null) {
                // Returning here skips the ad and the closing console lines; no "Finished!" is
                // printed for this run.
                return;
            }

            // getString needs an attached activity, which is why the null check above must come
            // first.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id2));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            // "Finished!" is printed only from the ad callbacks, so the console shows "Waiting to
            // finish..." until the ad is closed or fails to load.
            ouput.append("Waiting to finish...\n");
            // Set an AdListener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads, over whatever screen is current.
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    ouput.append("Finished!\n");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // A failed ad load ends the run the same way as a closed ad.
                    ouput.append("Finished!\n");
                }
            });

        }

        @Override
        protected void onProgressUpdate(String... values) {

            // Example: the lines "mount", "mount", "done" print "mount" and "done" once each and
            // leave duplilines empty. A line also printed by an earlier run that never reached
            // "done" stays hidden.
            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                // The timestamp setting was read when the view was created. Utils.TimeStampOn
                // supplies the prefix text, and a colon and a space separate it from the line.
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        /**
         * Called from the worker loop on "done". The flag stops the next loop pass, and destroy
         * ends the process, so the command is killed even if it would print more.
         */
        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END START

    //STOP
    private Stop stop = null;

    /**
     * Stop runs "bugtraq stop" on the mount path and streams its output like Start. It starts no
     * autostart tasks; it only loads the same interstitial ad when it finishes.
     */
    @SuppressWarnings("null")
    private class Stop extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // params[0] is the mount path from the Stop button with one trailing slash removed; it
            // is the only argument.
            String mountpoint = params[0];
            Log.d("LOG->>>>>", mountpoint);

            //Stop distro using bugtraq
            String[] commad2 = new String[]{"su", "-c", "bugtraq stop " + Utils.shellQuote(mountpoint)};
            // The mount path is quoted through Utils.shellQuote before it joins the su -c line, as
            // every value in these tasks is.
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // As in Start, the "done" line kills the process and is still published so
                    // that the shared set is cleared.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The screen was left while the task ran: there is no activity to show the rest on.
            if (getActivity() == null) {
                return;
            }

            // Same ad step as Start.onPostExecute, which replaces the shared interstitial field,
            // so the listener below shows whichever ad was created last.
            interstitial = new InterstitialAd(getActivity());
            interstitial.setAdUnitId(getString(R.string.banner_ad_unit_id2));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            ouput.append("Waiting to finish...\n");
            // Set an AdListener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    ouput.append("Finished!\n");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    ouput.append("Finished!\n");
                }
            });

        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);

            // duplilines is the same set Start uses, so a Stop line identical to one Start printed
            // stays hidden unless Start's "done" has already cleared the set.
            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        /**
         * Ends the stop command from the worker thread as soon as it reports "done".
         */
        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END STOP

    //STARTVNC
    @SuppressWarnings("null")
    private class AutoStartVNC extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        char[] buffer = new char[4096];

        /**
         * AutoStartVNC runs "bugtraq vncauto" with the user, the resolution and the mount path. It
         * is started only from Start.onPostExecute when vncStartup is set.
         */
        @Override
        protected Void doInBackground(String... params) {

            // The parameters arrive as mount path, user, resolution, but the command line below
            // puts them in the order user, resolution, mount path.
            String mountpoint = params[0];

            String usernamev = params[1];

            String resolution = params[2];

            //Start VNC inside the distro using bugtraq
            String[] commad3 = new String[]{"su", "-c", "bugtraq vncauto " + Utils.shellQuote(usernamev) + " " + resolution + " " + Utils.shellQuote(mountpoint)};
            // resolution is joined without Utils.shellQuote; its value comes from the fixed table
            // in onCreateView.
            try {
                logprocess = Runtime.getRuntime().exec(commad3);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // The same "done" rule as in the other tasks ends the VNC command and the read
                    // loop.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Nothing follows completion: no ad and no "Finished!" line, only the lines the
            // command printed.
            super.onPostExecute(result);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Shares duplilines with Start, so a VNC line matching one printed before Start's
            // "done" was handled is still shown, because that "done" cleared the set.
            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        /**
         * Kills the VNC command process once it reports "done".
         */
        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END VNC

    //STARTSSH
    @SuppressWarnings("null")
    private class AutoStartSSH extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        char[] buffer = new char[4096];

        /**
         * AutoStartSSH runs "bugtraq sshauto" on the mount path. It is started only from
         * Start.onPostExecute when sshStartup is set, and it waits on the serial executor behind a
         * VNC task queued before it.
         */
        @Override
        protected Void doInBackground(String... params) {

            String mountpoint = params[0];

            //Start SSH inside the distro using bugtraq
            String[] commad2 = new String[]{"su", "-c", "bugtraq sshauto " + Utils.shellQuote(mountpoint)};
            // The mount path, quoted, is the only argument passed to sshauto.
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // A "done" line ends this command the same way it ends the others.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // The same dedupe and "done" reset as the other tasks, on the shared set.
            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }
        }

        /**
         * Kills the SSH command process once it reports "done".
         */
        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END SSH

    //INSTALL PACKAGE
    private InstallPackage installPackage = null;

    /**
     * InstallPackage is started from onCreateView when the arguments hold "aptget-install". It
     * runs "bugtraq installpackage" and only streams output, with no completion step.
     */
    @SuppressWarnings("null")
    private class InstallPackage extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // Parameters arrive as package then mount path, the reverse of the order on the
            // command line.
            String pkg = params[0];

            String mountpoint = params[1];

            //Install package inside the distro using bugtraq (mount point first, then package)
            String[] commad2 = new String[]{"su", "-c", "bugtraq installpackage " + Utils.shellQuote(mountpoint) + " " + Utils.shellQuote(pkg)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    // Every line up to and including "done" is handed to the main thread.
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                // The console shows each distinct line once until "done", even if the install
                // repeats a line.
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END INSTALLPACKAGE

    //REMOVEPACKAGE
    private RemovePackage removePackage = null;

    /**
     * RemovePackage is started from onCreateView for "aptget-remove". It runs "bugtraq
     * removepackage" and streams output only.
     */
    @SuppressWarnings("null")
    private class RemovePackage extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // Parameters arrive as package then mount path, while the command takes the mount path
            // first.
            String pkg = params[0];

            String mountpoint = params[1];

            //Remove package inside the distro using bugtraq (mount point first, then package)
            String[] commad2 = new String[]{"su", "-c", "bugtraq removepackage " + Utils.shellQuote(mountpoint) + " " + Utils.shellQuote(pkg)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // The "done" line kills the remove command and still reaches the console.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG
            if (!duplilines.contains(values[0])) {
                // Lines repeated during the removal appear once, until "done" clears the shared
                // set.
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }
        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END REMOVEPACKAGE

    //UPDATEREPO
    private UpdateRepo updateRepo = null;

    /**
     * UpdateRepo is started from onCreateView for "aptget-update". It runs "bugtraq updaterepo" on
     * the mount path and streams output only.
     */
    @SuppressWarnings("null")
    private class UpdateRepo extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // The mount path is the only parameter.
            String mountpoint = params[0];

            // The quoted mount path is the only argument to updaterepo.
            String[] commad2 = new String[]{"su", "-c", "bugtraq updaterepo " + Utils.shellQuote(mountpoint)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // A "done" line ends the update command and the read loop.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END UPDATEREPO

    //UPGRADE PACKAGES
    private UpgradePackages upgradePackages = null;

    /**
     * UpgradePackages is started from onCreateView for "aptget-upgrade". It runs "bugtraq
     * upgradepackages" on the mount path and streams output only.
     */
    @SuppressWarnings("null")
    private class UpgradePackages extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            String mountpoint = params[0];

            // The quoted mount path is the only argument to upgradepackages.
            String[] commad2 = new String[]{"su", "-c", "bugtraq upgradepackages " + Utils.shellQuote(mountpoint)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                // For a long upgrade this loop blocks in readLine between lines; only the end of
                // output, "done" or an IOException stops it.
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END UPGRADE PACKAGES

    //CLEANREPO
    private CleanRepo cleanRepo = null;

    /**
     * CleanRepo is started from onCreateView for "aptget-clean". It runs "bugtraq cleanrepo" on
     * the mount path and streams output only.
     */
    @SuppressWarnings("null")
    private class CleanRepo extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            String mountpoint = params[0];

            // The quoted mount path is the only argument to cleanrepo.
            String[] commad2 = new String[]{"su", "-c", "bugtraq cleanrepo " + Utils.shellQuote(mountpoint)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END CLEANREPO

    //AUTOREMOVEPACKAGE
    private AutoremovePackage autoremovePackage = null;

    /**
     * AutoremovePackage is started from onCreateView for "aptget-autoremove". It runs "bugtraq
     * autoremovepackages" on the mount path and streams output only.
     */
    @SuppressWarnings("null")
    private class AutoremovePackage extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            String mountpoint = params[0];

            // The quoted mount path is the only argument to autoremovepackages.
            String[] commad2 = new String[]{"su", "-c", "bugtraq autoremovepackages " + Utils.shellQuote(mountpoint)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END AUTOREMOVEPACKAGE

    //CREATE USER
    private CreateNewUser createnewuser = null;

    /**
     * CreateNewUser is started from onCreateView for "create-newuser". It runs "bugtraq
     * createuser" with the stored user name, password and mount path, and streams output only.
     */
    @SuppressWarnings("null")
    private class CreateNewUser extends AsyncTask<String, String, Void> {
        int read;
        private final int BUFFER_SIZE = 1024;
        private boolean isRunning = true;
        private Process logprocess = null;
        private BufferedReader reader = null;
        private String[] line = null;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());
        char[] buffer = new char[4096];

        @Override
        protected Void doInBackground(String... params) {

            // Parameters arrive as mount path, user name, password, while the command line orders
            // them user name, password, mount path.
            String mountpoint = params[0];
            String username = params[1];
            String password = params[2];

            // Each of the three values is quoted separately through Utils.shellQuote before it is
            // joined into the su -c line.
            String[] commad2 = new String[]{"su", "-c", "bugtraq createuser " + Utils.shellQuote(username) + " " + Utils.shellQuote(password) + " " + Utils.shellQuote(mountpoint)};
            try {
                logprocess = Runtime.getRuntime().exec(commad2);
            } catch (IOException e1) {
                e1.printStackTrace();
                isRunning = false;
                publishProgress(e1.getMessage());
                return null;
            }
            try {
                reader = new BufferedReader(new InputStreamReader(logprocess.getInputStream()), BUFFER_SIZE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                isRunning = false;
            }
            line = new String[1];
            try {
                while (isRunning) {
                    line[0] = reader.readLine();
                    if (line[0] == null) {
                        break;
                    }
                    // A "done" line ends the user-creation command like the others.
                    if (line[0].equals("done")) {
                        stopTask();
                        Log.d("PRINT=>>>>>>", "procesdo terminado");
                    }
                    publishProgress(line[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isRunning = false;
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            //OPCIONES PARA MOSTRAR O NO LOS MENSAJES DEL LOG

            if (!duplilines.contains(values[0])) {
                if (timestampstatus == true) {
                    Log.d("TIMESTAMP->>", "ON");
                    String stamp = Utils.TimeStampOn(getActivity());
                    ouput.append(stamp + ": " + values[0] + "\n");
                    duplilines.add(values[0]);
                } else {
                    Log.d("TIMESTAMP->>", "OF");
                    ouput.append(values[0] + "\n");
                    duplilines.add(values[0]);
                }
            }
            // After the run's last line, the next run shows its lines again.
            if ("done".equals(values[0])) {
                duplilines.clear();
            }

        }

        public void stopTask() {
            isRunning = false;
            logprocess.destroy();
        }
    }
    //END

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // R.menu.main supplies the clear item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only R.id.clear is handled here; any other item falls through to the superclass result.
        switch (item.getItemId()) {
            case R.id.clear:
                // The console is wiped and the welcome text from onCreateView is written again.
                // duplilines is left as it is, so lines shown before the clear stay hidden until
                // the next "done".
                ouput.setText("");
                ouput.append("\n");
                ouput.append("Welcome to GNU/Linux Advance. To use this application:\n");
                ouput.append("\n");
                ouput.append("1. Check you have a rooted device\n");
                ouput.append("2. Check you have the requeriments needed\n");
                ouput.append("3. Check the configuration\n");
                ouput.append("4. Check you have unzipped the downloaded Distrubution\n");
                ouput.append("5. Press Run to Rock & Roll\n");
                ouput.append("\n");
                ouput.append("Enjoy!\n");
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //Guardar texto output al destruir el fragment
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before the fragment is detached, so getActivity still returns the
        // activity here.
        SharedPreferences.Editor editator = getActivity().getSharedPreferences("PreferencesOuput", Context.MODE_PRIVATE).edit();
        // ouput is the view from the last onCreateView. Its whole text is stored, so the next
        // onCreateView shows the log in place of the greeting.
        editator.putString("output", ouput.getText().toString());
        // commit writes synchronously before onDestroy returns, whereas apply would finish the
        // write later.
        editator.commit();
    }

}
