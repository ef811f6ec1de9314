/*
 * Shows distribution cards in a RecyclerView and keeps at most one card selected, storing its
 * position as text under "so" in the "MyPref" preferences so onBindViewHolder can restore the
 * tick. A checkbox click shows a waiting dialog, loads an interstitial ad and accepts the choice
 * only when the card reports "Yes, found!". A card tap opens a menu that opens or copies a
 * download link, or opens the "isoPath" folder. DownloadFile saves a URL into a folder and, when
 * withzip is "si", starts UnZip on isochoosed. Both tasks read the shared fields isochoosed,
 * withzip and sharedPrefs, so those must be set before the tasks finish.
 */
package com.obrivia.gnulinuxfree.distributions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Each card reads its data from a Distribution and gets three listeners in onBindViewHolder.
 * Selection state lives in two places that must agree: mCheckedPostion in memory and the "so"
 * entry on disk. The two AsyncTask inner classes share this adapter's dialogs and fields because
 * they are not static.
 */
public class DistributionsAdapter extends RecyclerView.Adapter<DistributionsAdapter.ViewHolder> {

    /**
     * The constructor's own copy of the caller's list, so later adds or removes on the caller's
     * list do not change what the adapter shows. Positions in this list are what gets stored as
     * the selection.
     */
    ArrayList<Distribution> distributions;
    /**
     * The "MyPref" preferences, assigned in onCreateViewHolder. onBindViewHolder reads "so" from
     * it, which works because RecyclerView creates a holder before it binds one.
     */
    SharedPreferences distro;
    /**
     * Position of the selected card, or -1 when none is selected. Each rebind compares it with the
     * row's position to set the checkbox, so only one row can show as ticked after
     * notifyDataSetChanged.
     */
    private int mCheckedPostion = -1;
    /**
     * Used for the progress dialogs, the clipboard service, the package manager lookup and every
     * startActivity call in this class.
     */
    private final Context mContext;
    /**
     * Created in DownloadFile.onPreExecute and updated from onProgressUpdate. It is a field so
     * that all three callbacks reach the same dialog.
     */
    ProgressDialog mProgressDialog;
    /**
     * The matching dialog for UnZip, created in its onPreExecute and dismissed in its
     * onPostExecute.
     */
    ProgressDialog mProgressDialogUnzip;
    /**
     * File name shown as the message of both progress dialogs. DownloadFile.onPostExecute also
     * joins it to the isoPath folder to find the zip it passes to UnZip.
     */
    String isochoosed = null;
    /**
     * Compared with "no" and "si" in DownloadFile.onPostExecute. Any other non-null value neither
     * unzips nor logs. equals is called on it there, so it must be non-null by the time a download
     * ends.
     */
    String withzip = null;
    /**
     * Default app preferences, holding "isoPath". It is assigned in the card menu's click handler,
     * and DownloadFile.onPostExecute reads it afterwards.
     */
    SharedPreferences sharedPrefs;
    /**
     * Replaced with a new ad each time a checkbox click selects a new card. The listener callbacks
     * read this field rather than a local.
     */
    private InterstitialAd interstitial;

    /**
     * The list passed in is copied element by element into a new ArrayList. The Distribution
     * objects themselves are shared with the caller, not copied.
     */
    public DistributionsAdapter(Context mContext, List<Distribution> distributions) {
        this.distributions = new ArrayList<>(distributions);
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's root parameters are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_distros, parent, false);
        // Each new holder reassigns the same "MyPref" file. The field therefore simply points at
        // the most recent one.
        distro = v.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        return new ViewHolder(v);
    }

