/*
 * Links a player launched from a guide screen back to that guide. resolved() arms a one-time
 * token, attach() puts it in the player intent, and failed() or restoreFocus() act only when the
 * intent carries the current token.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public final class Playback112 {
    static WeakReference<Activity> guide = new WeakReference<Activity>(null);
    static String token = "";
    static long armed;
    /**
     * The token is the hex form of the arming time, so each new resolved() call makes earlier
     * tokens invalid.
     */
    public static void resolved(Activity browseActivity) { guide = new WeakReference<Activity>(browseActivity); armed = SystemClock.elapsedRealtime(); token = Long.toHexString(armed); }
    /**
     * Tags the intent only when the source is the armed guide and less than 3000 ms have passed.
     * Clearing armed makes the tag one-shot.
     */
    public static void attach(Activity source, Intent target) { if (armed > 0L && guide.get() == source && SystemClock.elapsedRealtime() - armed < 3000L) { target.putExtra("ott112_guide", token); armed = 0L; } }
    /**
     * The extra is removed before the guide is told, so a second failure report for the same
     * intent returns false.
     */
    public static boolean failed(Activity player) { String value = player.getIntent().getStringExtra("ott112_guide"); Activity source = guide.get(); if (value == null || !value.equals(token) || source == null || source.isFinishing()) return false; player.getIntent().removeExtra("ott112_guide"); SportsGuide.playbackFailed(source); player.finish(); Health.event("GUIDE_VISIBLE_PLAYBACK_ERROR"); return true; }
    public static String options(Activity player) { Resume.isVod(player); return "--network-caching=1500"; }
    /**
     * Asks the guide to restore focus only when the player came from it with the current token.
     */
    static void restoreFocus(Activity player) { Intent intent = player.getIntent(); if (intent != null) { String value = intent.getStringExtra("ott112_guide"); if (value != null && value.equals(token)) { Object source = guide.get(); if (source != null) SportsGuide.restorePlayerFocus((Activity) source); } } }
}
