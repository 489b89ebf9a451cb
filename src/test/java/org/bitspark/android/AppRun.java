package org.bitspark.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import ott.stub.StandInServer;
import prefs.DebugFlags;

/** Helpers for tests that run the app: the main looper until a condition holds, and the screen's texts. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the service stand-in and has the app log in to it as the demo account when it starts. */
    public static StandInServer demoLogin() throws java.io.IOException {
        StandInServer server = StandInServer.start(0);
        DebugFlags.putString(PrefKeys.BASE_URL, "http://localhost:" + server.port() + "/");
        DebugFlags.putString(PrefKeys.USERNAME, "demo@one");
        DebugFlags.putString(PrefKeys.PASSWORD, "secret1");
        DebugFlags.putInt(PrefKeys.LOGIN_TYPE, 1);
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            SystemClock.sleep(20);
        }
    }

    /** The texts of the shown views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
