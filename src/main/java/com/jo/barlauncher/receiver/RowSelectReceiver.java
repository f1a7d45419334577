/*
 * Handles the back and next broadcasts from the bar's arrows. It loads the rows, finds the
 * selected one, and stores the id of the row one position earlier or later. It then posts a new
 * notification under id 0. This relies on each row's position matching its index in the list,
 * which RowList maintains.
 */
package com.jo.barlauncher.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jo.barlauncher.notification.NotificationBuilder;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

public class RowSelectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long selectedRowId = preferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0);

        RowList rows = new RowList(context);
        // If the stored id matches no row, as with the default 0 before any row has been chosen,
        // the selection stays unchanged and no notification is posted.
        Row selectedRow = rows.findRowById(selectedRowId);
        if (selectedRow != null) {

            int position = selectedRow.getPosition();
            if (action.equals(NotificationBuilder.ACTION_BACK)) {
                // The position checks stop movement past either end. For example, with 3 rows,
                // NEXT at position 2 stores nothing, but the notification is still reposted.
                if (position != 0) {
                    preferences.edit().putLong(NotificationBuilder.KEY_SELECTED_ROW_ID,
                            rows.get(position - 1).getId()).apply();
                }
            } else if (action.equals(NotificationBuilder.ACTION_NEXT)) {
                if (position < rows.size() - 1) {
                    preferences.edit().putLong(NotificationBuilder.KEY_SELECTED_ROW_ID,
                            rows.get(position + 1).getId()).apply();
                }
            }

            // apply() updates the in-memory preferences at once, so build() reads the newly stored
            // id.
            NotificationBuilder builder = new NotificationBuilder(context);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(0, builder.build());
        }

        // Closes the database connection that the RowList constructor opened.
        rows.close();

    }

}
