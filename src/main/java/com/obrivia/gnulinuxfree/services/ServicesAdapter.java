/*
 * Binds the services list to rows that show an icon, a name, a status text and a checkbox. A
 * checkbox click stores the new state on the row's Services item and then acts by row position: 0
 * starts or stops VNC, 1 starts or stops SSH, each through Utils. Each click also rewrites the
 * status text. Starting a service also shows a waiting dialog and loads an interstitial ad, and
 * the dialog closes when the ad is closed or fails to load. Tapping the row outside the checkbox
 * only shows a PRO-version toast. The context stored when a holder is created is reused by every
 * click handler.
 */
package com.obrivia.gnulinuxfree.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {
    private List<Services> servicesList;
    /**
     * Null until the first holder is created; the click handlers use it for the dialog, Utils
     * calls, ad creation and toasts.
     */
    private Context context;
    /**
     * Each start click replaces this with a new ad, and the listener reads the field rather than a
     * local, so it sees whichever ad was created last.
     */
    private InterstitialAd interstitial;

    public ServicesAdapter(List<Services> servicesList) {
        // The list is kept by reference, so flag changes made here are seen by the fragment that
        // built it.
        this.servicesList = servicesList;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvStatus;
        public ImageView imagen;
        public CheckBox chkSelected;
        public ViewHolder(View v) {
            super(v);
            imagen = v.findViewById(R.id.flag);
            tvName = v.findViewById(R.id.empName);
            tvStatus = v.findViewById(R.id.empNum);
            chkSelected = v.findViewById(R.id.checkBox);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row, null);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        // Overwritten with the parent's context on every new holder; all rows share the one
        // RecyclerView, so the value stays the same.
        context = viewGroup.getContext();

        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // Captured for both click listeners; while the row has not moved it is the same object as
        // the checkbox tag and as servicesList.get(position).
        final Services service = servicesList.get(i);
        viewHolder.imagen.setImageResource(servicesList.get(i).getImagen());
        viewHolder.tvName.setText(servicesList.get(i).getName());
        viewHolder.tvStatus.setText(servicesList.get(i).getStatus());
        viewHolder.chkSelected.setChecked(servicesList.get(i).isSelected());
        // The tag lets the click handler reach the bound item straight from the clicked view.
        viewHolder.chkSelected.setTag(servicesList.get(i));
        viewHolder.chkSelected.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog pdLoading = new ProgressDialog(context);
                // The holder's current position is used rather than the bound index i, which goes
                // stale if rows move without being rebound.
                int position = viewHolder.getAdapterPosition();
                CheckBox cb = (CheckBox) view;
                Services tagged = (Services) cb.getTag();
                tagged.setSelected(cb.isChecked());
                // Usually the same object as tagged, so the flag is just set twice to the same
                // value.
                servicesList.get(position)
                        .setSelected(cb.isChecked());
                // Positions follow the order set in Frg_StatusServices3; any other position does
                // nothing.
                switch (position){
                    case 0:
                        // service is the item captured at bind time. Its flag was just set above,
                        // so it holds the new checkbox state.
                        if(service.isSelected()){
                            // The click already runs on the main thread; posting defers the start
                            // until after the click handler returns.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.startVNC(context);
                                    viewHolder.tvStatus.setText("Vnc is running" + "\n" + "Hostname: localhost, Port: 5901" + "\n" + "Hostanme: " + Utils.getIpAddress(context) + ", Port: 5901");
                                    pdLoading.setMessage("\tWaiting...");
                                    // Cancelable so the user can close it by hand if neither ad
                                    // callback arrives.
                                    pdLoading.setCancelable(true);
                                    pdLoading.show();

                                    interstitial = new InterstitialAd(context);
                                    interstitial.setAdUnitId(context.getString(R.string.banner_ad_unit_id2));

                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    interstitial.loadAd(adRequest);

                                    // The listener is set after loadAd; it only takes effect if
                                    // loading has not already finished by then.
                                    interstitial.setAdListener(new AdListener() {
                                        public void onAdLoaded() {
                                            // onAdLoaded already means an ad is ready; the
                                            // isLoaded check just guards the show call.
                                            if (interstitial.isLoaded()) {
                                                interstitial.show();
                                            }
                                        }
                                        public void onAdClosed() {
                                            pdLoading.dismiss();
                                        }

                                        // Without this the waiting dialog would stay up whenever
                                        // no ad can be loaded.
                                        public void onAdFailedToLoad(int errorCode) {
                                            pdLoading.dismiss();
                                        }
                                    });
                                }
                            });
                        }else{
                            // Stopping shows no dialog and no ad; only the status text is reset.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.stopVNC(context);
                                    viewHolder.tvStatus.setText("Vnc is not running");
                                }
                            });
                        }
                        break;
                    case 1:
                        // Same flow as VNC, with the SSH commands and port 22.
                        if(service.isSelected()){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.startSSH(context);
                                    viewHolder.tvStatus.setText("SSH is running" + "\n" +
                                            "Hostname: localhost, Port: 22" + "\n" +
                                            "Hostanme: " + Utils.getIpAddress(context) + ", Port: 22");
                                    pdLoading.setMessage("\tWaiting...");
                                    pdLoading.setCancelable(true);
                                    pdLoading.show();

                                    interstitial = new InterstitialAd(context);
                                    interstitial.setAdUnitId(context.getString(R.string.banner_ad_unit_id2));

                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    interstitial.loadAd(adRequest);

                                    interstitial.setAdListener(new AdListener() {
                                        public void onAdLoaded() {
                                            if (interstitial.isLoaded()) {
                                                interstitial.show();
                                            }
                                        }
                                        public void onAdClosed() {
                                            pdLoading.dismiss();
                                        }

                                        public void onAdFailedToLoad(int errorCode) {
                                            pdLoading.dismiss();
                                        }
                                    });
                                }
                            });
                        }else{
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.stoptSSH(context);
                                    viewHolder.tvStatus.setText("SSH is not running");
                                }
                            });
                        }
                        break;
                }

            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names come from string literals in Frg_StatusServices3, and equal literals share
                // one interned instance, so == matches here. Both branches show the same toast.
                if (service.getName() == "VNC Server") {
                    Log.d("VNC", "es VNC");
                    Toast.makeText(context, "You need PRO Version " +
                            "to use this option!", Toast.LENGTH_LONG).show();
                }else if(service.getName() == "SSH server"){
                    Log.d("SSH", "es SSH");
                    Toast.makeText(context, "You need PRO Version " +
                            "to use this option!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    @Override
    public int getItemCount() {
        return servicesList.size();
    }
    /**
     * Returns the live list, not a copy, so callers see and can change the current selected flags.
     */
    public List<Services> getServicesList() {
        return servicesList;
    }
}
