/*
 * Hosts the app's fragments in R.id.content_frame. On a first start it shows HomeActivity there,
 * and Settings replaces it when the menu item is chosen. Back then pops Settings off the back
 * stack.
 */
package com.jalrivo.forestdepartment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: the profile picture above the home fragment. The options menu shows Settings;
 * back returns home.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first start: after a configuration change the fragment manager restores the
        // fragment already shown, and replacing it here would discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeActivity()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Settings");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens Settings, since Settings is the only item added. The back stack
        // entry is what lets back return to the home fragment instead of leaving the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Settings()).addToBackStack(null).commit();
        return true;
    }
}
