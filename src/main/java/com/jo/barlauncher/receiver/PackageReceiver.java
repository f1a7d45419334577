/*
 * Keeps the stored apps in step with package changes on the device and then refreshes the bar.
 * Broadcasts about this app's own package are ignored. A full removal deletes every entry for the
 * package; a replacement checks each stored activity of the package and deletes those that no
 * longer resolve. For any handled action, when the bar is enabled the notification is rebuilt
 * under id 0, the same id RowSelectReceiver uses, so it replaces the one already shown.
 */
package com.jo.barlauncher.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.jo.barlauncher.app.App;
import com.jo.barlauncher.database.DatabaseHandler;
import com.jo.barlauncher.notification.NotificationBuilder;

import java.util.ArrayList;

public class PackageReceiver extends BroadcastReceiver {

    /**
     * Changes to this app's own package are ignored, so the database is not touched when the
     * launcher itself is updated.
     */
    private static final String PACKAGE_NAME = "com.jo.barlauncher";

    @Override
    public void onReceive (Context context, Intent intent) {

        String action = intent.getAction();
        // Package broadcasts carry a "package:" URI whose scheme-specific part is the package
        // name.
        String packageName = intent.getData().getSchemeSpecificPart();

        if (!packageName.equals(PACKAGE_NAME)){

            DatabaseHandler database = new DatabaseHandler(context);
            database.open();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

            // FULLY_REMOVED is used rather than REMOVED, so only an uninstall that also removes
            // the package's data deletes its entries.
            if (action.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
                database.delete(packageName);
            } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {

                ArrayList<App> apps = database.toAppList(packageName);

                for (App app : apps) {
                    ComponentName componentName = new ComponentName(app.getPackageName(), app.getActivityName());
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        // Drop apps whose activity no longer exists after the update
                        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
                        // The label is loaded and thrown away; only whether getActivityInfo throws
                        // decides what happens.
                        String.valueOf(activityInfo.loadLabel(context.getPackageManager()));

                    } catch (PackageManager.NameNotFoundException e) {
                        database.delete(app);
                    }
                }
            }

            if (preferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, false)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Uses notification id 0, so this replaces the bar that is already showing instead
                // of adding a second one.
                manager.notify(0, new NotificationBuilder(context).build());
            }

            database.close();

        }

    }

}
