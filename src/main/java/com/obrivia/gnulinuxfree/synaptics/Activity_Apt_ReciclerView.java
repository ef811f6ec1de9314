/*
 * Adapter for the package list, holding its own copy of the entries. updateList replaces that
 * copy, and filter rebuilds it from the caller's full list. Each row shows a package name and
 * description. Tapping a row opens a dialog offering install or remove, and either choice only
 * shows a PRO-version toast.
 */
package com.obrivia.gnulinuxfree.synaptics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.R;

import java.util.ArrayList;

public class Activity_Apt_ReciclerView extends RecyclerView.Adapter<Activity_Apt_ReciclerView.ViewHolder>{
    /**
     * Always a list this adapter created (constructor, updateList and the empty-search branch of
     * filter all copy), so changing it never touches a caller's list.
     */
    private ArrayList<Activity_Apt_Values> info;
    Context context;
    public Activity_Apt_ReciclerView(ArrayList<Activity_Apt_Values> info, Context context) {
        // Copied, so later additions to the caller's list do not appear until updateList is
        // called.
        this.info = new ArrayList<>(info);
        this.context = context;
    }
    public void updateList(ArrayList<Activity_Apt_Values> items) {
        this.info = new ArrayList<>(items);
        // A full refresh; every visible row is rebound.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_synaptics, parent, false);
        // Reset the VM policy to an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Runs for each created holder, and the VM policy applies to the whole process, so it
        // replaces any policy set elsewhere.
        StrictMode.setVmPolicy(builder.build());
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position){
        // Captured for the click listener so the dialog acts on the entry bound to this row.
        final Activity_Apt_Values data = info.get(position);
        holder.nombre.setText(data.getNombre());
        holder.descripcion.setText(data.getDescripcion());
        holder.view.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // An entry named "foo" gets the title "foo Actions...".
                builder.setTitle(data.getNombre()+ " Actions...");
                builder.setIcon(R.drawable.action);
                CharSequence actions[] = new CharSequence[]{"Install Package",
                        "Remove Package"};

                builder.setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in actions: 0 is install and 1 is remove. Both show
                        // the same toast.
                        switch (which){
                            case 0:

                                Toast.makeText(context, "You need PRO Version " +
                                        "to use this option!", Toast.LENGTH_LONG).show();

                                break;
                            case 1:
                                Toast.makeText(context, "You need PRO Version " +
                                        "to use this option!", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Rebuilds the shown list from mainData, keeping entries whose name contains search without
     * regard to case. The previous results are discarded first; mainData itself is never changed.
     */
    public void filter(String search, ArrayList<Activity_Apt_Values> mainData) {
        // Clearing is only a reset before rebuilding; mainData is a separate list, so it keeps all
        // its entries.
        info.clear();
        if (search.isEmpty()) {
            info = new ArrayList<>(mainData);
        } else {
            // Both sides are lower-cased, so a search for "Lib" becomes "lib" and matches names
            // such as "libfoo" and "GLIBC".
            String src = search.toLowerCase();
            for (int i = 0; i < mainData.size(); i++) {
                if (mainData.get(i).getNombre().toLowerCase().contains(src)) {
                    info.add(mainData.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reflects the filtered list, so the row count shrinks while a search is active.
        return info.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView nombre;
        ImageView imagen;
        TextView descripcion;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            nombre = itemView.findViewById(R.id.nombre);
            descripcion = itemView.findViewById(R.id.descripcion);
            imagen = itemView.findViewById(R.id.image);
        }
    }
}
