/*
 * Shows a fixed four-row ListView in which each row has an icon, a name, a description and a
 * status saying whether a related app package is installed. onCreateView works out the statuses
 * through PackageManager. It then turns each row into a map keyed by txt, cur, flag and descrip,
 * which a SimpleAdapter binds to the row layout's views. Tapping any of the four rows opens an
 * Actions dialog offering one Download item.
 */
package com.obrivia.gnulinuxfree.distributions;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obrivia.gnulinuxfree.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("ALL")
public class Frg_Distributions_old extends Fragment {

    /**
     * names, descripcion, flags and estado are parallel by index. Each row i uses entry i of
     * all four.
     */
    String[] names = new String[]{"Bugtraq BlakcWidow ARM","Raspbian","Pwnpi","Windows mini-XP"};
    String[] descripcion = new String[]{"Top 20 Pentesting tools ","Debian for Raspberry", "Hacking lo que sea", "Windows mini-XP pentesting"};

    int[] flags = new int[]{R.drawable.blackwidow,R.drawable.raspbian, R.drawable.pwnpi, R.drawable.windowsxp};
    String[] estado = new String[]{"","","",""};
    /**
     * tools[i] is the package checked for row i; the first loop writes estado[i] for each entry
     * here, so tools must not be longer than estado.
     */
    String[] tools = new String[]{"ru.meefik.busybox","com.realvnc.viewer.android","jackpal.androidterm","eu.chainfire.supersu"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_distributions, container, false);
        // The status text tells whether the package is installed.
        for(int i=0;i<tools.length;i++){
            // Statuses are worked out again each time the view is created, so a package installed
            // in the meantime shows as installed once the view is rebuilt.
            boolean resultado = appInstalledOrNot(tools[i]);
            if (resultado) {
                estado[i] = "Status: installed...";
            }else{
                estado[i] = "Status: Not installed...";
            }
        }
        List<Map<String,String>> aList = new ArrayList<>();

        // The row count follows names, so flags, estado and descripcion need at least as many
        // entries.
        for(int i = 0; i< names.length;i++){
            HashMap<String, String> hm = new HashMap<>();
            hm.put("txt", names[i]);
            hm.put("cur", estado[i]);
            // The icon's resource id is stored as text. For an ImageView, SimpleAdapter parses
            // such a string back to an int and calls setImageResource, and it treats the text as a
            // URI if parsing fails.
            hm.put("flag", Integer.toString(flags[i]) );
            hm.put("descrip", descripcion[i]);
            aList.add(hm);
        }

        // from and to pair by position: flag fills R.id.flag, txt fills R.id.txt, cur fills
        // R.id.cur and descrip fills R.id.descripcion.
        String[] from = {"flag","txt","cur","descrip"};
        int[] to = {R.id.flag,R.id.txt,R.id.cur,R.id.descripcion};
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),aList,R.layout.listview_row_distributions,from,to);
        ListView androidListView = view.findViewById(R.id.listview);
        androidListView.setAdapter(simpleAdapter);
        androidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each of the four positions builds the same dialog; the default branch covers any
                // position past the four rows and does nothing.
                switch (position){

                    case 0:
                        AlertDialog.Builder builder0 = new AlertDialog.Builder(getActivity());
                        builder0.setTitle("Actions...");
                        builder0.setIcon(R.drawable.action);
                        // A list dialog closes itself when its item is tapped, after calling the
                        // listener.
                        builder0.setItems(new CharSequence[]
                                        {"Download"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int n) {

                                    }
                                }
                        );
                        builder0.create().show();
                        break;
                    case 1:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                        builder1.setTitle("Actions...");
                        builder1.setIcon(R.drawable.action);
                        builder1.setItems(new CharSequence[]
                                        {"Download"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int n) {

                                    }
                                }
                        );
                        builder1.create().show();
                        break;
                    case 2:
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                        builder2.setTitle("Actions...");
                        builder2.setIcon(R.drawable.action);
                        builder2.setItems(new CharSequence[]
                                        {"Download"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int n) {

                                    }
                                }
                        );
                        builder2.create().show();
                        break;
                    case 3:
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(getActivity());
                        builder3.setTitle("Actions...");
                        builder3.setIcon(R.drawable.action);
                        builder3.setItems(new CharSequence[]
                                        {"Download"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int n) {

                                    }
                                }
                        );
                        builder3.create().show();
                        break;
                    default:
                        break;
                }
            }

        });

        return view;

    }

    /**
     * Needs the fragment attached, since getActivity() supplies the package manager; it is only
     * called from onCreateView.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            // Only whether this call succeeds matters, and its returned info is discarded; a
            // package the manager cannot find throws NameNotFoundException, which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }
}
