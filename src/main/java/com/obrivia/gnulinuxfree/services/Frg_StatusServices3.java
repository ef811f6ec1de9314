/*
 * Shows whether the VNC and SSH servers are running and lets the user switch each one on or off
 * from a list. onCreateView asks Utils for each status, builds one Services entry per server from
 * parallel arrays, and hands the list to ServicesAdapter, which acts on checkbox clicks and
 * changes the selected flags of these same entries. The view also loads a banner ad, and the
 * options menu is emptied while this fragment is shown.
 */
package com.obrivia.gnulinuxfree.services;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Frg_StatusServices3 extends Fragment {
    private RecyclerView reclist;
    /**
     * Filled once in onCreateView and passed to ServicesAdapter by reference, so the adapter's
     * checkbox clicks change the selected flag of these same entries.
     */
    private List<Services> servicesList;
    private RecyclerView.Adapter mAdapter;
    private Button empBTN;
    private Toolbar toolbar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_descriptionlistservices, container, false);
        // Without this call onCreateOptionsMenu below would never be called, and the menu could
        // not be emptied.
        setHasOptionsMenu(true);
        AdView mAdView = rootView.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        servicesList = new ArrayList<Services>();
        String vncStatus;
        boolean vncRunning;

        // trim drops surrounding whitespace, so "1" followed by a newline still counts as running;
        // any other value, including an empty string, counts as stopped.
        if(Utils.vncStatus(getActivity()).trim().equals("1")){
            vncRunning = true;
            // Same wording that ServicesAdapter writes after starting VNC, so the row reads the
            // same whether the state was found here or set by a click.
            vncStatus = "Vnc is running" + "\n" +  "Hostname: localhost, Port: 5901" + "\n" +
                    "Hostanme: " + Utils.getIpAddress(getActivity()) + ", Port: 5901";
        }else{
            vncRunning = false;
            vncStatus = "Vnc is not running";
        }

        String sshStatus;
        boolean sshRunning;

        if(Utils.sshStatus(getActivity()).trim().equals("1")){
            sshRunning = true;
            sshStatus = "SSH is running" + "\n" + "Hostname: localhost, Port: 22" + "\n" +
                    "Hostanme: " + Utils.getIpAddress(getActivity()) + ", Port: 22";
        }else{
            sshRunning = false;
            sshStatus = "SSH is not running";
        }

        // The four arrays are read together by index: 0 is VNC and 1 is SSH. ServicesAdapter picks
        // the service to start or stop by row position, so this order must stay, and the loop
        // bound of 2 must match the array lengths.
        int[] ics = new int[]{R.drawable.vncviewer, R.drawable.ssh};
        String[] names = new String[]{"VNC Server", "SSH server"};
        String[] statuses = new String[]{vncStatus, sshStatus};
        // Each running flag becomes the initial checked state of that row's checkbox.
        Boolean[] selected = new Boolean[]{vncRunning, sshRunning};

        for (int i = 0; i < 2; i++){
            Services service = new Services(ics[i], names[i], statuses[i], selected[i]);
            servicesList.add(service);
        }
        reclist = rootView.findViewById(R.id.request_view);
        reclist.setHasFixedSize(true);
        reclist.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // This manager replaces the one set just above; only the last setLayoutManager call takes
        // effect.
        reclist.setLayoutManager(mLayoutManager);
        reclist.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ServicesAdapter(servicesList);
        reclist.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(reclist.getContext(),
                DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's custom one.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable
                .custom_divider));
        reclist.addItemDecoration(dividerItemDecoration);


        return rootView;

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // clear removes every item already in the menu, including items added by the hosting
        // activity.
        menu.clear();  // disable menu in this fragment
    }

}
