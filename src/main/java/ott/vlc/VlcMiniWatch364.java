/*
 * Checks a mini player's video every two seconds and escalates recovery each time
 * VlcVideoWatch364.sample reports a problem. The steps are a view rebind, then two session
 * restarts (the second with softwareDecoding set), then a final log with no further action. Stage and
 * channel live on the session. The ticket ties one watcher to one playback start, and a watcher
 * stops once the session is no longer alive for its ticket.
 */
package ott.vlc;

import org.videolan.libvlc.MediaPlayer;

/** Two-second video observer posted on Mini101.ui. */
final class VlcMiniWatch364 implements Runnable {
    final Mini101.Session host;
    final int ticket;
    final VlcVideoWatch364 watch = new VlcVideoWatch364();

    VlcMiniWatch364(Mini101.Session host, int ticket) {
        this.host = host;
        this.ticket = ticket;
    }

    static void channel(Mini101.Session s, int channel, boolean zap) {
        // Resets the stage and compat mode only on a real channel change, or when re-zapping a
        // channel that had failed. Otherwise the escalation state carries over.
        if (s.watchChannel == channel && !(zap && s.failed)) return;
        s.watchChannel = channel;
        s.watchStage = 0;
        s.softwareDecoding = false;
    }

    static void start(Mini101.Session s) {
        int t = s.ticket;
        // One watcher per ticket: repeated start calls for the same ticket post nothing.
        if (s.watchTicket == t) return;
        s.watchTicket = t;
        Mini101.ui.postDelayed(new VlcMiniWatch364(s, t), 2000L);
    }

    @Override public void run() {
        Mini101.Session h = host;
        int t = ticket;
        if (!h.alive(t)) return;
        try {
            // While paused, or when the player is not a MediaPlayer, the sampler is reset instead
            // of sampled.
            if (!MiniControls120.paused(h) && h.player instanceof MediaPlayer) {
                MediaPlayer p = (MediaPlayer) h.player;
                if (watch.sample(p, h.texture)) {
                    int stage = h.watchStage;
                    boolean full;
                    if (stage == 0) {
                        h.watchStage = 1;
                        VlcVideoWatch364.log("MINI_VIDEO_REBIND");
                        p.getVLCVout().detachViews();
                        h.attach(t);
                        VlcVideoWatch364.toggleVideo(p);
                    } else if (stage < 3) {
                        h.watchStage = stage + 1;
                        full = h.watchStage == 3;
                        if (full) h.softwareDecoding = true;
                        VlcVideoWatch364.log(full
                            ? "MINI_VIDEO_RESTART_SOFTWARE"
                            : "MINI_VIDEO_RESTART");
                        h.recover("Recuperando imagen de VLC");
                        return;
                    } else if (stage == 3) {
                        h.watchStage = 4;
                        VlcVideoWatch364.log("MINI_VIDEO_RECOVERY_EXHAUSTED");
                        return;
                    } else {
                        // At stage 4 or above, a further problem only ends this watcher.
                        return;
                    }
                }
            } else watch.reset();
        } catch (Exception | LinkageError ignored) {
            VlcVideoWatch364.log("MINI_VIDEO_RECOVERY_ERROR");
        }
        // Reposts only while the session is still alive for this ticket, which includes after a
        // stage-0 rebind.
        if (h.alive(t)) Mini101.ui.postDelayed(this, 2000L);
    }
}
