/*
 * Drives MainActivity and SettingsActivity under Robolectric and checks their effects in three
 * places: the row ListView, the rows and apps read back through new RowList and AppList objects,
 * and the default shared preferences together with the shadow notification manager. Helpers play
 * the user's part: menu clicks, typing into the latest alert dialog and long-press actions. The
 * helpers that cause work (start, typeRowName, rowAction) idle the main looper so posted work runs
 * before any assertion. Each test starts its own activity, and the fields use the same application
 * context the activity writes to.
 */
package com.jo.barlauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.jo.barlauncher.activity.MainActivity;
import com.jo.barlauncher.activity.SettingsActivity;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.notification.NotificationBuilder;
import com.jo.barlauncher.row.Row;
import com.jo.barlauncher.row.RowList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Job 1 and jobs 6 to 8: the start, the rows, the bar switch and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context is shared with the activity, so the preferences and notifications it
     * writes can be read here directly.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    private final ShadowNotificationManager mNotifications =
            shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * setup() runs the activity through create, start and resume; idling afterwards runs whatever
     * the activity posted to the main looper.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private ListView rowList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.row_list);
    }

    private void addRow(MainActivity activity, String name) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        typeRowName(name);
    }

    /** Types the name in the row name dialog and confirms it; returns the name it showed. */
    private String typeRowName(String name) {
        // Takes the most recently shown dialog, so this must be called right after the action that
        // opened the name dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.input_row_name);
        // The text is read before being replaced, so a rename test can check that the dialog was
        // filled in with the old name.
        String shown = input.getText().toString();
        input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shown;
    }

    /** Long-presses the row and picks the action at index which: 0 renames, 1 deletes. */
    private void rowAction(MainActivity activity, int position, int which) {
        ListView rows = rowList(activity);
        // Calls the long-click listener directly, with the position also passed as the id
        // argument.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, position);
        // which is the index of an item in the action list dialog, not a dialog button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(getMainLooper()).idle();
    }

    private String names(RowList rows) {
        StringBuilder names = new StringBuilder();
        for (Row row : rows) {
            // Each row prints as its stored position followed by its name, so "0My apps 1Games"
            // checks order and names together.
            names.append(row.getPosition()).append(row.getName()).append(' ');
        }
        return names.toString().trim();
    }

    private Switch barSwitch(MainActivity activity) {
        // Searching from the decor view covers the whole window, including views outside the
        // content layout such as the action bar.
        return (Switch) activity.getWindow().getDecorView().findViewById(R.id.toggle);
    }

    @Test
    public void theStartShowsTheFirstRowAndItsAppList() {
        MainActivity activity = start();

        ListView rows = rowList(activity);
        assertEquals(1, rows.getCount());
        assertEquals(mContext.getString(R.string.example_row_name), rows.getItemAtPosition(0).toString());
        assertEquals(0, rows.getCheckedItemPosition());
        // The default 0 makes a missing key fail; the first row's id must be stored as 1.
        assertEquals(1, mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
        assertNotNull(activity.findViewById(R.id.container_app_list).findViewById(R.id.app_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_add).getVisibility());
    }

    @Test
    public void aRowIsAddedWithTheTypedNameAndAnEmptyNameAddsNothing() {
        MainActivity activity = start();

        addRow(activity, "Games");
        // A whitespace-only name; the count of 2 below shows it added no row.
        addRow(activity, "  ");

        assertEquals(2, rowList(activity).getCount());
        // Rows are read back from storage through a new RowList rather than from the on-screen
        // adapter.
        assertEquals("0My apps 1Games", names(new RowList(mContext)));
    }

    @Test
    public void selectingARowShowsItsAppsAndMakesItTheBarsRow() {
        MainActivity activity = start();
        addRow(activity, "Games");
        Row games = new RowList(mContext).get(1);
        // The app is stored before the row is clicked, so the one app listed after the click has
        // to come from storage.
        new AppList(mContext, games.getId()).add(new App(0, null, "a.Main", "com.example.a", 0, games.getId()));

        ListView rows = rowList(activity);
        // Position 1 is Games; the third argument is the id handed to the click listener.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        shadowOf(getMainLooper()).idle();

        assertEquals(games.getId(), mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
        assertEquals(1, rows.getCheckedItemPosition());
        assertEquals(1, ((ListView) activity.findViewById(R.id.app_list)).getCount());
    }

    @Test
    public void aRowIsRenamed() {
        MainActivity activity = start();

        rowAction(activity, 0, 0);
        assertEquals("My apps", typeRowName("Work"));

        // Both the list and the stored row show the new name at position 0.
        assertEquals("Work", rowList(activity).getItemAtPosition(0).toString());
        assertEquals("0Work", names(new RowList(mContext)));
    }

    @Test
    public void deletingARowDropsItsAppsMovesTheLaterRowsUpAndSelectsTheFirst() {
        MainActivity activity = start();
        addRow(activity, "Games");
        addRow(activity, "Tools");
        long games = new RowList(mContext).get(1).getId();
        new AppList(mContext, games).add(new App(0, null, "a.Main", "com.example.a", 0, games));
        ListView rows = rowList(activity);
        // Games is selected first, so deleting it forces the selection back to the first row.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        // Long-presses row 1, Games, and picks action 1, delete.
        rowAction(activity, 1, 1);

        // Tools moves from position 2 up to 1 once Games is gone.
        assertEquals("0My apps 1Tools", names(new RowList(mContext)));
        assertEquals(0, new AppList(mContext, games).size());
        assertEquals(1, mPreferences.getLong(NotificationBuilder.KEY_SELECTED_ROW_ID, 0));
        assertEquals(0, rowList(activity).getCheckedItemPosition());
    }

    @Test
    public void theSwitchPostsTheBarAndCancelsIt() {
        MainActivity activity = start();
        Switch toggle = barSwitch(activity);
        assertEquals(false, toggle.isChecked());

        // While the bar is off, a change posts nothing.
        addRow(activity, "Games");
        assertEquals(0, mNotifications.size());

        // The first click turns the bar on: the flag is stored as true and notification 0 is
        // posted.
        toggle.performClick();
        assertEquals(true, mPreferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, false));
        assertNotNull(mNotifications.getNotification(0));

        // The second click turns it off and cancels notification 0; the default true makes a
        // missing key fail.
        toggle.performClick();
        assertEquals(false, mPreferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, true));
        assertNull(mNotifications.getNotification(0));
    }

    @Test
    public void aSettingChangedWhileTheBarIsOnRepostsIt() {
        MainActivity main = start();
        // Robolectric only records the started intent, so the test checks its class and then
        // builds SettingsActivity itself.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(mContext.getString(R.string.title_activity_settings), settings.getTitle().toString());
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);
        ListPreference priority = (ListPreference) fragment.findPreference("pref_priority");

        // Off: nothing is posted.
        priority.setValue("1");
        assertEquals(0, mNotifications.size());

        // With the bar now on, the next priority change reposts notification 0.
        barSwitch(main).performClick();
        priority.setValue("2");
        // The stored value "2" shows up as Notification.PRIORITY_MAX on the reposted notification.
        assertEquals(Notification.PRIORITY_MAX, mNotifications.getNotification(0).priority);
    }
}
