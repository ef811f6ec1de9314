/*
 * Loads a preference screen from XML and uses its entries as read-only status rows whose summaries
 * show device state. onCreate looks up ten entries by key and starts one background thread that
 * queries Utils for mount, VNC, SSH, memory, CPU, IP, MAC, root and binary state. That thread then
 * posts a single runnable to the UI thread, which turns each raw result into display text. While
 * the screen is resumed, the fragment also listens for shared-preference changes and copies an
 * edited text or list value into that preference's summary.
 */
package com.obrivia.gnulinuxfree.information;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;

/**
 * Implements the change listener itself so onResume and onPause can pass this instance to the
 * shared preferences.
 */
public class Frg_Information extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

private Handler mHandler;
String prefixStr;
private String summaryStr;
private Preference pref;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu below is never called, and the menu it clears would stay
    // visible.
    setHasOptionsMenu(true);

    // Must run before the findPreference calls, which can only find keys defined in this XML
    // resource.
    addPreferencesFromResource(R.xml.pref_information);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
         PreferenceManager.getDefaultSharedPreferences(getContext());
    }
        // memoryUsage, cpuUsage and checkRooted are called on this instance, while the other
        // lookups are static; it is final so the anonymous runnable can capture it.
        final Utils utils = new Utils();


      // Read PreferenceScreen where we will display that
      final Preference mounted = findPreference("mountedStatus");
      final Preference aversion = findPreference("androidVersion");
      final Preference vncstatus = findPreference("vncStatus");
      final Preference sshstatus = findPreference("sshStatus");
      final Preference musage = findPreference("memoryUsage");
      final Preference cusage = findPreference("cpuUsage");
      final Preference ip = findPreference("ipAddress");
      final Preference mac = findPreference("macAddress");
      final Preference deviceRoot = findPreference("rootedDevice");
      final Preference bugtraqbin = findPreference("bugtraqBinary");




        // Gather the status values off the UI thread, then show them. The activity is taken now,
        // as the screen may be left before the lookups end.
        final Activity activity = getActivity();
        Thread t = new Thread(new Runnable(){
            @Override
            public void run() {
                // The nine lookups run one after another on this thread, so no summary changes
                // until the slowest has returned.
                final String isMounted = Utils.isMounted(activity);
                final String vncStatus = Utils.vncStatus(activity);
                final String sshStatus = Utils.sshStatus(activity);
                final Long memoryUsage = utils.memoryUsage(activity);
                final String cpuUsage = utils.cpuUsage();
                final String ipAddress = Utils.getIpAddress(activity);
                final String Mac = Utils.getMacAddr(activity);
                final boolean rooted = utils.checkRooted();
                final boolean bugtraqbinary = Utils.BugtraqExist(activity);

                                // Summaries must be set on the UI thread, so all results are
                                // applied together through the activity captured earlier.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the exact text "is mounted", after trimming
                                        // surrounding whitespace, counts as Yes; any other output,
                                        // including an empty string, shows No.
                                        if(isMounted.trim().equals("is mounted"))
                                            mounted.setSummary("Yes");
                                                else{ mounted.setSummary("No");}
                                        // Taken from Build constants rather than from the thread,
                                        // e.g. brand, model and release joined by single spaces.
                                        aversion.setSummary(Build.BRAND + " " + android.os.Build.MODEL + " " + Build.VERSION.RELEASE);
                                        // A trimmed "1" means running; anything else, such as "0"
                                        // or empty output, is reported as not running. SSH below
                                        // follows the same rule.
                                        if(vncStatus.trim().equals("1")){
                                            vncstatus.setSummary("Vnc is running");
                                        }else{
                                            vncstatus.setSummary("Vnc is not running");
                                        }
                                        if(sshStatus.trim().equals("1")){
                                            sshstatus.setSummary("SSH is running");
                                        }else{
                                            sshstatus.setSummary("SSH is not running");
                                        }
                                        // The value is taken as megabytes, so 512 becomes "512
                                        // MB".
                                        musage.setSummary(memoryUsage.toString().trim() + " MB" );
                                        cusage.setSummary(cpuUsage.trim());
                                        if (bugtraqbinary){
                                            bugtraqbin.setSummary("Found");
                                        }else
                                        {

                                            bugtraqbin.setSummary("Binary not found.");
                                        }
                                        // IP and MAC are the only results checked for null, and
                                        // each has its own fallback text.
                                        if (ipAddress != null) {
                                            ip.setSummary(ipAddress.trim());
                                        }else{
                                            ip.setSummary("No internet detected");
                                        }
                                        if (Mac != null) {
                                            mac.setSummary(Mac.trim() );
                                        }else{
                                            mac.setSummary("No MAC detected");
                                        }
                                        if(rooted){
                                            deviceRoot.setSummary("Yes");
                                        }else{
                                            deviceRoot.setSummary("No");
                                        }
                                    }
                                });
                            }


        });
        t.start();

}


@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setBackgroundResource(R.drawable.background);
}


@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // remove the option menu
         super.onCreateOptionsMenu(menu, inflater);
            // Runs after the super call, so any items added there or by the activity are removed
            // and this screen shows no options menu.
            menu.clear();
    }





@Override
public void onResume() {
    super.onResume();
    // The listener is registered only between onResume and onPause, so changes made while paused
    // do not update summaries.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
}

@Override
public void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
}


  
public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // A key not on this screen gives null, which fails both instanceof checks, so nothing changes.
    Preference pref = findPreference(key);
    if (pref instanceof EditTextPreference) {
          pref.setSummary(((EditTextPreference) pref).getText());
    }
    if (pref instanceof ListPreference) {
        ListPreference listPref = (ListPreference) pref;
        // Shows the human-readable entry for the chosen value rather than the stored value.
        pref.setSummary(listPref.getEntry());
    }
    
}



}