    /**
     * Binding runs in three steps: fill the card's views, set the checkbox from memory and then
     * from the stored "so" value, and install the checkbox and card listeners. The listeners
     * capture this call's position as a final value.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bindData(distributions.get(position));
        // This clears any stale tick left on a recycled holder before the stored value is checked.
        holder.checkbox.setChecked(mCheckedPostion == position);
        // The stored value is the position as text. For example, "3" ticks only the row bound at
        // position 3. When the key is absent the default null is returned, and the log branch
        // runs.
        String selected = distro.getString("so", null);
        if (selected == null) {
            Log.d("LOG->", "nothing selected");
        } else {
            // Comparing text avoids parsing, so a stored value that is not a number just matches
            // no row. A match also writes the position back into mCheckedPostion. After a restart
            // that restores the in-memory selection from disk the first time the saved row is
            // bound.
            if (selected.equals(String.valueOf(position))) {
                holder.checkbox.setChecked(true);
                mCheckedPostion = position;
            }
        }
        // By the time onClick runs, the CheckBox has already toggled itself. The branches below
        // therefore set the checked state explicitly rather than trusting the visual state.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on every click, but shown only in the select branch.
                final ProgressDialog pdLoading = new ProgressDialog(view.getContext());

                // Clicking the row that is already selected deselects it. Clicking any other row
                // tries to select it instead.
                if (position == mCheckedPostion) {
                    holder.checkbox.setChecked(false);
                    mCheckedPostion = -1;
                    // This reads the same "MyPref" file as the distro field, through the clicked
                    // view's context.
                    SharedPreferences distro2 = view.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editDistro = distro2.edit();
                    // Passing null to putString removes the key. The next getString("so", null) in
                    // onBindViewHolder then returns null, so no row is restored as ticked.
                    editDistro.putString("so", null);
                    editDistro.apply();
                    // Rebinds every row so each checkbox is recomputed from mCheckedPostion, now
                    // -1.
                    notifyDataSetChanged();
                } else {
                    // The dialog is closed by the ad listener, either when the ad closes or when
                    // it fails to load. Because it is cancelable, the user can also dismiss it
                    // with back.
                    pdLoading.setMessage("\tWaiting...");
                    pdLoading.setCancelable(true);
                    pdLoading.show();

                    //Load INTERSTITIAL ad
                    interstitial = new InterstitialAd(view.getContext());
                    // The ad unit id comes from a string resource. The listener is attached after
                    // loadAd is called, but the callbacks fire later on the main thread, so it is
                    // in place by then.
                    interstitial.setAdUnitId(view.getContext().getString(R.string.banner_ad_unit_id2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // isLoaded is checked again before show. The field may by now refer to
                            // a newer ad created by a later click.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Closing the ad is what releases the waiting dialog. If the ad never
                            // loads and never fails, the dialog stays until the user cancels it.
                            pdLoading.dismiss();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            pdLoading.dismiss();
                        }
                    });
                    // Selection is allowed only when the card's downloaded text contains exactly
                    // "Yes, found!", case included. The lookup uses the holder's current adapter
                    // position, while the comparison above uses the position captured at bind
                    // time.
                    if (distributions.get(holder.getAdapterPosition()).getDownloaded().contains("Yes, found!")) {
                        mCheckedPostion = position;
                        // This local named distro hides the field of the same name. It targets the
                        // same "MyPref" file and "so" key.
                        SharedPreferences distro = view.getContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editDistro = distro.edit();
                        // The new position overwrites any earlier selection. A rebind then unticks
                        // the old row, keeping a single selection.
                        editDistro.putString("so", String.valueOf(mCheckedPostion));
                        editDistro.apply();
                        notifyDataSetChanged();
                    } else {
                        // The click has already ticked the box visually. The next two lines undo
                        // the tick and clear the in-memory selection without touching the stored
                        // "so" value.
                        Toast.makeText(view.getContext(), "Distribution Not Found or Downloaded please check the configuration or download the distribution first", Toast.LENGTH_LONG).show();
                        holder.checkbox.setChecked(false);
                        mCheckedPostion = -1;
                    }
                }
            }
        });
        // Tapping anywhere on the card opens the two-item action menu. Its item indexes 0 and 1
        // drive the outer switch below.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder mainBuilder = new AlertDialog.Builder(view.getContext());
                mainBuilder.setTitle("Actions...");
                mainBuilder.setIcon(R.drawable.action);
                String[] main = {"Download", "Open Folder"};
                // This handler runs when an item is chosen, not when the menu opens. The
                // preferences and image folder it reads are therefore current at the moment of
                // choosing.
                mainBuilder.setItems(main, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This assigns the shared field that DownloadFile.onPostExecute later
                        // reads. Opening this menu at least once is what gives that field a value.
                        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
                        // An empty string is returned when "isoPath" has never been set. The
                        // reminder dialogs and Open Folder then work with an empty path.
                        String imglocation = sharedPrefs.getString("isoPath", "");
                        switch (which) {
                            case 0:
                                // The submenu is chosen by the card's exact name, case included. A
                                // name that matches none of the cases leaves "Download" doing
                                // nothing.
                                switch (distributions.get(holder.getAdapterPosition()).getName()) {
                                    // Every case below has the same shape: a two-item submenu,
                                    // where "External Download" first shows a reminder dialog with
                                    // the configured folder, and "Copy to Clipboard" puts the same
                                    // fixed link on the clipboard. Only the icon and the link
                                    // differ between cases.
                                    case "RaspberryPwn":
                                        AlertDialog.Builder raspberrypwnBuilder = new AlertDialog.Builder(view.getContext());
                                        raspberrypwnBuilder.setTitle("Actions...");
                                        raspberrypwnBuilder.setIcon(R.drawable.raspbian);
                                        String[] raspberrypwn = {"External Download", "Copy to Clipboard"};
                                        raspberrypwnBuilder.setItems(raspberrypwn, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioPwnBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioPwnBuilder.setTitle("Actions...");
                                                        // The message embeds imglocation as it was read when
                                                        // the outer menu item was chosen.
                                                        sumarioPwnBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioPwnBuilder.setIcon(R.drawable.raspbian);
                                                        sumarioPwnBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/Rj5kGQbJ#DeFuK25mdgx3Eex32sxejkP1PE9_MelXsg2_5fasNG0"));
                                                                // The link opens in whatever app handles ACTION_VIEW
                                                                // for it, started from the constructor's context.
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadPwn = sumarioPwnBuilder.create();
                                                        alertExternalDownloadPwn.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardpwn = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        // The clipboard entry's label is "label"; its text
                                                        // is the same link that the YES button opens.
                                                        ClipData clippwn = ClipData.newPlainText("label", "https://mega.nz/file/Rj5kGQbJ#DeFuK25mdgx3Eex32sxejkP1PE9_MelXsg2_5fasNG0");
                                                        clipboardpwn.setPrimaryClip(clippwn);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsPwn = raspberrypwnBuilder.create();
                                        alertActionsPwn.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "KaliLinux":
                                        AlertDialog.Builder kalilinuxBuilder = new AlertDialog.Builder(view.getContext());
                                        kalilinuxBuilder.setTitle("Actions...");
                                        kalilinuxBuilder.setIcon(R.drawable.kalilinux);
                                        String[] kalilinux = {"External Download", "Copy to Clipboard"};
                                        kalilinuxBuilder.setItems(kalilinux, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioKaliBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioKaliBuilder.setTitle("Actions...");
                                                        sumarioKaliBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioKaliBuilder.setIcon(R.drawable.kalilinux);
                                                        sumarioKaliBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/VzxAmSzA#OQmtZsxvwlPANn8WnKqjHSBZrMfGIjg9RgDeBuUk53U"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadKali = sumarioKaliBuilder.create();
                                                        alertExternalDownloadKali.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardkali = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipkali = ClipData.newPlainText("label", "https://mega.nz/file/VzxAmSzA#OQmtZsxvwlPANn8WnKqjHSBZrMfGIjg9RgDeBuUk53U");
                                                        clipboardkali.setPrimaryClip(clipkali);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsKali = kalilinuxBuilder.create();
                                        alertActionsKali.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "FruityWifi":
                                        AlertDialog.Builder fruitywifiBuilder = new AlertDialog.Builder(view.getContext());
                                        fruitywifiBuilder.setTitle("Actions...");
                                        fruitywifiBuilder.setIcon(R.drawable.fruitywifi);
                                        String[] fruitywifi = {"External Download", "Copy to Clipboard"};
                                        fruitywifiBuilder.setItems(fruitywifi, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioFruityBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioFruityBuilder.setTitle("Actions...");
                                                        sumarioFruityBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioFruityBuilder.setIcon(R.drawable.fruitywifi);
                                                        sumarioFruityBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/lzggCAgD#ETNKhttcz8Og_Es6p3Ckdngc3OFtkL5JV-nz_eoICYM"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadFruity = sumarioFruityBuilder.create();
                                                        alertExternalDownloadFruity.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardfruity = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipfruity = ClipData.newPlainText("label", "https://mega.nz/file/lzggCAgD#ETNKhttcz8Og_Es6p3Ckdngc3OFtkL5JV-nz_eoICYM");
                                                        clipboardfruity.setPrimaryClip(clipfruity);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsFruity = fruitywifiBuilder.create();
                                        alertActionsFruity.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "Archlinux":
                                        AlertDialog.Builder archlinuxBuilder = new AlertDialog.Builder(view.getContext());
                                        archlinuxBuilder.setTitle("Actions...");
                                        archlinuxBuilder.setIcon(R.drawable.archlinux);
                                        String[] archlinux = {"External Download", "Copy to Clipboard"};
                                        archlinuxBuilder.setItems(archlinux, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioArchBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioArchBuilder.setTitle("Actions...");
                                                        sumarioArchBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioArchBuilder.setIcon(R.drawable.archlinux);
                                                        sumarioArchBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/E3Al3QDS#leRPvK0oDbQoSwKCLlhK5pJZ_WEkYh6Nj97ip_lrtRo"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadArch = sumarioArchBuilder.create();
                                                        alertExternalDownloadArch.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardarch = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipARCH = ClipData.newPlainText("label", "https://mega.nz/file/E3Al3QDS#leRPvK0oDbQoSwKCLlhK5pJZ_WEkYh6Nj97ip_lrtRo");
                                                        clipboardarch.setPrimaryClip(clipARCH);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;


                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsArch = archlinuxBuilder.create();
                                        alertActionsArch.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "Ubuntu":
                                        AlertDialog.Builder ubuntuBuilder = new AlertDialog.Builder(view.getContext());
                                        ubuntuBuilder.setTitle("Actions...");
                                        ubuntuBuilder.setIcon(R.drawable.ubuntu);
                                        String[] ubuntu = {"External Download", "Copy to Clipboard"};
                                        ubuntuBuilder.setItems(ubuntu, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioUbuntuBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioUbuntuBuilder.setTitle("Actions...");
                                                        sumarioUbuntuBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioUbuntuBuilder.setIcon(R.drawable.ubuntu);
                                                        sumarioUbuntuBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");

                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/R7hkiarY#M1W4raBzrt1UMB_0ZdHko0Knh2pPBeO7RoIeXQbUnyU"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadUbuntu = sumarioUbuntuBuilder.create();
                                                        alertExternalDownloadUbuntu.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clip = ClipData.newPlainText("label", "https://mega.nz/file/R7hkiarY#M1W4raBzrt1UMB_0ZdHko0Knh2pPBeO7RoIeXQbUnyU");
                                                        clipboard.setPrimaryClip(clip);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsUbuntu = ubuntuBuilder.create();
                                        alertActionsUbuntu.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "OpenSUSE":
                                        AlertDialog.Builder opensuseBuilder = new AlertDialog.Builder(view.getContext());
                                        opensuseBuilder.setTitle("Actions...");
                                        opensuseBuilder.setIcon(R.drawable.opensuse);
                                        String[] opensuse = {"External Download", "Copy to Clipboard"};
                                        opensuseBuilder.setItems(opensuse, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioOpenSUSEBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioOpenSUSEBuilder.setTitle("Actions...");
                                                        sumarioOpenSUSEBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioOpenSUSEBuilder.setIcon(R.drawable.opensuse);
                                                        sumarioOpenSUSEBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/MngSlCBS#XQbAKTcQ7-udVTooDzVCmPTzY0mdjdH9xPpVSrCVNv0"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadOpensuse = sumarioOpenSUSEBuilder.create();
                                                        alertExternalDownloadOpensuse.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardOS = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipOS = ClipData.newPlainText("label", "https://mega.nz/file/MngSlCBS#XQbAKTcQ7-udVTooDzVCmPTzY0mdjdH9xPpVSrCVNv0");
                                                        clipboardOS.setPrimaryClip(clipOS);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsOpensuse = opensuseBuilder.create();
                                        alertActionsOpensuse.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "Debian":
                                        AlertDialog.Builder debianBuilder = new AlertDialog.Builder(view.getContext());
                                        debianBuilder.setTitle("Actions...");
                                        debianBuilder.setIcon(R.drawable.debian);
                                        String[] debian = {"External Download", "Copy to Clipboard"};
                                        debianBuilder.setItems(debian, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioBuilder.setTitle("Actions...");
                                                        sumarioBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioBuilder.setIcon(R.drawable.debian);
                                                        sumarioBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/A35wmAgK#CtYu7ADbI8B8zDevW0vzM9vUVEIVjD0kiYy67YjDp-k"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadDebian = sumarioBuilder.create();
                                                        alertExternalDownloadDebian.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardD = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipD = ClipData.newPlainText("label", "https://mega.nz/file/A35wmAgK#CtYu7ADbI8B8zDevW0vzM9vUVEIVjD0kiYy67YjDp-k");
                                                        clipboardD.setPrimaryClip(clipD);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsDebian = debianBuilder.create();
                                        alertActionsDebian.show();
                                        break;
                                    // The case label must match the Distribution name exactly as
                                    // spelled here for this submenu to appear.
                                    case "Raspian":
                                        AlertDialog.Builder raspbianBuilder = new AlertDialog.Builder(view.getContext());
                                        raspbianBuilder.setTitle("Actions...");
                                        raspbianBuilder.setIcon(R.drawable.raspbian);
                                        String[] raspbian = {"External Download", "Copy to Clipboard"};
                                        raspbianBuilder.setItems(raspbian, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioRaspbianBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioRaspbianBuilder.setTitle("Actions...");
                                                        sumarioRaspbianBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioRaspbianBuilder.setIcon(R.drawable.raspbian);
                                                        sumarioRaspbianBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/ZnoGAa5b#heas-a6QJ4GhBZUHX3DxQbo2PKLg01KyWIS4czjiRlA"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadRaspbian = sumarioRaspbianBuilder.create();
                                                        alertExternalDownloadRaspbian.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardraspbian = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipraspbian = ClipData.newPlainText("label", "https://mega.nz/file/ZnoGAa5b#heas-a6QJ4GhBZUHX3DxQbo2PKLg01KyWIS4czjiRlA");
                                                        clipboardraspbian.setPrimaryClip(clipraspbian);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsRaspbian = raspbianBuilder.create();
                                        alertActionsRaspbian.show();
                                        break;
                                    // Same two-item flow as RaspberryPwn, with its own icon and
                                    // link.
                                    case "Fedora":
                                        AlertDialog.Builder fedoraBuilder = new AlertDialog.Builder(view.getContext());
                                        fedoraBuilder.setTitle("Actions...");
                                        fedoraBuilder.setIcon(R.drawable.fedora);
                                        String[] fedora = {"External Download", "Copy to Clipboard"};
                                        fedoraBuilder.setItems(fedora, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                switch (which) {
                                                    case 0:
                                                        AlertDialog.Builder sumarioFedoraBuilder = new AlertDialog.Builder(view.getContext());
                                                        sumarioFedoraBuilder.setTitle("Actions...");
                                                        sumarioFedoraBuilder.setMessage("Please remember to leave the ISO uncompressed in the path configured in 'Configuration > Location .IMG files' (" + imglocation + ")");
                                                        sumarioFedoraBuilder.setIcon(R.drawable.fedora);
                                                        sumarioFedoraBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Log.d("DOWNLOAD", "external download");
                                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                browserIntent.setData(Uri.parse("https://mega.nz/file/pz522KYI#mhdbmUp4j0URbPoOPWF7XGfIHznHnuNuZkeneRyfGqc"));
                                                                mContext.startActivity(browserIntent);
                                                                dialog.cancel();
                                                            }
                                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        final AlertDialog alertExternalDownloadFedora = sumarioFedoraBuilder.create();
                                                        alertExternalDownloadFedora.show();
                                                        break;
                                                    case 1:
                                                        ClipboardManager clipboardfedora = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        ClipData clipfedora = ClipData.newPlainText("label", "https://mega.nz/file/pz522KYI#mhdbmUp4j0URbPoOPWF7XGfIHznHnuNuZkeneRyfGqc");
                                                        clipboardfedora.setPrimaryClip(clipfedora);
                                                        Toast.makeText(mContext, "Copied!",
                                                                Toast.LENGTH_LONG).show();
                                                        break;
                                                }
                                            }
                                        });
                                        final AlertDialog alertActionsFedora = fedoraBuilder.create();
                                        alertActionsFedora.show();
                                        break;
                                }
                                break;
                            case 1:
                                Log.d("Open Folder", "Open Folder");
                                // The trailing slash is stripped first, so "/sdcard/isos/" and
                                // "/sdcard/isos" give the same Uri.
                                Uri selectedUri = Uri.parse(removeLastSlash(imglocation));
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The "resource/folder" type is matched only by apps that declare
                                // it. The lookup below checks whether such an app exists before
                                // starting anything.
                                intent.setDataAndType(selectedUri, "resource/folder");

                                // resolveActivityInfo returns null when no installed activity
                                // accepts this intent. That case gets a toast instead of the
                                // exception startActivity would otherwise throw.
                                if (intent.resolveActivityInfo(mContext.getPackageManager(), 0) != null) {
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "Install the app: Es File explorer", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                    }
                });
                final AlertDialog alertActions = mainBuilder.create();
                alertActions.show();
            }
        });
    }

    /**
     * Counts the adapter's own copy, so changes to the list passed to the constructor are not
     * reflected.
     */
    @Override
    public int getItemCount() {
        return distributions.size();
    }

