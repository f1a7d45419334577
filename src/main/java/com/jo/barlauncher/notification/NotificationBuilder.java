/*
 * Builds the ongoing notification that shows launch buttons for the apps in the currently selected
 * row, plus back and next arrows for moving between rows. The selected row id is kept in default
 * shared preferences. Each build() opens its own database connection, reads the row's apps and the
 * row list, applies the icon, priority, background and arrow preferences to a RemoteViews bar, and
 * closes the database before calling the superclass build. The arrows broadcast to
 * RowSelectReceiver, which changes the stored id and calls build() again, so the row shown is
 * whatever that preference holds at build time.
 */
package com.jo.barlauncher.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.jo.barlauncher.R;
import com.jo.barlauncher.activity.MainActivity;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.database.DatabaseHandler;
import com.jo.barlauncher.receiver.RowSelectReceiver;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

@SuppressWarnings("deprecation")
public class NotificationBuilder extends NotificationCompat.Builder {

    /**
     * Preference key shared with RowSelectReceiver, which writes the selected row id; build()
     * reads it with a default of 0 when nothing has been stored yet.
     */
    public static final String KEY_SELECTED_ROW_ID = "selected_row_id";

    /**
     * The two action strings are set on the arrow intents below and matched by RowSelectReceiver
     * to decide which way to move.
     */
    public static final String ACTION_NEXT = "com.jo.barlauncher.intent.NEXT";

    public static final String ACTION_BACK = "com.jo.barlauncher.intent.BACK";

    /**
     * PackageReceiver reads this key, with a default of false, to decide whether to post the
     * notification again after a package change.
     */
    public static final String BAR_LAUNCHER_ENABLED = "bl_enabled";

    private final Context mContext;

    private final SharedPreferences mPreferences;

    /**
     * The priority, background and arrow preferences are stored as strings and parsed with
     * Integer.parseInt, so a non-numeric stored value makes build() throw NumberFormatException.
     */
    private static final String KEY_PREF_PRIORITY = "pref_priority";

    private static final String KEY_PREF_BACKGROUND = "pref_background";

    private static final String KEY_PREF_ICON = "pref_icon";

    private static final String KEY_PREF_ARROW = "pref_arrow";

