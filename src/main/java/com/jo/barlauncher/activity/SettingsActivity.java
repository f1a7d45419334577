package com.jo.barlauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.jo.barlauncher.fragment.SettingsFragment;

/**
 * Screen that hosts the SettingsFragment.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows the Up arrow; a press on it arrives as android.R.id.home below.
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation; after a restore the fragment manager re-adds it.
        if (savedInstanceState == null) {
            // android.R.id.content is the window's content root, so this screen needs no layout of
            // its own.
            getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up/Home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
