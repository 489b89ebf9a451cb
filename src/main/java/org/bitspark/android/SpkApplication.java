/*
 * Keeps the process-wide Application reachable through getInstance. At start it replaces the
 * built-in parental password with one saved in the preferences, if any.
 */
package org.bitspark.android;

import android.app.Application;

public class SpkApplication extends Application {

    private static SpkApplication instance;

    public static SpkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.lockPassword = prefs.DebugFlags.getString(PrefKeys.LOCK_PASSWORD, Config.lockPassword);
    }
}
