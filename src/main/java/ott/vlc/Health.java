/*
 * Local diagnostics: the last 80 named events with timestamps, a main-thread heartbeat with a
 * stall watchdog, and a saved trace of the last crash, all combined by report. start does its
 * setup once per process under the class lock. It logs APP_STARTED, starts a 2-second heartbeat on
 * the main looper, and counts resumed activities for the foreground flag. It also chains an
 * uncaught-exception handler that writes the fault file, and starts a daemon thread that logs
 * UI_STALL. event forwards every name to Diagnostics134 before filtering what it keeps.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class Health {
    /**
     * Guarded by the Health.class lock in both event and report.
     */
    private static final ArrayDeque<String> ring = new ArrayDeque<>();
    /**
     * beat and foreground are written on the main thread and read by the watchdog thread, hence
     * volatile.
     */
    private static volatile long beat; private static volatile boolean foreground;
    private static boolean installed; private static Context app;

    public static void event(String name) {
        Diagnostics134.event(name);
        synchronized (Health.class) {
            // Only names of 1 to 40 uppercase letters, digits or underscores are stored. Other
            // names still reach Diagnostics134 above.
            if (!name.matches("[A-Z0-9_]{1,40}")) return;
            // Dropping the oldest entry first keeps the ring at 80 entries at most.
            if (ring.size() == 80) ring.removeFirst();
            ring.addLast(System.currentTimeMillis() + " " + name);
        }
    }

    public static void start(final Activity primary) {
        Diagnostics134.install(primary);
        synchronized (Health.class) {
        // Later calls only reinstall Diagnostics134 and return here, so the heartbeat, callbacks,
        // handler and watchdog exist once.
        if (installed) return; installed = true; app = primary.getApplicationContext(); event("APP_STARTED");
        final Handler ui = new Handler(Looper.getMainLooper()); beat = SystemClock.elapsedRealtime();
        // The runnable reposts itself every 2 seconds, so beat stays recent while the main thread
        // keeps processing messages.
        ui.post(new Runnable() { public void run() { beat = SystemClock.elapsedRealtime(); ui.postDelayed(this, 2000); } });
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int resumed;
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            // FocusHalo is installed on the window of every activity that resumes, not only the
            // primary one.
            @Override public void onActivityResumed(Activity a) { foreground = ++resumed > 0; FocusHalo.install(a.getWindow()); event("SCREEN_RESUMED"); }
            // The counter is clamped at zero after decrementing, so a pause without a matching
            // resume cannot leave it negative.
            @Override public void onActivityPaused(Activity a) { resumed--; foreground = resumed > 0; if (resumed < 0) resumed = 0; }
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override public void uncaughtException(Thread t, Throwable e) {
                try {
                    StringBuilder b = new StringBuilder().append(e.getClass().getName()); int depth = 0;
                    for (StackTraceElement item : e.getStackTrace()) {
                        // Only the first 8 frames are written, each as class.method:line.
                        if (depth++ < 8) b.append('\n').append(item.getClassName()).append('.').append(item.getMethodName()).append(':').append(item.getLineNumber());
                    }
                    FileOutputStream o = new FileOutputStream(new File(app.getFilesDir(), "ott-last-fault.txt"));
                    o.write(b.toString().getBytes("UTF-8")); o.close();
                } catch (Exception ignored) {}
                // The previous handler still runs afterwards, so the platform's normal crash
                // handling is kept.
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
        Thread watch = new Thread(new Runnable() {
            @Override public void run() {
                boolean stalled = false;
                while (true) {
                    try { Thread.sleep(3000); } catch (InterruptedException ex) { return; }
                    // Counts as stalled only while an activity is resumed and no beat arrived for
                    // over 8 seconds. Checks run every 3 seconds.
                    boolean now = foreground && SystemClock.elapsedRealtime() - beat > 8000;
                    // Logged once, on the change from not stalled to stalled, rather than on every
                    // check.
                    if (now && !stalled) event("UI_STALL");
                    stalled = now;
                }
            }
        }, "OTT-local-health"); watch.setDaemon(true); watch.start();
        FocusHalo.install(primary.getWindow());
        }
    }

    public static String version(Context c) {
        try {
            PackageInfo p = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // Formatted as the version name followed by the version code in parentheses; any
            // lookup failure returns "No disponible".
            return p.versionName + " (" + p.versionCode + ")";
        } catch (Exception e) { return "No disponible"; }
    }

    public static synchronized String report(Context c) {
        StringBuilder b = new StringBuilder("NOVA TV · informe local\n")
            .append("Versión: ").append(version(c)).append('\n')
            .append("Android API: ").append(Build.VERSION.SDK_INT).append('\n')
            .append("Equipo: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n');
        // report is synchronized on Health.class, the same lock event takes, so the ring cannot
        // change while it is iterated.
        for (String item : ring) b.append(item).append('\n');
        try {
            File f = new File(c.getFilesDir(), "ott-last-fault.txt");
            // Only a fault file between 1 and 4095 bytes is appended; an empty, missing or larger
            // file is skipped.
            if (f.length() > 0 && f.length() < 4096) {
                InputStream in = new FileInputStream(f); byte[] data = new byte[(int) f.length()];
                // A single read may return fewer bytes than the file holds, so n limits the
                // decoded text, and Math.max turns an end-of-stream -1 into 0.
                int n = in.read(data); in.close(); b.append("Último fallo:\n").append(new String(data, 0, Math.max(0, n), "UTF-8"));
            }
        } catch (Exception ignored) {}
        return b.toString();
    }
}
