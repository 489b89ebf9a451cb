/*
 * Starts playback of a VLC player once its video surface is ready. start hands a runnable to the
 * VlcCodec365 queue. Its first run only re-posts itself to the activity's handler. Later runs poll
 * every 50 ms until the surface is available and then call play, reporting an error after 200
 * polls or on an exception.
 */
package ott.vlc;

import org.videolan.libvlc.MediaPlayer;

final class VlcStart365 implements Runnable {
    final PlayerActivity host;
    final MediaPlayer player;
    int attempts;
    boolean dispatched;

    VlcStart365(PlayerActivity host, MediaPlayer player) { this.host = host; this.player = player; }

    static void start(PlayerActivity host, MediaPlayer player) {
        if (player == null) return;
        VlcVideoWatch364.log("FULL_WAIT_CODEC_RELEASE");
        VlcCodec365.queue.execute(new VlcStart365(host, player));
    }

    public void run() {
        PlayerActivity activity = host;
        if (!dispatched) { dispatched = true; activity.handler.post(this); return; }
        // Stops silently once the activity is closing or finishing, or has switched to another
        // player.
        if (activity.closing || activity.isFinishing() || activity.player != player) return;
        try {
            if (Surface229.available(activity.video)) {
                VlcVideoWatch364.log("FULL_CODEC_QUEUE_DRAINED_SURFACE_READY");
                player.play();
            } else if (++attempts < 200) activity.handler.postDelayed(this, 50L);
            else { VlcVideoWatch364.log("FULL_PREPARE_VIDEO_FAILED"); activity.error(); }
        } catch (Exception | LinkageError e) { VlcVideoWatch364.log("FULL_PREPARE_VIDEO_FAILED"); activity.error(); }
    }
}