    /**
     * Expects three strings: the source URL, the file name, and the target folder. Progress is
     * reported as 0 to 100 through mProgressDialog. The result is null on success, or the
     * exception text on failure, which onPostExecute uses to decide between a toast and the unzip
     * step.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread before doInBackground starts, so onProgressUpdate always
            // has a dialog to update.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setTitle("Downloading...Please wait");
            mProgressDialog.setMessage(isochoosed);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The maximum of 100 matches the percentage that doInBackground publishes.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The Cancel button only dismisses the dialog and logs.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Log.d("LOG->", "Descarga cancelada");
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            int count;
            // These indexes sit outside the try block. A call with fewer than three strings
            // therefore throws ArrayIndexOutOfBoundsException instead of returning an error text.
            String imgfile = sUrl[1];
            String imgpath = sUrl[2];

            try {
                // This first connection is used only to read the length. The bytes are read
                // through url.openStream, which opens a connection of its own.
                URL url = new URL(sUrl[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                Environment.getExternalStorageDirectory().getPath();

                // download the file; both streams are closed however the transfer ends
                try (InputStream input = new BufferedInputStream(url.openStream(), 102400);
                     OutputStream output = new FileOutputStream(imgpath + "/" + imgfile)) {

                    // The bytes are copied in 1 KB chunks from a stream buffered at 100 KB.
                    byte data[] = new byte[1024];
                    long total = 0;

                    // read returns -1 only at the end of the stream. A count of 0 adds nothing and
                    // writes nothing.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known (-1 when it is not)
                        if (lenghtOfFile > 0) {
                            // total is a long, so total * 100 cannot overflow for large files.
                            // Worked example: 512000 bytes read of 1024000 gives 51200000 /
                            // 1024000 = 50. getContentLength also returns -1 when the length is
                            // larger than an int can hold, so no progress is published for such
                            // files.
                            publishProgress((int) (total * 100 / lenghtOfFile));
                        }
                        output.write(data, 0, count);
                    }

                    // Only a complete transfer reaches this flush. On an exception the partly
                    // written file is left in the target folder.
                    output.flush();
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                // The failure goes to onPostExecute, which then reports it and unzips nothing.
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the main thread with the value passed to publishProgress.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rebinds every card so values that depend on the files on disk can be shown fresh.
            // The dialog is closed whether the download succeeded or not.
            DistributionsAdapter.this.notifyDataSetChanged();
            mProgressDialog.dismiss();
            // A non-null result is the exception text from doInBackground. The toast shows it, and
            // the return skips the unzip step.
            if (result != null) {
                Toast.makeText(mContext, "Download failed: " + result, Toast.LENGTH_LONG).show();
                return;
            }
            Log.d("LOG->", "Descarga finalizada");
            // This reads the sharedPrefs field assigned in the card menu handler. That handler
            // must have run before a download finishes.
            String isoPath = sharedPrefs.getString("isoPath", "");
            // Worked example: with isoPath "/sdcard/isos/" and isochoosed "kali.zip", UnZip reads
            // "/sdcard/isos/kali.zip" and extracts into "/sdcard/isos". It only finds the download
            // if isochoosed and isoPath name the same file and folder that DownloadFile wrote to.
            if (withzip.equals("no")) {
                Log.d("unzip it?", "Only download, not unzip it...");
            } else if (withzip.equals("si")) {
                //Unzip the file
                new UnZip(removeLastSlash(isoPath) + "/" + isochoosed, removeLastSlash(isoPath)).execute();

            }
        }
    }

    /**
     * Extracts every entry of _zipFile under _location, rejecting any entry whose path resolves
     * outside that folder. Progress shows the share of the current entry already written, not of
     * the whole archive. The result is null on success and -1 on any failure; files already
     * written before a failure stay on disk.
     */
    private class UnZip extends AsyncTask<Void, Integer, Integer> {

