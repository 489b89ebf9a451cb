/*
 * Holds at most one armed request, tied to one activity and one channel id, to open that channel
 * fullscreen from the Sports Guide within 15 seconds. arm closes the mini player, stores the
 * owner, channel and expiry, and posts a main-thread timeout. pending, selecting and consume then
 * check that state in turn. cancel and failPending clear it, and failPending also reports the
 * failure to the guide.
 */
package ott.vlc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/** One-shot Sports Guide direct channel → native fullscreen arbuter. */
public final class GuidePlayback109 {
    static WeakReference<Activity> owner = new WeakReference<>(null);
    static int channel = -1; static long expires;

    public static void arm(final Activity a, Object ch) {
        // A channel of -1 means nothing is armed, and pending rejects any negative channel.
        Mini101.close(a); owner = new WeakReference<>(a); channel = ChannelTools.chid(ch); ZappingPremium.agendaPlayback = true;
        ZappingPremium.hide(); expires = SystemClock.elapsedRealtime() + 15000L; Health.event("GUIDE_FULL_ARMED");
        // stamp holds this arming's expiry. A later arm or a cancel changes expires, so an older
        // timeout finds a mismatch and does nothing instead of failing the newer request.
        final long stamp = expires; new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){@Override public void run(){
            if(owner.get()==a && expires==stamp && channel>=0){cancel(a); SportsGuide.playbackFailed(a);}}}, 15000L);
    }

    public static boolean pending(Activity a){
        if(owner.get()!=a || channel<0) return false;
        // An arming found past its expiry is cleared here, even when the posted timeout has not
        // run yet.
        if(SystemClock.elapsedRealtime()>expires){cancel(a); Health.event("GUIDE_FULL_EXPIRED"); return false;}
        return true;
    }

    public static boolean selecting(Activity a, Object ch){
        if(!pending(a)) return false;
        // Selecting any other channel drops the arming, so only the armed channel takes the native
        // fullscreen path.
        if(channel!=ChannelTools.chid(ch)){cancel(a); return false;}
        Health.event("GUIDE_NATIVE_RESOLVE"); return true;
    }

    public static boolean consume(Activity a){
        if(!pending(a)) return false;
        // Cleared right after resolving, so a second consume in the same activity returns false.
        Playback112.resolved(a); cancel(a); Health.event("GUIDE_FULLSCREEN_URL"); return true;
    }

    /**
     * A null activity clears unconditionally; otherwise only the owning activity can clear the
     * state.
     */
    public static void cancel(Activity a){ if(a==null || owner.get()==a){owner.clear(); channel=-1; expires=0L;} }
    public static boolean failPending(Activity a){ boolean armed=pending(a); if(armed){cancel(a); SportsGuide.playbackFailed(a);} return armed; }
}