    public NotificationBuilder(Context context) {

        super(context);
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        // An ongoing notification cannot be swiped away by the user.
        setOngoing(true);
        // setVisibility and VISIBILITY_PUBLIC exist only from Lollipop, so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setVisibility(Notification.VISIBILITY_PUBLIC);
        }

    }

    @Override
    public Notification build() {

        DatabaseHandler database = new DatabaseHandler(mContext);
        database.open();

        long selectedRowId = mPreferences.getLong(KEY_SELECTED_ROW_ID, 0);

        if (mPreferences.getBoolean(KEY_PREF_ICON, true)) {
            setSmallIcon(R.drawable.ic_stat_logo);
        } else {
            // When the icon preference is off (it defaults to on), a transparent color resource is
            // passed as the small icon.
            setSmallIcon(android.R.color.transparent);
        }

        // The stored string is parsed to a priority, so the default "0" gives 0.
        setPriority(Integer.parseInt(mPreferences.getString(KEY_PREF_PRIORITY, "0")));

        RemoteViews bar = new RemoteViews(mContext.getPackageName(), R.layout.layout_bar);
        // Clears the app container first, so buttons left from an earlier build are not added
        // twice.
        bar.removeAllViews(R.id.layout_bar_apps);

        /* Add button for each app in current row */

        AppList apps = database.toAppList(selectedRowId);

        // A row with no apps shows a placeholder instead, and tapping the container opens
        // MainActivity.
        if (!apps.isEmpty()) {

            for (App app : apps) {

                RemoteViews buttonApp = new RemoteViews(mContext.getPackageName(), R.layout.button_app);

                ComponentName componentName = new ComponentName(app.getPackageName(), app.getActivityName());

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(componentName);

                // Every button uses request code 0, but each intent names a different component,
                // so each button gets its own PendingIntent.
                buttonApp.setOnClickPendingIntent(R.id.button_app, PendingIntent.getActivity(mContext, 0, intent, 0));

                try {
                    // getActivityIcon throws NameNotFoundException when the activity cannot be
                    // found; the catch then skips that app's button, while its database entry is
                    // left unchanged.
                    Drawable activityIcon = mContext.getPackageManager().getActivityIcon(componentName);
                    Bitmap activityBitmap = drawableToBitmap(activityIcon);
                    buttonApp.setImageViewBitmap(R.id.button_app, activityBitmap);

                    bar.addView(R.id.layout_bar_apps, buttonApp);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }

        } else {

            RemoteViews buttonAppsEmpty = new RemoteViews(mContext.getPackageName(), R.layout.layout_bar_apps_empty);

            Intent intent = new Intent(mContext, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

            bar.addView(R.id.layout_bar_apps, buttonAppsEmpty);
            // The click handler goes on the whole container rather than on the placeholder view.
            bar.setOnClickPendingIntent(R.id.layout_bar_apps, pendingIntent);

        }

        /* Configure previous row/next row button */

        Intent intentNext = new Intent(mContext, RowSelectReceiver.class);
        intentNext.setAction(ACTION_NEXT);

        Intent intentBack = new Intent(mContext, RowSelectReceiver.class);
        intentBack.setAction(ACTION_BACK);

        // Both broadcasts use request code 0 and target the same receiver; their different actions
        // keep them as two separate PendingIntents.
        bar.setOnClickPendingIntent(R.id.button_next, PendingIntent.getBroadcast(mContext, 0, intentNext, 0));
        bar.setOnClickPendingIntent(R.id.button_back, PendingIntent.getBroadcast(mContext, 0, intentBack, 0));

        RowList rows = database.toRowList();

        /* Change notification color */

        int backgroundId = Integer.parseInt(mPreferences.getString(KEY_PREF_BACKGROUND, "0"));
        // Value "1" selects a dark grey background; any other value sets color 0, which is fully
        // transparent.
        if (backgroundId == 1) {
            bar.setInt(R.id.layout_bar, "setBackgroundColor", Color.parseColor("#ff424242"));
        } else {
            bar.setInt(R.id.layout_bar, "setBackgroundColor", 0);
        }

        /* Disable arrows for last/first row */

        if (rows.size() == 1) {
            // With a single row there is nothing to switch to, so both arrows are hidden. An empty
            // row list takes the else branch and keeps both arrows visible.
            bar.setViewVisibility(R.id.button_back, View.GONE);
            bar.setViewVisibility(R.id.button_next, View.GONE);
        } else {
            bar.setViewVisibility(R.id.button_back, View.VISIBLE);
            bar.setViewVisibility(R.id.button_next, View.VISIBLE);

            // Value "1" selects the dark arrow drawables; any other value selects the light ones.
            int arrowId = Integer.parseInt(mPreferences.getString(KEY_PREF_ARROW, "0"));
            if (arrowId == 1) {
                bar.setImageViewResource(R.id.button_back, R.drawable.ic_button_back_dark);
                bar.setImageViewResource(R.id.button_next, R.drawable.ic_button_next_dark);
            } else {
                bar.setImageViewResource(R.id.button_back, R.drawable.ic_button_back_light);
                bar.setImageViewResource(R.id.button_next, R.drawable.ic_button_next_light);
            }

            // Hides an arrow at either end of the list. For example, with 3 rows, position 0 hides
            // back, position 2 hides next, and position 1 keeps both. If the stored id matches no
            // row, both arrows stay visible.
            Row row = rows.findRowById(selectedRowId);
            if (row != null) {
                int position = row.getPosition();
                if (position == 0) {
                    bar.setViewVisibility(R.id.button_back, View.GONE);
                } else if (position == rows.size() - 1) {
                    bar.setViewVisibility(R.id.button_next, View.GONE);
                }
            }
        }

        setContent(bar);

        database.close();

        return super.build();
    }

    /**
     * RemoteViews takes a Bitmap rather than a Drawable. A BitmapDrawable hands back its own
     * bitmap; any other drawable is drawn onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

}
