/*
 * Recovers the full-screen player by releasing the current LibVLC engine and MediaPlayer, then
 * building new ones 1.2 seconds later. When software is set, hardware decoding is turned off.
 * begin saves the position into the intent and clears the activity's player state. run rebuilds
 * only if the activity is not closing and no player was created during the delay.
 */
package ott.vlc;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/** Rebuilds the full-screen VLC player, optionally with software decoding. */
final class VlcFullRestart364 implements Runnable {
    final PlayerActivity host;
    final boolean software;
    VlcFullRestart364(PlayerActivity host, boolean software) {
        this.host = host;
        this.software = software;
    }

    static void begin(PlayerActivity a, boolean software) {
        MediaPlayer old = a.player;
        if (old == null || a.closing) return;
        a.checkpoint(false, true);
        // Position is kept only for seekable media with a known length. At 95,000 ms, for example,
        // the intent gets position 95000 and resumePending is set; otherwise no resume is
        // requested.
        long t = old.isSeekable() && old.getLength() > 0 ? old.getTime() : -1;
        // Clamped to int range because the position extra is stored as an int.
        int ms = t > 0 ? (int) Math.min(t, Integer.MAX_VALUE) : -1;
        if (ms > 0) {
            a.getIntent().putExtra("position", ms);
            a.resumePending = true;
        } else a.resumePending = false;
        a.resumeDeadline = 0;
        a.ready = false;
        VideoOutput.cancel(a);
        LibVLC currentEngine = a.engine;
        // The fields are cleared before release, so the delayed run sees player == null and
        // proceeds.
        a.player = null;
        a.engine = null;
        PlayerShutdown.release(old, currentEngine);
        // Tick and timeout are removed so they cannot fire while no player exists; run posts both
        // again.
        a.handler.removeCallbacks(a.tick);
        a.handler.removeCallbacks(a.timeout);
        a.status.setText("Recuperando imagen...");
        a.status.setVisibility(View.VISIBLE);
        a.handler.postDelayed(new VlcFullRestart364(a, software), 1200);
    }

    public void run() {
        if (host.closing || host.isFinishing() || host.player != null) return;
        try {
            VlcVideoWatch364.log(software ? "FULL_VIDEO_RESTART_SOFTWARE" : "FULL_VIDEO_RESTART");
            ArrayList<String> o = new ArrayList<String>();
            o.add(Playback112.options(host));
            o.add("--no-video-title-show");
            LibVLC engineRef = new LibVLC(host.getApplicationContext(), o);
            host.engine = engineRef;
            MediaPlayer p = new MediaPlayer(engineRef);
            host.player = p;
            VlcVideoWatch364.bindFull(host);
            p.setEventListener(new PlayerActivity.Events(host));
            Media m = null;
            try {
                m = new Media(engineRef, Uri.parse(host.url));
                String ua = host.getIntent().getStringExtra("ua");
                if (ua != null && !ua.isEmpty()) m.addOption(":http-user-agent=" + ua);
                m.setHWDecoderEnabled(!software, false);
                p.setMedia(m);
            } finally {
                // The finally releases the Media even if adding an option or setMedia throws.
                if (m != null) m.release();
            }
            VlcStart365.start(host, p);
            host.handler.post(host.tick);
            // A 45-second timeout is armed for the new player.
            host.handler.postDelayed(host.timeout, 45_000);
        } catch (Exception | LinkageError ignored) {
            VlcVideoWatch364.log("FULL_RESTART_FAILED");
            host.error();
        }
    }
}
