/*
 * Shows the preference screen from R.xml.settings and reposts the launcher notification when any
 * preference changes while the bar is enabled. onActivityCreated registers the change listener and
 * prepares the notification manager and builder the listener uses. onDestroy unregisters the
 * listener. The background preference is removed on devices older than Lollipop.
 */
package com.jo.barlauncher.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.jo.barlauncher.R;
import com.jo.barlauncher.notification.NotificationBuilder;

public class SettingsFragment extends PreferenceFragment {

    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationBuilder mBuilder;
    private SharedPreferences mPreferences;

    /**
     * These keys must match those declared in R.xml.settings for findPreference and the listener's
     * key check to find them.
     */
    private static final String KEY_PREF_PRIORITY = "pref_priority";
    private static final String KEY_PREF_BACKGROUND = "pref_background";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mPreferences.registerOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationBuilder(mContext);

        PreferenceScreen preferenceScreen = getPreferenceScreen();
        Preference background = preferenceScreen.findPreference(KEY_PREF_BACKGROUND);

        // Below API 21 the background entry is taken off the screen, so it cannot be changed
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            preferenceScreen.removePreference(background);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mPreferences.unregisterOnSharedPreferenceChangeListener(mSharedPreferenceChangeListener);
    }

    private final SharedPreferences.OnSharedPreferenceChangeListener mSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            // When the bar is off, nothing is posted, so changing settings never starts the
            // notification.
            boolean running = mPreferences.getBoolean(NotificationBuilder.BAR_LAUNCHER_ENABLED, false);

            if (!running) {
                return;
            }

            // A priority change cancels id 0 first, so the notification is posted anew rather than
            // updated in place. Other keys only repost under the same id, which replaces the
            // current notification.
            if (key.equals(KEY_PREF_PRIORITY)) {
                mNotificationManager.cancel(0);
            }

            mNotificationManager.notify(0, mBuilder.build());
        }
    };
}
