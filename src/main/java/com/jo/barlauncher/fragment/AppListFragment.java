/*
 * Shows one row's apps in a drag-sort list and keeps the list, its adapter, the add button and the
 * notification in step. The AppList for mRowId is opened in onResume and closed in onPause. Adds
 * and edits come back from AddActivity through onActivityResult, drags reorder positions, and
 * removals show an undo bar that can put the entry back. Each of these changes notifies the
 * adapter and asks the host activity, through Callbacks, to refresh the notification. Adds,
 * removals and undos also recheck whether the add button should show.
 */
package com.jo.barlauncher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.jo.barlauncher.R;
import com.jo.barlauncher.activity.AddActivity;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppAdapter;
import com.jo.barlauncher.app.AppList;
import com.jo.barlauncher.ui.UndoBarController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Collections;

public class AppListFragment extends Fragment {

    public static final String EXTRA_ROW_ID = "row_id";

    /**
     * These two codes tell onActivityResult whether the returned App should be appended or should
     * replace an existing entry.
     */
    private static final int REQUEST_CODE_ADD = 0;
    private static final int REQUEST_CODE_EDIT = 1;

    private Callbacks mCallbacks;

    private Activity mActivity;
    private DragSortListView mListView;
    private AppAdapter mAdapter;
    private AppList mList;

    private ImageButton mButtonAdd;
    private UndoBarController mUndoBarController;

    /**
     * Row 1 is used when the arguments carry no row id.
     */
    private long mRowId = 1;

    /**
     * The host activity must implement this interface, because onAttach casts it.
     */
    public interface Callbacks {
        void updateNotification();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActivity = getActivity();

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey(EXTRA_ROW_ID)) {
            mRowId = arguments.getLong(EXTRA_ROW_ID, 1);
        }

        mList = new AppList(mActivity, mRowId);
        mAdapter = new AppAdapter(mActivity, mList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_app_list, container, false);

        mListView = (DragSortListView) view.findViewById(R.id.app_list);
        mListView.setEmptyView(view.findViewById(R.id.app_list_empty));

        // Tokens passed to showUndoBar come back to mOnUndoListener when the user taps undo.
        mUndoBarController = new UndoBarController(view.findViewById(R.id.undobar), mOnUndoListener);

        mButtonAdd = (ImageButton) view.findViewById(R.id.button_add);
        mButtonAdd.setOnClickListener(mOnClickListener);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The adapter and listeners are wired here, after onCreateView has found the list view.
        if (mListView != null) {
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(mOnItemClickListener);
            mListView.setDropListener(mOnDropListener);
            mListView.setRemoveListener(mOnRemoveListener);
        }

        checkForButtonAddVisibility();

        // This runs after setup so that an undo offer saved in onSaveInstanceState survives
        // recreation of the fragment.
        if (savedInstanceState != null) {
            mUndoBarController.onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        mList.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        mList.close();
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(mActivity, AddActivity.class);
            intent.putExtra(EXTRA_ROW_ID, mRowId);
            // The App itself is passed so that AddFragment can edit it in place and return it with
            // its stored position.
            intent.putExtra(AddFragment.EXTRA_APP, mList.get(position));
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results are ignored, and data is read only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {

            // reopen the list, it was closed in onPause
            mList.open();

            App app = data.getParcelableExtra(AddFragment.EXTRA_APP);

            // An add can bring the list up to its maximum, so the button is rechecked. An edit
            // replaces the entry at the index from the App's own getPosition(), not the tapped
            // index, and leaves the count unchanged.
            if (requestCode == REQUEST_CODE_ADD) {

                // add app to list
                mList.add(app);
                mAdapter.notifyDataSetChanged();
                checkForButtonAddVisibility();

            } else if (requestCode == REQUEST_CODE_EDIT) {

                // app_item is edited, change it
                mList.set(app.getPosition(), app);
                mAdapter.notifyDataSetChanged();
            }

            mCallbacks.updateNotification();
        }
    }

    private void checkForButtonAddVisibility() {

        // The button hides once size reaches the app_list_max_apps resource; with a limit of 5,
        // four apps show it and five hide it.
        if (mList.size() >= mActivity.getResources().getInteger(R.integer.app_list_max_apps)) {
            mButtonAdd.setVisibility(View.GONE);
        } else {
            mButtonAdd.setVisibility(View.VISIBLE);
        }
    }

    private final DragSortListView.RemoveListener mOnRemoveListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int position) {

            // The removed App becomes the undo token, so onUndo can hand it back to mList.undo.
            App app = mList.remove(position);
            mAdapter.notifyDataSetChanged();
            checkForButtonAddVisibility();

            // show undo bar
            mUndoBarController.showUndoBar(false, getString(R.string.undo_message), app);
            mCallbacks.updateNotification();
        }
    };

    private final DragSortListView.DropListener mOnDropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {

            // Example with from 1 and to 3: the loop moves index 2 to 1 and index 3 to 2, then the
            // dragged entry moves to 3. With from 3 and to 1, it moves 1 to 2 and 2 to 3, then 3
            // to 1. When from equals to, no position changes before the sort.
            if (from < to) {

                // shift items down from source to target position
                for (int i=from+1; i<=to; i++) {
                    mList.updatePosition(i, i-1);
                }

                // update app target position
                mList.updatePosition(from, to);

            } else if (from > to) {

                // shift items up from source to target position
                for (int i=to; i<from; i++) {
                    mList.updatePosition(i, i+1);
                }

                // update app target position
                mList.updatePosition(from, to);
            }

            // The sort uses App's own ordering, and the adapter is notified only after it so the
            // view shows the final order.
            Collections.sort(mList);
            mAdapter.notifyDataSetChanged();
            mCallbacks.updateNotification();
        }
    };

    private final UndoBarController.OnUndoListener mOnUndoListener = new UndoBarController.OnUndoListener() {

        @Override
        public void onUndo(Parcelable token) {

            // A null token is ignored, so nothing is restored and no notification refresh happens.
            if (token != null) {
                mList.undo((App) token);
                mAdapter.notifyDataSetChanged();
                mCallbacks.updateNotification();
                checkForButtonAddVisibility();
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This stores the undo bar's state for onActivityCreated to restore.
        mUndoBarController.onSaveInstanceState(outState);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // No App extra is sent, so AddFragment creates a new entry for this row.
            Intent intent = new Intent(mActivity, AddActivity.class);
            intent.putExtra(EXTRA_ROW_ID, mRowId);
            startActivityForResult(intent, REQUEST_CODE_ADD);
        }
    };
}
