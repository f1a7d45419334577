/*
 * Lets the user pick one launchable activity and returns it to the calling activity as a result.
 * onCreate builds a list of every launcher activity, sorted by label, and wraps it in an adapter
 * that onCreateView attaches to the list view. A tap does one of two things, then sets RESULT_OK
 * with the App under EXTRA_APP and finishes the host activity. If an App came in the arguments, it
 * rewrites that App's package and activity and keeps its other fields; otherwise it creates a new
 * App for the given row.
 */
package com.jo.barlauncher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jo.barlauncher.R;
import com.jo.barlauncher.app.App;
import com.jo.barlauncher.app.AppAdapter;
import com.jo.barlauncher.app.AppList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddFragment extends Fragment {

    public static final String EXTRA_APP = "app";
    /**
     * Holds the same "row_id" string as AppListFragment.EXTRA_ROW_ID, which AppListFragment puts
     * on the intent that starts AddActivity.
     */
    public static final String EXTRA_ROW_ID = "row_id";

    private Activity mActivity;
    private ListView mAppList;
    private AppAdapter mAdapter;
    private AppList mList;

    /**
     * Non-null only when an existing App is being edited; null means a tap creates a new entry.
     */
    private App mApp;
    private long mRowId =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // mActivity must be assigned above first, because loadAppsList calls its package manager.
        mList = new AppList(null, mRowId);
        loadAppsList();
        mAdapter = new AppAdapter(mActivity, mList);

        Bundle arguments = getArguments();

        if (arguments != null) {

            if (arguments.containsKey(EXTRA_APP)) {
                mApp = arguments.getParcelable(EXTRA_APP);
                getActivity().setTitle(R.string.title_activity_edit);
            }

            // A missing key yields 0, the same value the field starts with.
            mRowId =  arguments.getLong(EXTRA_ROW_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add, container, false);

        mAppList = (ListView) view.findViewById(R.id.app_list);
        mAppList.setOnItemClickListener(mOnItemClickListener);
        mAppList.setAdapter(mAdapter);

        return view;
    }

    private void loadAppsList() {

        // Matching ACTION_MAIN with CATEGORY_LAUNCHER returns the activities a home screen would
        // list; each one's label is loaded below for display and sorting.
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packages = mActivity.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo resolveInfo : packages) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String name = String.valueOf(activityInfo.loadLabel(mActivity.getPackageManager()));
            String activityName = activityInfo.name;
            String packageName = activityInfo.packageName;
            mList.add(new App(0, name, activityName, packageName, 0, mRowId));
        }

        Collections.sort(mList, new Comparator<App>() {

            @Override
            public int compare(App app1, App app2) {
                // The comparison ignores case, so "apple" sorts before "Banana", whereas plain
                // compareTo would put every uppercase name first.
                return app1.getName().compareToIgnoreCase(app2.getName());
            }
        });
    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            // position indexes mList directly, which holds because the adapter was built over this
            // same sorted list.
            App app = mList.get(position);
            String activityName = app.getActivityName();
            String packageName = app.getPackageName();

            if (mApp != null) {
                // app was passed as extra
                mApp.setActivityName(activityName);
                mApp.setPackageName(packageName);
            } else {
                mApp = new App(0, "", activityName, packageName, 0, mRowId);
            }

            // return with result ok
            Intent intent = new Intent();
            intent.putExtra(EXTRA_APP, mApp);
            // The result must be set before finish so that AppListFragment.onActivityResult
            // receives the App.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }

    };
}
