/*
 * State shared between the home screen and a playback screen running over it: active holds while
 * one is open, so background notices such as the automatic update offer wait; host is the screen
 * it was opened from, pending an engine prepared for it, and record keeps where playback stopped.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import org.videolan.libvlc.LibVLC;

public final class Bridge {
    public static boolean active;
    public static WeakReference<Activity> host = new WeakReference<Activity>(null);
    /** An engine made before the player opened; PlayerActivity takes it and clears this. */
    public static LibVLC pending;
    /** The last position that a closing player recorded, in ms. */
    static long recorded;

    private Bridge() {}

    /** Starts the player on the intent's source over the host, which it returns to. */
    static void open(Activity from, Intent player) {
        host = new WeakReference<Activity>(from);
        active = true;
        from.startActivity(player);
    }

    /** Takes the screen that shows root as the host that a player returns to. */
    public static void bind(View root) {
        Activity a = AppUpdates.activity(root.getContext());
        if (a != null) host = new WeakReference<Activity>(a);
    }

    static void record(long position) {
        recorded = position;
    }

    /** Drops the link to the source screen and any engine still waiting for a player. */
    static void stopSource() {
        host = new WeakReference<Activity>(null);
        LibVLC engine = pending;
        pending = null;
        if (engine != null) engine.release();
    }
}
