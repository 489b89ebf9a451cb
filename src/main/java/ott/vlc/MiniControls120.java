/*
 * The mini player's state as its controls show it: paused once it has played and stopped playing.
 */
package ott.vlc;

import org.videolan.libvlc.MediaPlayer;

final class MiniControls120 {
    private MiniControls120() {}

    static boolean paused(Mini101.Session s) {
        return s.ready && s.player instanceof MediaPlayer && !((MediaPlayer) s.player).isPlaying();
    }
}
