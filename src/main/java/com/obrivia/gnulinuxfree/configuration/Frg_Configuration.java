/*
 * Shows the configuration preference screen and keeps each text or list preference's summary equal
 * to its current value. Summaries are filled once in onCreate by calling the change callback
 * directly. After that, the same callback fills them while the fragment is resumed, since the
 * listener is registered in onResume and removed in onPause. Three checkboxes act as soon as they
 * are tapped: one toggles the keep-screen-on window flag, and the other two pass their new state
 * to Utils. The options menu adds one item that opens an information dialog.
 */
package com.obrivia.gnulinuxfree.configuration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;

public class Frg_Configuration extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private Preference pref;
    private String summaryStr;
    String prefixStr;
    /**
     * Handed to the callback in onCreate, which never reads it, because each summary comes from
     * the preference object itself.
     */
    SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With readAgain false, XML defaults are written only if they were never applied, so
        // values the user already chose are kept; the screen is inflated afterwards and reads
        // these stored values.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.pref_configuration, false);
        addPreferencesFromResource(R.xml.pref_configuration);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The listener is not registered yet and only fires on changes, so each summary-bearing
        // key is pushed through the callback by hand. A key added to the XML needs a line here
        // too, or its summary is not filled until its value next changes.
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.vnc_username));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.vnc_passwd));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.resolution2test));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.ssh_port));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.iso_path));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.iso_path_mount));
        onSharedPreferenceChanged(sharedPrefs, getString(R.string.languaje));

        final CheckBoxPreference lockscreen = (CheckBoxPreference)getPreferenceManager().findPreference("lockScreen");
        final CheckBoxPreference lockwifi = (CheckBoxPreference)getPreferenceManager().findPreference("lockWifi");
        final CheckBoxPreference lockcpu = (CheckBoxPreference)getPreferenceManager().findPreference("lockCPU");

        lockscreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // Preference runs its own onClick, which toggles the checkbox, before this listener is
            // called, so isChecked() already holds the new state.
            public boolean onPreferenceClick(Preference preference) {
                if(lockscreen.isChecked()){
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Log.d("locscreen------>","true");
                }else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Log.d("locscreen------>","false");
                }


                // Returning false leaves the click unconsumed, so the usual handling after this
                // listener still runs; the toggled value was already saved.
                return false;
            }
        });

        lockwifi.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Same pattern as the screen lock: the checkbox state after the toggle becomes the
                // argument passed to Utils.
                if(lockwifi.isChecked()){
                    Utils.keepWiFiOn(getActivity(), true);
                    Log.d("lockwifi------>","true");

                }else{
                    Utils.keepWiFiOn(getActivity(), false);
                    Log.d("lockwifi------>","false");
                }

                return false;
            }
        });

        lockcpu.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if(lockcpu.isChecked()){
                    Utils.keepCpuAwake(getActivity(), true);
                    Log.d("lockcpu------>","true");
                }else {
                    Utils.keepCpuAwake(getActivity(), false);
                    Log.d("lockcpu------>","false");
                }

                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.drawable.background);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.config, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.apply_config:
                // The apply item only shows an information dialog that back or an outside touch
                // cannot close; pressing Ok closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Information!!!");
                builder.setMessage("Option not avalible yet... working on it.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so summaries follow changes only while the screen is
        // visible.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Keys that are not on this screen give null from findPreference, which fails both instanceof
     * checks, so nothing happens for them.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = findPreference(key);
        if (preference instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) preference;
            preference.setSummary(editTextPref.getText());
        }
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            // Shows the human-readable entry, not the stored value: a value matching
            // entryValues[2] shows entries[2]. A value matching no entry gives null, which clears
            // the summary.
            preference.setSummary(listPref.getEntry());
        }
    }
}
