// Stand-in for libVLC's medium (its native code cannot load here): an address with its options; its counters
// come from the player that plays it.
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

public class Media implements IMedia {
    final Uri uri;
    final List<String> options = new ArrayList<String>();
    boolean hardware = true;
    MediaPlayer player;

    public Media(ILibVLC engine, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void setHWDecoderEnabled(boolean enabled, boolean force) {
        hardware = enabled;
    }

    /** Pictures and audio buffers as the playing time gives them: 25 pictures and 50 buffers a second. */
    public Stats getStats() {
        Stats s = new Stats();
        long time = player == null ? 0 : player.getTime();
        s.decodedVideo = s.displayedPictures = (int) (time / 40);
        s.decodedAudio = s.playedAbuffers = (int) (time / 20);
        return s;
    }

    public void release() {
    }
}
