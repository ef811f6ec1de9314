/*
 * Shows a searchable list of packages produced by a shell script run as root. onCreate copies the
 * aptget.sh asset into the app's files directory. A worker thread then runs it through su
 * (aptlist) and copies its listpack.json result to /sdcard/tools.json (aptlisttoandroid). Back on
 * the UI thread, tools.json is parsed into Activity_Apt_Values entries that are handed to the
 * adapter. A progress dialog stays up during the load. The search box filters the adapter against
 * the full list, and the floating button hides while the list scrolls and jumps back to the top
 * when pressed.
 */
package com.obrivia.gnulinuxfree.synaptics;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrivia.gnulinuxfree.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Apt_JSON extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private FloatingActionButton mFloatingActionButton;
    private Activity_Apt_ReciclerView mAdapter;
    private ProgressDialog ringProgressDialog;
    private final String path = "/sdcard/";
    /**
     * Names both the asset that copyassets reads and the file under getFilesDir that aptlist runs.
     */
    private final String Name = "aptget.sh";
    public Activity_Apt_JSON(){
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ringProgressDialog = new ProgressDialog(Activity_Apt_JSON.this);
        setContentView(R.layout.activity_descriptionlist);

        // A failed copy is only printed; the load below still runs.
        try {
            copyassets();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Full parsed list, kept by this activity as the source for filtering. The adapter keeps
        // its own copy, so entries added here appear only after updateList is called.
        ArrayList<Activity_Apt_Values> info = new ArrayList<>();
        // The order matters: aptlist runs the script, aptlisttoandroid copies its listpack.json to
        // /sdcard/tools.json, and loadJSONFromStorage reads that copy. Both calls wait for their su
        // process on a worker thread, so the screen answers meanwhile; the list is then read and
        // shown on the UI thread.
        ringProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                aptlist();
                aptlisttoandroid();
                // mAdapter is assigned further down in onCreate. This runnable is posted to the UI
                // thread, so it cannot run until onCreate has returned, and by then the field is
                // set.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity_Apt_Values values;
                        try {

                            // Each element of "tools" needs the string keys "descripcion" and
                            // "nombre". A missing key or malformed text ends parsing with
                            // JSONException, and entries added before that are still shown. No
                            // tools.json (the script or the copy failed) shows an empty list.
                            String json = loadJSONFromStorage();
                            if (json == null) {
                                throw new JSONException("No tools.json");
                            }
                            JSONObject obj = new JSONObject(json);
                            JSONArray m_jArry = obj.getJSONArray("tools");
                            JSONObject jo_inside;
                            for (int i = 0; i < m_jArry.length(); i++) {
                                jo_inside = m_jArry.getJSONObject(i);
                                values = new Activity_Apt_Values();
                                values.setDescripcion(jo_inside.getString("descripcion"));
                                values.setNombre(jo_inside.getString("nombre"));
                                info.add(values);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Pushes whatever was parsed, possibly nothing, and the dialog is
                        // dismissed on every path, including errors.
                        mAdapter.updateList(info);
                        ringProgressDialog.dismiss();
                    }
                });
            }
        }).start();
        mRecyclerView = findViewById(R.id.request_view);
        mAdapter = new Activity_Apt_ReciclerView(info, this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mFloatingActionButton = findViewById(R.id.fab);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getBaseContext(), R.drawable
                .custom_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so any downward scroll (dy > 0) hides the button,
                // while an upward scroll hides it only if it is shown. For example, dy = 5 always
                // hides it, and dy = -3 hides it only when it is visible.
                if (dy > 0 ||dy<0 && mFloatingActionButton.isShown())
                    mFloatingActionButton.hide();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back once scrolling stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE)
                    mFloatingActionButton.show();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Puts the first item at the very top at once, without a smooth scroll.
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        SearchView searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.filter(query, info);
                // Returning false leaves the SearchView to do its default action for a submitted
                // query.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box restores the full list directly instead of filtering with an
                // empty query.
                if (newText.length() > 0) {
                    mAdapter.filter(newText, info);
                } else {
                    mAdapter.updateList(info);
                }
                return false;

            }
        });
    }

    // Runs the package listing script as root and logs its output, stderr merged into stdout so
    // that neither pipe fills while the other is read.
    public void aptlist() {
        try {
            // The script path is absolute, so it runs from the app's private files directory.
            // Because of &&, the shell runs the script only if the command before it succeeds.
            Process process = new ProcessBuilder("su", "-c", "bugtraq start && sh " + new File(getFilesDir(), Name).getAbsolutePath())
                    .redirectErrorStream(true).start();
            OutputStream os = process.getOutputStream();
            os.write("exit \n".getBytes());
            os.flush();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            int read;
            while ((read = br.read(buffer)) > 0) {
                output.append(buffer, 0, read);
            }
            br.close();
            // The output is read to its end before waitFor, so the child never blocks on a full
            // pipe. The exit status is not checked.
            process.waitFor();
            // stderr came with stdout, so the error stream read below, when stdout was empty, is
            // empty too.
            if (output.toString().length() != 0) {
                Log.e("output-msg", "output: " + output.toString());
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                read = 0;
                char[] obuffer = new char[4096];
                StringBuffer oerror = new StringBuffer();
                while ((read = reader.read(obuffer)) > 0) {
                    oerror.append(obuffer, 0, read);
                }
                reader.close();
                Log.e("output-error-msg", oerror.toString());
            }
        } catch (IOException e) {
            // Failures to start or wait for su are rethrown unchecked, which ends the worker
            // thread and with it the app.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    // Copies the generated package list to external storage as tools.json.
    public void aptlisttoandroid() {
        try {
            // Unlike aptlist, stderr is not merged here. cp normally prints nothing on stdout, so
            // the error branch below is where a failed copy's message gets logged.
            Process processoff = Runtime.getRuntime().exec(new String[]{"su", "-c", "cp /sdcard/mnt/root/listpack.json /sdcard/tools.json"});
            OutputStream osoff = processoff.getOutputStream();
            osoff.write("exit \n".getBytes());
            osoff.flush();
            BufferedReader bfoff = new BufferedReader(new InputStreamReader(processoff.getInputStream()));
            char[] bufferoff = new char[4096];
            StringBuffer outputoff = new StringBuffer();
            int readoff;
            while ((readoff = bfoff.read(bufferoff)) > 0) {
                outputoff.append(bufferoff, 0, readoff);
            }
            bfoff.close();
            processoff.waitFor();
            // If stdout was empty, stderr is read only after the process has ended.
            if (outputoff.toString().length() != 0) {
                Log.e("output-msg", "output: " + outputoff.toString());
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(processoff.getErrorStream()));
                readoff = 0;
                char[] obuffer = new char[4096];
                StringBuffer oerror = new StringBuffer();
                while ((readoff = reader.read(obuffer)) > 0) {
                    oerror.append(obuffer, 0, readoff);
                }
                reader.close();
                Log.e("output-error-msg", oerror.toString());
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the bundled script in 1024-byte chunks until read returns -1, overwriting any earlier
     * copy, so aptlist always runs the version shipped with the app.
     */
    public void copyassets() throws IOException {
        OutputStream myOutput = new FileOutputStream(new File(getFilesDir(), Name));
        byte[] buffer = new byte[1024];
        int length;
        InputStream myInput = getAssets().open("aptget.sh");
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myInput.close();
        myOutput.flush();
        myOutput.close();
    }
    /**
     * Reads tools.json from external storage. Returns null if the file is missing
     * or unreadable; the error is only printed.
     */
    public String loadJSONFromStorage() {
        String json = null;
        try {

            File externalDir = Environment.getExternalStorageDirectory();
            File f = new File(externalDir , "tools.json");
            FileInputStream is = new FileInputStream(f);
            try {
                FileChannel fc = is.getChannel();
                // Maps the whole file read-only, using the channel's size as its length, and
                // decodes it with the platform default charset, which on Android is UTF-8.
                MappedByteBuffer mbb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                json = Charset.defaultCharset().decode(mbb).toString();

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Closing in finally means the stream is released even if mapping or decoding
                // fails, in which case json stays null.
                is.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    // Leaving while the list loads: the dialog goes with the screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ringProgressDialog.dismiss();
    }

    /**
     * The View parameter fits a view click handler; the method only closes the screen.
     */
    public void finish(View view) {
        finish();
    }
}
