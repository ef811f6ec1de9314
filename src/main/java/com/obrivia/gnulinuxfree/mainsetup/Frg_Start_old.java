/*
 * Screen with start and stop buttons, each of which runs a fixed shell command through
 * ShellExecuter on a new background thread. When the command returns, its text is appended to a
 * TextView on the UI thread, scrolled into view and logged under the tag "Output". The two
 * handlers differ only in the command string. Repeated taps start independent threads, so outputs
 * are appended in the order the commands finish.
 */
package com.obrivia.gnulinuxfree.mainsetup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obrivia.gnulinuxfree.R;
import com.obrivia.gnulinuxfree.utils.ShellExecuter;

public class Frg_Start_old extends Fragment {






public Frg_Start_old() {
    }


Button startButton, stopButton, extraButton1, extraButton2;
TextView ouput;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        final View rootView = inflater.inflate(R.layout.frg_start, container, false);

    startButton = rootView.findViewById(R.id.start);
    stopButton = rootView.findViewById(R.id.stop);
    ouput = rootView.findViewById(R.id.outputView);

    startButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taken now, as the screen may be left before the command ends.
            final Activity activity = getActivity();
            Thread t = new Thread(new Runnable(){
                @Override
                public void run() {
                    // Blocks only this background thread until the command finishes and its text
                    // is returned.
                    final String output = ShellExecuter.Executer("bugtraq start");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ouput.append(output);
                            // A very large vertical offset is passed so the newly appended text is
                            // brought into view.
                            ouput.scrollTo(0, Integer.MAX_VALUE);
                            Log.d("Output", output);
                        }
                    });

                }


            });
            t.start();
        }
    });




    stopButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same pattern as the start button; only the command differs.
            final Activity activity = getActivity();
            Thread t = new Thread(new Runnable(){
                @Override
                public void run() {
                    final String output = ShellExecuter.Executer("bugtraq stop");

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ouput.append(output);
                            ouput.scrollTo(0, Integer.MAX_VALUE);
                            Log.d("Output", output);
                        }
                    });

                }


            });
            t.start();
        }
    });

    return rootView;
    }










}
