/*
 * Hosts the app's screens. onCreate builds the drawer toggle and loads the titles from
 * R.array.drawer_items, and on a fresh start it shows Frg_Start with the launching Intent's
 * extras. A tap on a drawer row closes the drawer and passes its position to open. open picks a
 * fragment, or for position 4 starts Activity_Apt_JSON instead. show swaps the fragment into
 * R.id.container and takes the title from screens at the same position, so the order of the array
 * and the cases in open must match.
 */
package com.obrivia.gnulinuxfree;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obrivia.gnulinuxfree.configuration.Frg_Configuration;
import com.obrivia.gnulinuxfree.distributions.Frg_Distributions;
import com.obrivia.gnulinuxfree.information.Frg_Information;
import com.obrivia.gnulinuxfree.mainsetup.Frg_Start;
import com.obrivia.gnulinuxfree.requeriments.Frg_Requeriments;
import com.obrivia.gnulinuxfree.services.Frg_StatusServices3;
import com.obrivia.gnulinuxfree.synaptics.Activity_Apt_JSON;

/**
 * Launcher activity. Shows Frg_Start first, with the launching Intent's extras as its arguments,
 * and reaches every other screen through the navigation drawer.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The toggle is kept so onOptionsItemSelected can hand the home button to it.
     */
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    /**
     * Loaded once in onCreate before any call to show, which indexes it by drawer position.
     */
    private String[] screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState, once the home button is enabled, makes the toggle's icon match the drawer's
        // current open or closed state.
        toggle.syncState();

        screens = getResources().getStringArray(R.array.drawer_items);
        ListView menu = findViewById(R.id.drawer);
        menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, screens));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawer.closeDrawers();
                open(position);
            }
        });

        // After a recreation the fragment manager restores the screen already shown, so only a
        // first start adds Frg_Start.
        if (savedInstanceState == null) {
            Fragment start = new Frg_Start();
            start.setArguments(getIntent().getExtras());
            show(start, 0);
        }
    }

    // Positions follow R.array.drawer_items.
    private void open(int position) {
        // A position outside 0 to 6 matches no case and changes nothing.
        switch (position) {
            case 0:
                show(new Frg_Start(), position);
                break;
            case 1:
                show(new Frg_Distributions(), position);
                break;
            case 2:
                show(new Frg_Requeriments(), position);
                break;
            case 3:
                show(new Frg_StatusServices3(), position);
                break;
            case 4:
                // Position 4 opens a separate activity, so the container and title stay as they
                // were.
                startActivity(new Intent(this, Activity_Apt_JSON.class));
                break;
            case 5:
                show(new Frg_Information(), position);
                break;
            case 6:
                show(new Frg_Configuration(), position);
                break;
        }
    }

    private void show(Fragment fragment, int position) {
        // replace removes whatever fragment the container held, so one screen shows at a time;
        // commit applies the change later on the main thread.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        setTitle(screens[position]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; other items get the
        // default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
