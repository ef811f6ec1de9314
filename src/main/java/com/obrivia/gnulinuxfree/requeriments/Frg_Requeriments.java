/*
 * Lists six helper apps with a name, icon, description, a mandatory note and whether each package
 * is installed on the device. Six parallel arrays are read by index: PackageManager is queried
 * once per package name to fill the status, and each index becomes a HashMap row that
 * SimpleAdapter binds to the row layout. A banner ad is loaded with a default request. Tapping any
 * row opens an "Actions..." dialog with a single Launch item, and choosing it only shows a long
 * toast; no other app is started.
 */
package com.obrivia.gnulinuxfree.requeriments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.obrivia.gnulinuxfree.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Frg_Requeriments extends Fragment {

    /* Ads interstitial*/
    private InterstitialAd interstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.frg_requeriments,
                container, false);
        // Needed so onCreateOptionsMenu below runs and clears the menu for this screen.
        setHasOptionsMenu(true);
        // Requeriments

        String Requeriments[] = {
                "BusyBox Advance FREE",
                "VNC Viewer",
                "Terminal Emulator",
                "SuperSU",
                "ConnectBot",
                "Root Checker Advance FREE"
        };

        // Description, Opcional, Flags, Status and PackageName line up by index with Requeriments.
        // Adding an app means adding one entry at the same position in every array; otherwise rows
        // show mismatched data, or the row loop throws ArrayIndexOutOfBoundsException on a shorter
        // array.
        String Description[] = {
                "Busybox linux/unix binarys needed",
                "VNC for access to Desktop Environment",
                "Terminal to access into chroot",
                "SuperSU for granting root permissions",
                "Connection via SSH",
                "Check root user"
        };

        String Opcional[] = {
                "Mandatory: Yes",
                "Mandatory: Optional, use your favorite",
                "Mandatory: Yes",
                "Mandatory: Yes",
                "Mandatory: Optional, use your favorite",
                "Mandatory: Optional, use your favorite"
        };

        // Drawable resource ids for the row icons, turned into strings when the rows are built.
        int Flags[] = {
                R.drawable.droidbugbusybox,
                R.drawable.vncviewer,
                R.drawable.terminalemulator,
                R.drawable.supersu,
                R.drawable.connectbot,
                R.drawable.rootcheck
        };

        // Placeholders only; every slot is overwritten by the loop below before any row is built.
        String Status[] = {
                "",
                "",
                "",
                "",
                "",
                ""
        };

        String PackageName[] = {
                "com.obrivia.busyboxadvancefree",
                "com.realvnc.viewer.android",
                "jackpal.androidterm",
                "eu.chainfire.supersu",
                "org.connectbot",
                "com.obrivia.rootcheckadvancefree"
        };

        // Each index checks one package and writes into the matching slot, e.g. s = 3 checks the
        // fourth package name and sets the text shown in the fourth row.
        for(int s=0; s < PackageName.length; s++){
            if(appInstalledOrNot(PackageName[s])){
               Status[s] = "Status: Installed";
            }else {
               Status[s] = "Status: Not installed";
            }
        }


        // Each map is one list row; its keys are the names listed in from below.
        List<HashMap<String,String>> rows=new ArrayList<HashMap<String,String>>();

        for(int i=0;i<Requeriments.length;i++){
            HashMap<String, String> hm=new HashMap<String,String>();
            hm.put("txt",Requeriments[i]);
            hm.put("needed",Opcional[i]);
            hm.put("cur", Status[i]);
            // SimpleAdapter binds a string to an ImageView by first trying to parse it as a
            // resource id, so the id is stored in decimal form.
            hm.put("flag",Integer.toString(Flags[i]));
            hm.put("descrip", Description[i]);
            rows.add(hm);
        }


        // from[i] is bound to to[i], so both arrays must keep the same order, e.g. "flag" to
        // R.id.flag and "descrip" to R.id.descripcion.
        String[] from={"flag", "needed", "txt","cur","descrip"};
        int[] to={R.id.flag,R.id.needed,R.id.txt,R.id.cur, R.id.descripcion};




        // Row order follows the rows list, which follows the array order, so position n in the
        // list shows index n of every array.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), rows, R.layout.listview_row_requeriments, from, to);
        final ListView listView = rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        /* Ads */
        AdView mAdView = rootView.findViewById(R.id.adView1);
        // A default request with nothing added; loadAd fetches the banner asynchronously.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // When a requirement item is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Positions match array indexes, so case 0 is the first requirement. With six
                // rows, every row has a case, and any other position would show nothing.
                switch (position) {

                    case 0: // DroidBugBusybox

                        // A one-entry array, so the item index passed to onClick below can only be
                        // 0.
                        final CharSequence[] itemsDroidBugBusybox = {"Launch"};

                        AlertDialog.Builder builderDroidBugBusybox = new AlertDialog.Builder(
                                getActivity());
                        builderDroidBugBusybox.setTitle("Actions...");
                        builderDroidBugBusybox.setIcon(R.drawable.action);
                        builderDroidBugBusybox.setItems(itemsDroidBugBusybox, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                // Item 0, Launch, only shows the toast, whether or not the app is
                                // installed.
                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        // create builds the dialog from the builder settings, and show displays
                        // it; the dialog is not kept after this.
                        AlertDialog alertDroidBugBusybox = builderDroidBugBusybox.create();
                        alertDroidBugBusybox.show();



                        break;
                    // Same dialog and toast as case 0; only the local variable names differ.
                    case 1: // VNC Viewer

                        final CharSequence[] itemsvncviewer = {"Launch"};

                        AlertDialog.Builder builderVNCViewer= new AlertDialog.Builder(
                                getActivity());
                        builderVNCViewer.setTitle("Actions...");
                        builderVNCViewer.setIcon(R.drawable.action);
                        builderVNCViewer.setItems(itemsvncviewer, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        AlertDialog alertVNCViewer = builderVNCViewer.create();
                        alertVNCViewer.show();



                        break;
                    // Same single-item dialog as the cases above.
                    case 2: // Terminal Emulator for Android

                        final CharSequence[] itemsterminalemulator= {"Launch"};

                        AlertDialog.Builder builderTerminalEmulator= new AlertDialog.Builder(
                                getActivity());
                        builderTerminalEmulator.setTitle("Actions...");
                        builderTerminalEmulator.setIcon(R.drawable.action);
                        builderTerminalEmulator.setItems(itemsterminalemulator, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        AlertDialog alertTerminalEmulator = builderTerminalEmulator.create();
                        alertTerminalEmulator.show();



                        break;
                    // Same single-item dialog as the cases above.
                    case 3: // SuperSU

                        final CharSequence[] itemsSuperSU= {"Launch"};

                        AlertDialog.Builder builderSuperSU= new AlertDialog.Builder(
                                getActivity());
                        builderSuperSU.setTitle("Actions...");
                        builderSuperSU.setIcon(R.drawable.action);
                        builderSuperSU.setItems(itemsSuperSU, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        AlertDialog alertSuperSU = builderSuperSU.create();
                        alertSuperSU.show();



                        break;

                    // Same single-item dialog as the cases above.
                    case 4: // ConnectBot

                        final CharSequence[] itemsConnectBot= {"Launch"};

                        AlertDialog.Builder builderConnectbot= new AlertDialog.Builder(
                                getActivity());
                        builderConnectbot.setTitle("Actions...");
                        builderConnectbot.setIcon(R.drawable.action);
                        builderConnectbot.setItems(itemsConnectBot, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        AlertDialog alertConnectBot = builderConnectbot.create();
                        alertConnectBot.show();



                        break;

                    // Last row; it uses the same dialog as the other cases.
                    case 5: // Root Checker Free

                        final CharSequence[] itemsRootCheckerFree = {"Launch"};

                        AlertDialog.Builder builderRootCheckerFree = new AlertDialog.Builder(
                                getActivity());
                        builderRootCheckerFree.setTitle("Actions...");
                        builderRootCheckerFree.setIcon(R.drawable.action);
                        builderRootCheckerFree.setItems(itemsRootCheckerFree, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                switch (item) {
                                    //Launch
                                    case 0:
                                        Toast.makeText(getActivity(),"You need PRO Version to use this option!", Toast.LENGTH_LONG).show();
                                        break;
                                }

                            }
                        });

                        AlertDialog alertRootCheckerFree = builderRootCheckerFree.create();
                        alertRootCheckerFree.show();



                        break;

                }
            }

        });
        return rootView;


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // remove the option menu
        super.onCreateOptionsMenu(menu, inflater);
        // Clears after the super call so this screen shows no options menu items.
        menu.clear();
    }

    // Check for pkg installed
    private boolean appInstalledOrNot(String packageName) {
        // Uses getActivity, so it must only be called while the fragment is attached, as it is
        // during onCreateView.
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            // The returned info is discarded; only whether the lookup throws matters.
            // GET_ACTIVITIES asks for activity details that are not used.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the only outcome treated as not installed; any other
            // exception is not caught here and reaches the caller.
            app_installed = false;
        }
        return app_installed;
    }
}
