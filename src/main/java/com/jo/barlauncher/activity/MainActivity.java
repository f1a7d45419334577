/*
 * Keeps the row list, the selected row's app list and the bar notification in step. onCreate binds
 * a RowList, which is also the list the ArrayAdapter shows, to the row ListView; onResume opens it
 * and onPause closes it. Selecting a row stores its id under KEY_SELECTED_ROW_ID, puts a new
 * AppListFragment for that id into the container and re-posts the bar. Adding, renaming and
 * deleting rows go through dialogs that change the RowList, refresh the adapter and end the same
 * way. The bar is posted under notification id 0 only while the BAR_LAUNCHER_ENABLED preference is
 * true, and the action bar switch writes that preference.
 */
package com.jo.barlauncher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.jo.barlauncher.R;
import com.jo.barlauncher.fragment.AppListFragment;
import com.jo.barlauncher.notification.NotificationBuilder;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

/**
 * Main screen: the rows on one side, the selected row's apps on the other. The selected row is the
 * one the bar shows; the action bar switches the bar on and off.
 */
public class MainActivity extends Activity implements AppListFragment.Callbacks {

    private SharedPreferences mPreferences;
    private NotificationManager mNotificationManager;

    /**
     * Backs the adapter directly, so every change to it must be followed by notifyDataSetChanged
     * before the ListView draws again.
     */
    private RowList mRows;
    private ArrayAdapter<Row> mRowAdapter;
    private ListView mRowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mRows = new RowList(this);
        mRowAdapter = new ArrayAdapter<>(this, R.layout.list_item_row, R.id.row_name, mRows);

        mRowList = (ListView) findViewById(R.id.row_list);
        mRowList.setAdapter(mRowAdapter);
        mRowList.setOnItemClickListener(mOnRowClickListener);
        mRowList.setOnItemLongClickListener(mOnRowLongClickListener);

        // After a recreation the fragment manager brings the app list back by itself.
        if (savedInstanceState == null) {
            showSelectedRow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances the close in onPause, so open and close alternate across each resume and pause.
        mRows.open();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRows.close();
    }

    /**
     * Shows the row stored as the bar's row, or the first row when no row has that id.
     */
    private void showSelectedRow() {
        // With nothing stored, the lookup uses 0. When the lookup finds no row, the code falls
        // back to index 0, so deleting the selected row hands the selection to the row now first.
        Row row = mRows.findRowById(mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
        if (row == null && !mRows.isEmpty()) {
            row = mRows.get(0);
        }

        if (row != null) {
            // Goes through selectRow even when the stored id was already right, so the checked
            // item, the fragment and the bar all follow.
            selectRow(row.getPosition());
        } else {
            // No row is left: nothing to show, nowhere to add apps.
            Fragment fragment = getFragmentManager().findFragmentById(R.id.container_app_list);
            if (fragment != null) {
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
            // Re-posts the bar while it is switched on, so it is rebuilt from the now empty row
            // list.
            updateNotification();
        }
    }

    private void selectRow(int position) {
        Row row = mRows.get(position);
        // apply() updates the in-memory preferences at once and writes to disk later, so any
        // getLong on these preferences, including one later in this call, sees the new id.
        mPreferences.edit().putLong(NotificationBuilder.KEY_SELECTED_ROW_ID, row.getId()).apply();
        mRowList.setItemChecked(position, true);

        Bundle arguments = new Bundle();
        arguments.putLong(AppListFragment.EXTRA_ROW_ID, row.getId());
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(arguments);

        // replace removes the fragment the container held before, so selecting a row twice
        // rebuilds its fragment rather than stacking a second one.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container_app_list, fragment)
                .commit();

        updateNotification();
    }

    /**
     * Asks for a row name: a new row when row is null, else a new name for row.
     */
    private void showRowNameDialog(final Row row) {
        final EditText input = (EditText) getLayoutInflater().inflate(R.layout.dialog_add_row, null)
                .findViewById(R.id.input_row_name);
        if (row != null) {
            input.setText(row.getName());
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_add_row_title)
                .setView(input)
                .setPositiveButton(R.string.dialog_positive_button, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so that a name of only spaces counts as empty; an empty name
                        // closes the dialog with no change.
                        String name = input.getText().toString().trim();
                        if (name.isEmpty()) {
                            return;
                        }

                        if (row == null) {
                            mRows.add(new Row(0, name, 0));
                        } else {
                            row.setName(name);
                            // Writes the renamed row back at its own index, so the adapter shows
                            // the new name after the notify below.
                            mRows.set(row.getPosition(), row);
                        }
                        mRowAdapter.notifyDataSetChanged();

                        // The first row after all were deleted becomes the shown one.
                        if (mRows.size() == 1) {
                            selectRow(0);
                        } else {
                            // Otherwise only the bar is rebuilt from the changed rows, and the
                            // shown app list stays. With exactly one row, renaming it also takes
                            // the branch above, so selectRow(0) rebuilds its fragment.
                            updateNotification();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_negative_button, null)
                .show();
    }

    private final AdapterView.OnItemClickListener mOnRowClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            selectRow(position);
        }
    };

    private final AdapterView.OnItemLongClickListener mOnRowLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.dialog_row_actions_title)
                    .setItems(R.array.row_actions_items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 of row_actions_items opens the rename dialog, and any other
                            // index deletes the row. position was captured when the long press
                            // happened.
                            if (which == 0) {
                                showRowNameDialog(mRows.get(position));
                            } else {
                                // Its apps go with it and the later rows move up.
                                mRows.remove(position);
                                mRowAdapter.notifyDataSetChanged();
                                // Uses showSelectedRow, not selectRow. If the deleted row was the
                                // selected one, its stored id now finds no row, so the first row
                                // is shown, or the app list is cleared when no rows are left.
                                showSelectedRow();
                            }
                        }
                    })
                    .show();
            // Consumes the long press, so the row is not also selected by a click.
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_list, menu);

        // The switch lives in the menu item's action view, so it is looked up there rather than
        // through the activity's findViewById.
        Switch toggle = (Switch) menu.findItem(R.id.action_toggle).getActionView().findViewById(R.id.toggle);
        // Set before the listener is attached, so restoring the stored state neither writes it
        // back nor posts the bar.
        toggle.setChecked(mPreferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, false));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                mPreferences.edit().putBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, isChecked).apply();
                if (isChecked) {
                    updateNotification();
                } else {
                    // Id 0 is the id updateNotification posts under, so this removes the bar.
                    mNotificationManager.cancel(0);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_add:
                showRowNameDialog(null);
                break;

            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Re-posts the bar with the current rows and apps, only while it is switched on.
     */
    @Override
    public void updateNotification() {
        if (mPreferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, false)) {
            // A new NotificationBuilder is made on each call, so the bar reflects the rows and
            // selection at this moment. Posting under the same id 0 replaces the earlier bar.
            mNotificationManager.notify(0, new NotificationBuilder(this).build());
        }
    }
}
