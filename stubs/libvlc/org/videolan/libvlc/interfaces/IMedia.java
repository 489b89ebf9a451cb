// Stand-in for libVLC's Java interface (its native code cannot load here): a medium and its playback counters.
package org.videolan.libvlc.interfaces;

public interface IMedia {
    class Stats {
        public int decodedVideo;
        public int decodedAudio;
        public int displayedPictures;
        public int playedAbuffers;
    }

    Stats getStats();

    void release();
}
