/*
 * Robolectric tests that drive MainActivity and the AddActivity it starts for a result, then check
 * both the on-screen app list and what an AppList for row 1 reads back. Helpers start the main
 * screen, re-measure and lay out the DragSortListView so its child views match the current data,
 * read labels from those child views, and complete an AddActivity pick by routing its result into
 * the main screen. Installed.app gives the pick screen an app under a package and label and
 * returns its component. fill stores apps for row 1 before the screen starts, and order renders an
 * AppList as position and short-name pairs such as 0b1c2a3d.
 */
package com.jo.barlauncher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jo.barlauncher.activity.AddActivity;
import com.jo.barlauncher.activity.MainActivity;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.fragment.AppListFragment;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Jobs 2 to 5: adding, editing, reordering and removing the apps of a row from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private MainActivity start() {
        // setup() runs create, start, resume and makes the activity visible, so the app list
        // fragment is in place when a test looks it up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private DragSortListView appList(Activity activity) {
        DragSortListView list = (DragSortListView) activity.findViewById(R.id.app_list);
        // Lays the list out again after a change, as the next frame would.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A ListView creates its child views only on layout; without this, getChildAt would return
        // views from before the change.
        list.layout(0, 0, 480, 800);
        return list;
    }

    private String label(ListView list, int position) {
        // getChildAt indexes visible children, which match adapter positions here because the list
        // was just laid out from its top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.app_name)).getText().toString();
    }

    /**
     * Starts the screen the main screen asked for, picks the app with that label there and hands
     * the result back, as the system does.
     */
    private AddActivity pick(MainActivity main, String label) {
        // Takes the pending request off the queue, so a later pick in the same test sees the next
        // one.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), request.intent.getComponent().getClassName());
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        ListView list = (ListView) add.findViewById(R.id.app_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (((App) list.getItemAtPosition(i)).getName().equals(label)) {
                // Clicks with a null view; the pick screen is expected to set a result and finish,
                // which the assert below checks.
                list.performItemClick(null, i, i);
            }
        }
        assertTrue(add.isFinishing());
        // Hands the result code and intent back to the main screen; idle then runs what that
        // posted to the main looper.
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(getMainLooper()).idle();
        return add;
    }

    private AppList stored() {
        // Row 1 is the row a new database is created with, the one the main screen shows first.
        return new AppList(RuntimeEnvironment.getApplication(), 1);
    }

    @Test
    public void addingAnAppStoresItAtTheNextPositionAndListsItSorted() throws Exception {
        Installed.app("com.example.zebra", "Zebra");
        Installed.app("com.example.clock", "clock");
        Installed.app("com.example.camera", "Camera");
        MainActivity main = start();

        main.findViewById(R.id.button_add).performClick();
        // peek leaves the request queued, so pick below can still take it.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(1, request.intent.getLongExtra(AppListFragment.EXTRA_ROW_ID, 0));
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        ListView choices = (ListView) add.findViewById(R.id.app_list);
        // Choices are sorted by label without regard to case: Camera, clock, Zebra. Case-sensitive
        // order would put Zebra before clock. This app's own entry comes first.
        assertEquals("Bar Launcher", label(choices, 0));
        assertEquals("Camera", label(choices, 1));
        assertEquals("clock", label(choices, 2));
        assertEquals("Zebra", label(choices, 3));

        pick(main, "clock");
        main.findViewById(R.id.button_add).performClick();
        pick(main, "Zebra");

        // clock, picked first, sits at position 0 and Zebra at 1, so list order follows the order
        // apps were added in, not their labels.
        assertEquals("clock", label(appList(main), 0));
        assertEquals("Zebra", label(appList(main), 1));
        AppList apps = stored();
        assertEquals("com.example.zebra", apps.get(1).getPackageName());
        assertEquals(1, apps.get(1).getPosition());
    }

    private void fill(String... labels) throws Exception {
        AppList apps = stored();
        for (String label : labels) {
            ComponentName component = Installed.app("com.example." + label.toLowerCase(), label);
            // Every App carries position 0; the tests below expect AppList.add to store them at
            // positions 0, 1, 2 in call order.
            apps.add(new App(0, label, component.getClassName(), component.getPackageName(), 0, 1));
        }
        // Closes this AppList before the screen opens its own on the same row.
        apps.close();
    }

    @Test
    public void theAddButtonHidesWhenTheRowIsFullAndShowsAfterARemoval() throws Exception {
        // Fills the row to app_list_max_apps, the count at which the add button is expected to be
        // hidden.
        int max = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.app_list_max_apps);
        String[] labels = new String[max];
        for (int i = 0; i < max; i++) {
            labels[i] = "App" + i;
        }
        fill(labels);
        MainActivity main = start();
        assertEquals(View.GONE, main.findViewById(R.id.button_add).getVisibility());

        appList(main).removeItem(0);
        // Runs the main looper for a second of clock time so the work the removal posted has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_add).getVisibility());
    }

    @Test
    public void editingAnAppReplacesItsActivityAndKeepsItsIdAndPosition() throws Exception {
        fill("Clock", "Mail", "Maps");
        Installed.app("com.example.camera", "Camera");
        // The id of Mail, at index 1, read before the edit to check that it survives.
        long id = stored().get(1).getId();
        MainActivity main = start();

        DragSortListView list = appList(main);
        // Tapping a stored app opens the pick screen as an edit; its title is checked to be
        // title_activity_edit.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AddActivity add = pick(main, "Camera");
        assertEquals(add.getString(R.string.title_activity_edit), add.getTitle().toString());

        assertEquals("Camera", label(appList(main), 1));
        App app = stored().get(1);
        assertEquals(id, app.getId());
        assertEquals(1, app.getPosition());
        assertEquals("com.example.camera", app.getPackageName());
        // Still three apps: the edit replaced Mail rather than adding Camera.
        assertEquals(3, stored().size());
    }

    private String order(AppList apps) {
        StringBuilder order = new StringBuilder();
        for (App app : apps) {
            // Strips the shared prefix so each app prints as position then short name, e.g.
            // com.example.a at position 2 gives 2a.
            order.append(app.getPosition()).append(app.getPackageName().replace("com.example.", ""));
        }
        return order.toString();
    }

    @Test
    public void draggingAnAppStoresTheNewOrderBothWays() throws Exception {
        fill("a", "b", "c", "d");
        MainActivity main = start();

        // Moving a from index 0 to 2 shifts b and c up one place: a b c d becomes b c a d, stored
        // as 0b1c2a3d.
        appList(main).moveItem(0, 2);
        assertEquals("0b1c2a3d", order(stored()));
        assertEquals("b", label(appList(main), 0));

        // From b c a d, moving d from 3 to 1 gives b d c a, stored as 0b1d2c3a.
        appList(main).moveItem(3, 1);
        assertEquals("0b1d2c3a", order(stored()));

        // A restart shows the stored order.
        MainActivity restarted = start();
        assertEquals("d", label(appList(restarted), 1));
    }

    @Test
    public void removingAnAppShowsTheUndoBarAndUndoPutsItBack() throws Exception {
        fill("a", "b", "c");
        // The controller is kept so the activity can be saved and destroyed mid-test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        appList(main).removeItem(1);
        // Half a second is well under the undo bar's 5000 ms HIDE_DELAY, so the bar is still up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Removing b at index 1 closes the gap: c moves from position 2 to 1.
        assertEquals("0a1c", order(stored()));
        assertEquals(2, appList(main).getCount());
        View undoBar = main.findViewById(R.id.undobar);
        assertEquals(View.VISIBLE, undoBar.getVisibility());
        assertEquals(main.getString(R.string.undo_message),
                ((TextView) main.findViewById(R.id.undobar_message)).getText().toString());

        // The bar comes back after a recreation, with its app.
        Bundle state = new Bundle();
        // Saves state, tears the activity down, then builds a new one from that Bundle, as a
        // configuration change would.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.undobar).getVisibility());

        main.findViewById(R.id.undobar_button).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Undo puts b back at position 1 and moves c back to 2.
        assertEquals("0a1b2c", order(stored()));
        assertEquals("b", label(appList(main), 1));
        assertEquals(View.GONE, main.findViewById(R.id.undobar).getVisibility());
    }

    @Test
    public void theUndoBarHidesByItself() throws Exception {
        fill("a", "b");
        MainActivity main = start();

        appList(main).removeItem(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.undobar).getVisibility());
        // Ten more seconds pass both the 5000 ms hide delay and the fade-out.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, main.findViewById(R.id.undobar).getVisibility());
    }

    @Test
    public void anAppListKeepsPositionsGapFreeOnRemoveAndUndo() throws Exception {
        fill("a", "b", "c", "d");
        AppList apps = stored();

        // Works on AppList directly, without a screen, and compares the in-memory list with a
        // second AppList read fresh from storage.
        App removed = apps.remove(0);
        assertEquals("0b1c2d", order(apps));
        assertEquals("0b1c2d", order(stored()));

        // undo returns a to position 0 and shifts b, c and d back to 1, 2 and 3.
        apps.undo(removed);
        assertEquals("0a1b2c3d", order(apps));
        assertEquals("0a1b2c3d", order(stored()));
    }
}
