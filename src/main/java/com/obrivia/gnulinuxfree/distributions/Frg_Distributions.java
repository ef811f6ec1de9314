/*
 * Lists ten fixed Linux distributions in a RecyclerView. Each row has an icon, a description, a
 * desktop, a size, whether its image file exists in the configured folder, and whether it is the
 * one currently running. The inner AsyncTask builds the rows on a background thread and stores
 * them in the shared distributions field. Its onPostExecute then attaches the adapter, a divider
 * and a banner ad on the UI thread. A swipe-to-refresh clears the list and starts a new task, and
 * the latest task is kept in loading so onDestroyView can close its progress dialog.
 */
package com.obrivia.gnulinuxfree.distributions;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class Frg_Distributions extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView list;
    ArrayList<Distribution> distributions;
    /**
     * Set once the divider is added; the same RecyclerView is reused across refreshes, so without
     * it every reload would stack another divider.
     */
    private boolean flagDecoration;
    private InterstitialAd interstitial;
    SharedPreferences sharedPrefs;
    /**
     * Replaced on each refresh; onDestroyView reads it to dismiss that task's dialog.
     */
    private Loaddistributions loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_descriptionlist2, container, false);

        setHasOptionsMenu(true);
        // Preferences read by the task get their XML defaults even if the settings screen was
        // never opened.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.pref_configuration, false);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());

        list = view.findViewById(R.id.request_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        list.setLayoutManager(llm);
        list.setHasFixedSize(true);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Created here while attached, because the task builds its ProgressDialog from
        // getActivity() when it is constructed.
        loading = new Loaddistributions();
        loading.execute();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes the items placed by the activity or other fragments, so this screen shows an
        // empty options menu.
        menu.clear();
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Empties the list the old adapter holds and detaches that adapter; the new task then
        // assigns a fresh list rather than refilling this one.
        distributions.clear();
        list.setAdapter(null);
        list.setHasFixedSize(true);
        loading = new Loaddistributions();
        loading.execute(); // refresh list
        // execute() returns at once, so the spinner goes off right after the reload starts; the
        // task's dialog shows progress instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private class Loaddistributions extends AsyncTask<String, String, String> {

        /**
         * Not cancelable, so it stays up until onPostExecute or onDestroyView dismisses it.
         */
        final ProgressDialog pdLoading = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tLoading...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected String doInBackground(String... params) {
            distributions = new ArrayList<Distribution>();
            // The arrays below are parallel by index, and each needs ten entries because the loop
            // reads indexes 0 to 9. For example, index 4 gives the Pwnpi row: the raspbian icon,
            // the Openbox desktop, the status from isrunning("pwnpi") and the
            // pwnpi-3.0_openbox_armhf.img check.
            int[] icons = {R.drawable.ubuntu, R.drawable.debian,
                    R.drawable.fedora, R.drawable.raspbian,
                    R.drawable.raspbian, R.drawable.archlinux,
                    R.drawable.fruitywifi, R.drawable.kalilinux,
                    R.drawable.opensuse, R.drawable.raspbian};
            String[] distrosname = {"Ubuntu", "Debian", "Fedora", "Raspian", "Pwnpi", "Archlinux", "FruityWifi", "KaliLinux", "OpenSUSE", "RaspberryPwn"};
            String[] distrosdescription = {"linux distribution based on the Debian architecture", "linux distribution based on the Debian architecture", "Unix-like operating system based on the linux kernel and GNU programs", "Debian-based computer operating system for Raspberry Pi", "A Pen-testing Drop Box Distribution For Raspberry Pi", "linux distribution for computers based on x86-64 architectures", "Open source tool to audit wireless network based in raspbian", "Penetration Testing Distribution", "linux-based project and distribution sponsored by SUSE linux GmbH", "Pentesting Release for the Raspberry Pi"};
            String[] distrosdDesktop = {"Desktop: Lxde", "Desktop: Lxde", "Desktop: Lxde", "Desktop: Lxde", "Desktop: Openbox", "Desktop: Lxde", "Desktop: Lxde", "Desktop: Lxde", "Desktop: Xfce", "Desktop: Lxde"};
            // Targets are lowercase substrings of the running name and need not match the display
            // name, as with ubuntu14 for Ubuntu. Each call queries Utils again, so there are ten
            // queries per load.
            String[] distrosstatus = {isrunning("ubuntu14"), isrunning("debian"), isrunning("fedora"), isrunning("raspbian"), isrunning("pwnpi"), isrunning("archlinux"), isrunning("fruitywifi"), isrunning("kalilinux"), isrunning("opensuse"), isrunning("raspberrypwn")};
            // Each image file is looked up directly inside this folder as isoPath + "/" + file
            // name.
            String isoPath = sharedPrefs.getString("isoPath","");
            String[] distrosdownloaded = {
                    FileExist(isoPath+"/ubuntu-14.04_lxde_armhf.img"),
                    FileExist(isoPath+"/debian-8.0_lxde_armhf.img"),
                    FileExist(isoPath+"/fedora-23_lxde_armhfp.img"),
                    FileExist(isoPath+"/raspbian_lxde_armhf.img"),
                    FileExist(isoPath+"/pwnpi-3.0_openbox_armhf.img"),
                    FileExist(isoPath+"/archlinux-lxde_armhf.img"),
                    FileExist(isoPath+"/fruitywifi_lxde_armhf.img"),
                    FileExist(isoPath+"/kalilinux_lxde_armhf.img"),
                    FileExist(isoPath+"/openSUSE-12.3_xfce_armhfp.img"),
                    FileExist(isoPath+"/raspberrypwn_lxde_armhf.img")};
            String[] distrossize = {"1 GB","900 MB","2 GB","2,5 GB","1 GB","1,5 GB","2,5 GB","2,5 GB","1 GB","1,5 GB"};
            for (int i = 0; i <= 9; i++) {
                Distribution distrosinfo = new Distribution();
                distrosinfo.setImagen(icons[i]);
                distrosinfo.setName(distrosname[i]);
                distrosinfo.setDescription(distrosdescription[i]);
                distrosinfo.setDesktop(distrosdDesktop[i]);
                distrosinfo.setDownloaded(distrosdownloaded[i]);
                distrosinfo.setStatus(distrosstatus[i]);
                distrosinfo.setSize(distrossize[i]);
                distributions.add(distrosinfo);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String success) {
            // The screen was left (another one opened, or the device rotated) while loading: its
            // dialog went with it in onDestroyView, and there is no activity to show the list in.
            if (getActivity() == null) {
                return;
            }
            // distributions was filled by doInBackground, which finishes before this runs on the
            // UI thread.
            DistributionsAdapter adapter = new DistributionsAdapter(getActivity(), distributions);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            if (!flagDecoration) {
                DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(list.getContext(), DividerItemDecoration.VERTICAL);
                mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
                list.addItemDecoration(mDividerItemDecoration);
                flagDecoration = true;
            }
            list.setLayoutManager(llm);
            list.setItemAnimator(new DefaultItemAnimator());
            list.setAdapter(adapter);

            // The banner lives in the activity's layout, not in this fragment's view, so it is
            // found through the activity; every load, refreshes included, sends a new ad request.
            AdView  mAdView = getActivity().findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Dismissed only after the adapter is attached, so the dialog covers the whole load.
            pdLoading.dismiss();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the latest task's dialog is dismissed; loading is set in onCreateView, so it is not
        // null here.
        loading.pdLoading.dismiss();
    }

    /**
     * Returns display text rather than a boolean, and that text is stored as the row's downloaded
     * value as it stands.
     */
    public String FileExist(String path){
        File file = new File(path);
        return (file.exists())?"Yes, found!":"No, not found!";
    }

    /**
     * Runs on the task's background thread. Only the running name is lowercased, so targets must
     * already be lowercase: a running name of Debian becomes debian, which contains debian, and
     * the result is Running.
     */
    public String isrunning(String target){
        // The list's context, as the load may still run after the screen was left.
        String distro = Utils.Checkrunningdistro(list.getContext());
        String state = "";
        if(distro.toLowerCase().contains(target)){
            state = "Running";
        }else{
            state ="Not running";
        }

        return state;
    }

}