        /**
         * Root folder for extraction. Every entry path is built as _location + "/" + entry name
         * and checked against it.
         */
        private String _location;
        /**
         * Path of the archive, opened in doInBackground.
         */
        private String _zipFile;
        private int per = 0;

        /**
         * The constructor runs on the caller's thread. It creates the destination folder before
         * the task executes.
         */
        public UnZip(String zipFile, String location) {
            _zipFile = zipFile;
            _location = location;

            _dirChecker("");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground starts, which sets its maximum on the worker thread.
            mProgressDialogUnzip = new ProgressDialog(mContext);
            mProgressDialogUnzip.setTitle("Unzipping...Please wait.");
            mProgressDialogUnzip.setMessage(isochoosed);
            mProgressDialogUnzip.setIndeterminate(false);
            mProgressDialogUnzip.setCanceledOnTouchOutside(false);
            mProgressDialogUnzip.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialogUnzip.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Log.d("LOG->", "Descarga cancelada");
                }
            });
            mProgressDialogUnzip.show();
        }

        /**
         * Entries are read in archive order. A directory entry is checked and created; a file
         * entry is checked and then streamed to disk. Any exception, including a path that escapes
         * _location, stops the loop and returns -1.
         */
        @Override
        protected Integer doInBackground(Void... arg0) {
            // Closing the zip stream also closes the underlying file stream, and both are closed
            // however the extraction ends.
            try (FileInputStream fis = new FileInputStream(_zipFile);
                 ZipInputStream zis = new ZipInputStream(fis)) {
                // The loop ends when getNextEntry returns null, which happens after the last
                // entry.
                ZipEntry ze = null;
                mProgressDialogUnzip.setMax(100);
                while ((ze = zis.getNextEntry()) != null) {
                    Log.d("Unzip", "Unzipping " + ze.getName() + " at " + _location);
                    if (ze.isDirectory()) {
                        // Only the check matters here. The returned File is unused, and the
                        // IOException it can throw aborts the whole extraction.
                        _insideLocation(_location + "/" + ze.getName());
                        // The raw entry name is joined to _location again and created with mkdirs,
                        // after the check above has accepted the path.
                        _dirChecker(ze.getName());
                    } else {
                        // The entry path is checked before the output file is opened, so a
                        // rejected name never creates or truncates a file.
                        // Closing the buffered stream flushes its last partial buffer into the
                        // file before the file stream is closed, on failure too.
                        try (FileOutputStream fout = new FileOutputStream(_insideLocation(_location + "/" + ze.getName()));
                             BufferedOutputStream bufout = new BufferedOutputStream(fout)) {
                            // Data is copied in 1 KB chunks. Both total and the percentage restart
                            // at zero for every entry.
                            byte[] buffer = new byte[1024];

                            long total = 0;
                            int byteCount = 0;
                            Log.d("SIZEE->>", String.valueOf(ze.getSize()));

                            // For a file entry, zis.read returns -1 at the end of that entry, not
                            // at the end of the archive.
                            while ((byteCount = zis.read(buffer)) != -1) {
                                total += byteCount;
                                // publishing the progress, when the size is known (-1 when not)
                                if (ze.getSize() > 0) {
                                    // ze.getSize is a long, so the division stays in long
                                    // arithmetic before the cast. Worked example: after 1024 of
                                    // 2048 bytes the value is 50. Entries whose size the header
                                    // does not give report -1 and publish nothing.
                                    publishProgress((int) (total * 100 / ze.getSize()));
                                }
                                // writing on disk
                                bufout.write(buffer, 0, byteCount);
                            }
                        }
                        // Skips any unread remainder of the current entry so the next getNextEntry
                        // starts at the following header.
                        zis.closeEntry();
                    }
                }
                Log.d("Unzip", "Unzipping complete. path :  " + _location);
            } catch (Exception e) {
                Log.d("Unzip", "Unzipping failed");
                e.printStackTrace();
                // -1 tells onPostExecute that the extraction failed.
                return -1;
            }
            // Null is the success value. onPostExecute treats any non-null result as a failure.
            return null;
        }

        /**
         * Runs on the main thread. Because progress restarts for each entry, the bar climbs to 100
         * and falls back for every file.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialogUnzip.setProgress(progress[0]);
        }

        /**
         * Rebinds the cards and closes the dialog first, then reports a failure only when
         * doInBackground returned -1.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            DistributionsAdapter.this.notifyDataSetChanged();
            mProgressDialogUnzip.dismiss();
            if (result != null) {
                Toast.makeText(mContext, "Unzipping failed", Toast.LENGTH_LONG).show();
                return;
            }
            Log.d("LOG->", "Descarga finalizada");
        }

        /**
         * Accepts a path only if its canonical form is _location itself or lies under it.
         * Canonical paths resolve ".." and symbolic links, so a name like "../x" under
         * "/sdcard/isos" becomes "/sdcard/x" and is rejected with an IOException. The File
         * returned is the one built from the original path.
         */
        private File _insideLocation(String path) throws IOException {
            // The trailing "/" does not change the canonical form, which is the same as that of
            // _location.
            String basePath = new File(_location + "/").getCanonicalPath();
            // Adding the separator stops sibling folders from passing. With the base
            // "/sdcard/isos", a target of "/sdcard/isos2/a" does not start with "/sdcard/isos/",
            // so it is rejected.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            File f = new File(path);
            String target = f.getCanonicalPath();
            // Equality accepts an entry that resolves to the base folder itself, such as "./".
            if (!target.equals(basePath) && !target.startsWith(prefix)) {
                throw new IOException("Entry outside of " + _location + ": " + path);
            }
            return f;
        }

        /**
         * The name is appended to _location after a separator. An empty name creates _location
         * itself, and mkdirs also creates any missing parent folders.
         */
        private void _dirChecker(String dir) {
            // An entry name that already ends in "/" gives a path such as "/sdcard/isos/dir/",
            // which File normalizes by dropping the trailing separator.
            File f = new File(_location + "/" + dir);

            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }
    }

    /**
     * Removes exactly one trailing "/". Worked examples: "/sdcard/isos/" becomes "/sdcard/isos",
     * "a//" becomes "a/", and "" and "/sdcard/isos" come back unchanged. A null argument throws
     * NullPointerException from endsWith.
     */
    String removeLastSlash(String s) {
        String x;
        // When the string ends in "/", lastIndexOf finds that final slash, so the substring drops
        // only the last character.
        if (s.endsWith("/")) {
            x = s.substring(0, s.lastIndexOf("/"));
        } else {
            x = s;
        }
        return x;
    }


    /**
     * Looks up each card view once at creation. bindData then fills those views from a
     * Distribution. The checkbox field is left for onBindViewHolder to set.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagen;
        private TextView description;
        private TextView name;
        private TextView downloaded;
        private TextView size;
        private CheckBox checkbox;
        private TextView desktop;
        private TextView status;

        /**
         * The whole card view. The adapter uses it as the tap target for the action menu.
         */
        public View v;

        public ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            imagen = itemView.findViewById(R.id.image);
            description = itemView.findViewById(R.id.ONEs);
            name = itemView.findViewById(R.id.textONEs);
            downloaded = itemView.findViewById(R.id.downloaded);
            size = itemView.findViewById(R.id.size);
            checkbox = itemView.findViewById(R.id.checkbox);
            desktop = itemView.findViewById(R.id.desktop);
            status = itemView.findViewById(R.id.status);
        }

        /**
         * Fills every text and image view from the Distribution and colours the two status lines
         * through HTML font tags. The values are inserted into the HTML without escaping, so any
         * markup they contain is interpreted by Html.fromHtml.
         */
        public void bindData(Distribution distribution) {
            imagen.setImageResource(distribution.getImagen());
            description.setText(distribution.getDescription());
            name.setText(distribution.getName());
            // The match is case-sensitive, so a value containing "Not found" would show green.
            // Selection in onBindViewHolder checks separately, for "Yes, found!".
            if (distribution.getDownloaded().contains("not found")) {
                String value = "Downloaded: <font color='#EE0000'>" + distribution.getDownloaded() + "</font>";
                downloaded.setText(Html.fromHtml(value));
            } else {
                String value = "Downloaded: <font color='#50CD6C'>" + distribution.getDownloaded() + "</font>";
                downloaded.setText(Html.fromHtml(value));
            }
            size.setText(distribution.getSize());
            desktop.setText(distribution.getDesktop());
            // Red is used when the status contains "Not running", case-sensitively. Every other
            // status, including an empty one, is shown green.
            if (distribution.getStatus().contains("Not running")) {
                String value = "Status: <font color='#EE0000'>" + distribution.getStatus() + "</font>";
                status.setText(Html.fromHtml(value));
            } else {
                String value = "Status: <font color='#50CD6C'>" + distribution.getStatus() + "</font>";
                status.setText(Html.fromHtml(value));
            }
        }
    }
}
