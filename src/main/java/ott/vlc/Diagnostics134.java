/*
 * Diagnostic events: each is written to the log with the screen that was last installed.
 */
package ott.vlc;

import android.app.Activity;
import android.util.Log;

import java.lang.ref.WeakReference;

final class Diagnostics134 {
    private static WeakReference<Activity> screen = new WeakReference<Activity>(null);

    private Diagnostics134() {}

    static void event(String name) {
        Activity a = screen.get();
        Log.i("OTT-diag", name + (a == null ? "" : " @" + a.getClass().getSimpleName()));
    }

    static void install(Activity primary) {
        screen = new WeakReference<Activity>(primary);
    }
}
