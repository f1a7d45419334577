package com.jo.barlauncher.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jo.barlauncher.R;

/**
 * Shows each app with its label and icon. Both come from the package manager, since apps read from
 * the database carry neither.
 */
public class AppAdapter extends ArrayAdapter<App> {

    public AppAdapter(Context context, AppList list) {
        // The list is the adapter's backing list; changes to it show after notifyDataSetChanged.
        super(context, R.layout.list_item_app, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused. Both label and icon are set below on every path, so nothing
        // from its last app stays.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_app, parent, false);
        }

        App app = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
        TextView name = (TextView) view.findViewById(R.id.app_name);
        PackageManager packageManager = getContext().getPackageManager();

        try {
            // Label and icon come from the activity, not the package, so two activities of one
            // package each show their own.
            ActivityInfo activityInfo = packageManager.getActivityInfo(
                    new ComponentName(app.getPackageName(), app.getActivityName()), 0);
            name.setText(activityInfo.loadLabel(packageManager));
            icon.setImageDrawable(activityInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            // The activity is gone; PackageReceiver drops it on the next package change.
            name.setText(app.getPackageName());
            // The package name and the system's default icon still give the row something to show.
            icon.setImageDrawable(packageManager.getDefaultActivityIcon());
        }

        return view;
    }
}
