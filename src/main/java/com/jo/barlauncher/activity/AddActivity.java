/*
 * Shows an AddFragment as the whole screen content, passing it the extras of the launching intent
 * as arguments, and closes the activity when the action bar's Up button is pressed.
 */
package com.jo.barlauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import com.jo.barlauncher.fragment.AddFragment;

public class AddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is only added on first creation; after recreation the fragment manager
        // restores the existing fragment, which keeps its state.
        if (savedInstanceState == null) {
            AddFragment fragment = new AddFragment();
            fragment.setArguments(getIntent().getExtras());

            getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
