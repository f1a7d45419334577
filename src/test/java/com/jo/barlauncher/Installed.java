/*
 * Registers a fake launchable activity in Robolectric's shadow package manager so the app has an
 * installed app to list. Each call adds one activity and returns its component.
 */
package com.jo.barlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Installs launchable activities in Robolectric's package manager, as the system would list them.
 */
final class Installed {

    private Installed() {
    }

    static ComponentName app(String packageName, String label) throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // The activity class is the package name plus ".Main", so app("com.example.a", "A") yields
        // com.example.a/com.example.a.Main.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN action with the LAUNCHER category is the filter a launcher's query matches.
        shadowOf(packageManager).addIntentFilterForActivity(component, filter);
        return component;
    }
}
