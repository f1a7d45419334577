/*
 * Robolectric tests of the bar built by NotificationBuilder and of PackageReceiver. Helpers add
 * rows through RowList, store apps for a row through AppList, write the selected row id to the
 * default preferences and post a built notification under id 0. postedBar inflates the posted
 * notification's RemoteViews into a FrameLayout so its buttons can be found and clicked. Row 1 is
 * the row a new database starts with, so rows() with no names returns that one row. Package
 * changes are sent as an explicit broadcast to PackageReceiver, after which the main looper is
 * run.
 */
package com.jo.barlauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jo.barlauncher.activity.MainActivity;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.notification.NotificationBuilder;
import com.jo.barlauncher.receiver.PackageReceiver;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Jobs 9 to 11: the bar notification, switching rows from it, and package changes.
 */
@RunWith(RobolectricTestRunner.class)
public class BarTest {

    private final Application mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    private final NotificationManager mManager =
            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow records what was posted, so getNotification(0) reads the bar back without a real
     * status bar.
     */
    private final ShadowNotificationManager mNotifications = shadowOf(mManager);

    /** Adds rows after the first one, stored as the main screen stores them; returns all rows. */
    private RowList rows(String... names) {
        RowList rows = new RowList(mContext);
        for (String name : names) {
            // Each name is appended after the rows already stored, so rows("Games", "Tools") on a
            // new database gives three rows: the first row, Games and Tools.
            rows.add(new Row(0, name, 0));
        }
        return rows;
    }

    private void store(long rowId, ComponentName... components) {
        AppList apps = new AppList(mContext, rowId);
        for (ComponentName component : components) {
            apps.add(new App(0, null, component.getClassName(), component.getPackageName(), 0, rowId));
        }
        apps.close();
    }

    private void select(Row row) {
        mPreferences.edit().putLong(NotificationBuilder.KEY_SELECTED_ROW_ID, row.getId()).apply();
    }

    /** The bar as the system would draw the posted notification. */
    private ViewGroup postedBar() {
        Notification notification = mNotifications.getNotification(0);
        assertNotNull(notification);
        FrameLayout parent = new FrameLayout(mContext);
        // RemoteViews.apply inflates the layout and runs its recorded actions, giving views with
        // the texts, visibilities and click intents the builder set.
        parent.addView(notification.contentView.apply(mContext, parent));
        return parent;
    }

    private ViewGroup bar() {
        // Builds and posts directly, without the BAR_LAUNCHER_ENABLED check that MainActivity
        // makes before posting.
        mManager.notify(0, new NotificationBuilder(mContext).build());
        return postedBar();
    }

    private int visibility(ViewGroup bar, int id) {
        return bar.findViewById(id).getVisibility();
    }

    @Test
    public void theBarHasAButtonThatLaunchesEachAppWhoseActivityIsThere() throws Exception {
        ComponentName clock = Installed.app("com.example.clock", "Clock");
        ComponentName mail = Installed.app("com.example.mail", "Mail");
        select(rows().get(0));
        // The middle component names a package that Installed.app never registered; the bar is
        // expected to skip it, leaving Clock and Mail.
        store(1, clock, new ComponentName("com.example.gone", "com.example.gone.Main"), mail);

        ViewGroup apps = (ViewGroup) bar().findViewById(R.id.layout_bar_apps);

        assertEquals(2, apps.getChildCount());
        // Child 1 is Mail, because the missing activity left no button between Clock and Mail.
        apps.getChildAt(1).performClick();
        Intent launched = shadowOf(mContext).getNextStartedActivity();
        assertEquals(mail, launched.getComponent());
        assertEquals(Intent.ACTION_MAIN, launched.getAction());
    }

    @Test
    public void anEmptyRowShowsThePlaceholderThatOpensTheMainScreen() {
        select(rows().get(0));

        ViewGroup bar = bar();

        ViewGroup apps = (ViewGroup) bar.findViewById(R.id.layout_bar_apps);
        assertEquals(1, apps.getChildCount());
        assertEquals(mContext.getString(R.string.text_bar_empty),
                ((TextView) apps.getChildAt(0)).getText().toString());
        // The click goes to the apps container itself, not to the placeholder text inside it.
        apps.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(mContext).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theArrowsHideAtTheEndsAndForASingleRow() {
        RowList rows = rows();
        select(rows.get(0));
        // A single row has no neighbour either way, so both arrows are gone.
        assertEquals(View.GONE, visibility(bar(), R.id.button_back));
        assertEquals(View.GONE, visibility(bar(), R.id.button_next));

        // Adding two rows makes three, and the first of three shows only a next arrow.
        rows = rows("Games", "Tools");
        assertEquals(View.GONE, visibility(bar(), R.id.button_back));
        assertEquals(View.VISIBLE, visibility(bar(), R.id.button_next));

        select(rows.get(1));
        assertEquals(View.VISIBLE, visibility(bar(), R.id.button_back));
        assertEquals(View.VISIBLE, visibility(bar(), R.id.button_next));

        // Index 2 is the last of the three rows, so only back shows.
        select(rows.get(2));
        assertEquals(View.VISIBLE, visibility(bar(), R.id.button_back));
        assertEquals(View.GONE, visibility(bar(), R.id.button_next));
    }

    @Test
    public void theSettingsStyleTheBar() {
        select(rows().get(0));
        // The expected mapping: pref_background 1 gives a 0xff424242 background, pref_icon false
        // gives a transparent small icon, and pref_priority -2 gives PRIORITY_MIN.
        mPreferences.edit().putString("pref_background", "1").putBoolean("pref_icon", false)
                .putString("pref_priority", "-2").apply();

        Notification notification = new NotificationBuilder(mContext).build();

        assertEquals(android.R.color.transparent, notification.getSmallIcon().getResId());
        assertEquals(Notification.PRIORITY_MIN, notification.priority);
        // Masks out this one flag, so any other flags the builder sets do not matter.
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        mManager.notify(0, notification);
        assertEquals(0xff424242, ((ColorDrawable) postedBar().findViewById(R.id.layout_bar).getBackground()).getColor());
    }

    @Test
    public void theArrowsMoveTheBarToTheNextAndBackRow() {
        RowList rows = rows("Games", "Tools");
        select(rows.get(0));

        bar().findViewById(R.id.button_next).performClick();
        // Lets the work the click queued on the main looper finish before the preference is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(rows.get(1).getId(), mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));

        // The receiver re-posted the bar: its next arrow moves on again.
        postedBar().findViewById(R.id.button_next).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(rows.get(2).getId(), mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
        // On the last of the three rows, the re-posted bar has no next arrow.
        assertEquals(View.GONE, visibility(postedBar(), R.id.button_next));

        postedBar().findViewById(R.id.button_back).performClick();
        shadowOf(getMainLooper()).idle();
        // Back from the third row goes to the second.
        assertEquals(rows.get(1).getId(), mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
    }

    /**
     * Sends the broadcast the system sends on a package change. Robolectric registers manifest
     * receivers with their actions only, dropping the filter's data scheme, so the broadcast names
     * its receiver.
     */
    private void packageChanged(String action, String packageName) {
        // The package goes in as the data Uri package:name, the form the system uses for package
        // broadcasts.
        mContext.sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null))
                .setClass(mContext, PackageReceiver.class));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aRemovedPackageLeavesEveryRowAndTheBarIsRedrawn() throws Exception {
        ComponentName clock = Installed.app("com.example.clock", "Clock");
        ComponentName mail = Installed.app("com.example.mail", "Mail");
        RowList rows = rows("Games");
        select(rows.get(0));
        store(rows.get(0).getId(), clock, mail);
        // The clock app is stored in two rows, to check that a removal reaches both.
        store(rows.get(1).getId(), clock);
        // The bar is on, so the receiver is expected to re-post it after the change.
        mPreferences.edit().putBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, true).apply();

        packageChanged(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.clock");

        // The first row keeps Mail, and the Games row, which held only Clock, is left empty.
        assertEquals(1, new AppList(mContext, rows.get(0).getId()).size());
        assertEquals(0, new AppList(mContext, rows.get(1).getId()).size());
        assertEquals(1, ((ViewGroup) postedBar().findViewById(R.id.layout_bar_apps)).getChildCount());
    }

    @Test
    public void anUpdatedPackageLosesOnlyItsActivitiesThatAreGone() throws Exception {
        ComponentName clock = Installed.app("com.example.clock", "Clock");
        // Alarm is an activity the installed clock package lacks, so after the replacement only
        // Clock's main activity should remain.
        store(1, clock, new ComponentName("com.example.clock", "com.example.clock.Alarm"));

        packageChanged(Intent.ACTION_PACKAGE_REPLACED, "com.example.clock");

        AppList apps = new AppList(mContext, 1);
        assertEquals(1, apps.size());
        assertEquals(clock.getClassName(), apps.get(0).getActivityName());
        // The bar is off: nothing is posted.
        assertNull(mNotifications.getNotification(0));
    }

    @Test
    public void aChangeOfThisAppsOwnPackageIsIgnored() {
        // Names an activity this app's package does not have; it stays because the receiver is
        // expected to ignore changes to its own package.
        store(1, new ComponentName("com.jo.barlauncher", "com.jo.barlauncher.Gone"));

        packageChanged(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.jo.barlauncher");

        assertEquals(1, new AppList(mContext, 1).size());
    }
}
