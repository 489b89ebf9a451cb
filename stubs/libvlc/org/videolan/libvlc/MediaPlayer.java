// Stand-in for libVLC's player (its native code cannot load here). play reads the medium's description from its
// address (the service stand-in answers a source's duration, picture size and tracks) on a thread of its own, as
// libVLC does, and sends Opening, Buffering, Playing or EncounteredError to the listener; the time then runs with
// the clock until the duration, where EndReached is sent; a live source (duration 0) has no end. Counters for the video watch follow the time.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

public class MediaPlayer {

    public static class Event {
        public static final int Opening = 258;
        public static final int Buffering = 259;
        public static final int Playing = 260;
        public static final int Paused = 261;
        public static final int Stopped = 262;
        public static final int EndReached = 265;
        public static final int EncounteredError = 266;

        public final int type;
        private final float buffering;

        Event(int type, float buffering) {
            this.type = type;
            this.buffering = buffering;
        }

        public float getBuffering() {
            return buffering;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Vout vout = new Vout();
    private volatile EventListener listener;
    private Media media;
    private JSONObject described;
    private boolean playing, released;
    /** Time at the last start or seek, and the clock then. */
    private long base, since;
    private int audioTrack, spuTrack = -1, videoTrack = -1;
    private final Runnable end = new Runnable() {
        public void run() {
            if (playing && getTime() >= getLength()) {
                playing = false;
                base = getLength();
                send(Event.EndReached, 0);
            } else if (playing) {
                main.postDelayed(this, Math.max(1, getLength() - getTime()));
            }
        }
    };

    public MediaPlayer(ILibVLC engine) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    private void send(int type, float buffering) {
        EventListener l = listener;
        if (l != null) l.onEvent(new Event(type, buffering));
    }

    public void setMedia(IMedia medium) {
        media = (Media) medium;
        media.player = this;
        described = null;
        base = 0;
    }

    public IMedia getMedia() {
        return media;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void play() {
        if (released || media == null || playing) return;
        if (described != null) {
            start();
            return;
        }
        final Media m = media;
        new Thread(new Runnable() {
            public void run() {
                // Opening, both Buffering events and EncounteredError reach the listener on this
                // background thread, whereas libVLC's Java bindings deliver events through a
                // Handler.
                send(Event.Opening, 0);
                JSONObject d;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(m.uri.toString()).openConnection();
                    if (c.getResponseCode() != 200) throw new java.io.IOException("HTTP " + c.getResponseCode());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
                    }
                    d = new JSONObject(out.toString("UTF-8"));
                } catch (Exception e) {
                    send(Event.EncounteredError, 0);
                    return;
                }
                send(Event.Buffering, 0);
                // Buffering jumps straight from 0 to 100 once the whole description is read, with
                // no steps between.
                send(Event.Buffering, 100);
                main.post(new Runnable() {
                    public void run() {
                        if (released || media != m) return;
                        described = d;
                        videoTrack = 0;
                        start();
                    }
                });
            }
        }, "libvlc-stand-in").start();
    }

    private void start() {
        since = SystemClock.uptimeMillis();
        playing = true;
        vout.layout(described.optInt("width"), described.optInt("height"));
        send(Event.Playing, 0);
        main.removeCallbacks(end);
        if (getLength() > 0) main.postDelayed(end, Math.max(1, getLength() - getTime()));
    }

    public void pause() {
        if (!playing) return;
        base = getTime();
        playing = false;
        main.removeCallbacks(end);
        send(Event.Paused, 0);
    }

    public void stop() {
        boolean was = playing || described != null;
        playing = false;
        base = 0;
        main.removeCallbacks(end);
        if (was) send(Event.Stopped, 0);
    }

    public void release() {
        stop();
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isSeekable() {
        return getLength() > 0;
    }

    public long getLength() {
        return described == null ? 0 : described.optLong("duration");
    }

    public long getTime() {
        long t = playing ? base + SystemClock.uptimeMillis() - since : base;
        return Math.min(t, getLength());
    }

    public long setTime(long time) {
        base = Math.max(0, Math.min(time, getLength()));
        since = SystemClock.uptimeMillis();
        if (playing) {
            main.removeCallbacks(end);
            main.postDelayed(end, Math.max(1, getLength() - base));
        }
        return base;
    }

    /**
     * The level is ignored and 0 is always returned, so no volume change takes effect, unlike
     * libVLC, which applies it.
     */
    public int setVolume(int volume) {
        return 0;
    }

    private TrackDescription[] tracks(String name) {
        JSONArray names = described == null ? null : described.optJSONArray(name);
        TrackDescription[] t = new TrackDescription[names == null ? 0 : names.length()];
        for (int i = 0; i < t.length; i++) t[i] = new TrackDescription(i, names.optString(i));
        return t;
    }

    public TrackDescription[] getAudioTracks() {
        return tracks("audio");
    }

    public TrackDescription[] getSpuTracks() {
        return tracks("subtitles");
    }

    public boolean setAudioTrack(int id) {
        if (id < 0 || id >= getAudioTracks().length) return false;
        audioTrack = id;
        return true;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    public boolean setSpuTrack(int id) {
        if (id >= getSpuTracks().length) return false;
        spuTrack = id;
        return true;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    public int getVideoTrack() {
        return videoTrack;
    }

    public int getVideoTracksCount() {
        return described == null ? 0 : 1;
    }

    public boolean setVideoTrack(int id) {
        if (described == null || id != 0) return false;
        videoTrack = id;
        return true;
    }

    public void setVideoTrackEnabled(boolean enabled) {
        videoTrack = enabled && described != null ? 0 : -1;
    }

    /** The output: the views it draws to, and their listener told of the picture's size. */
    static class Vout implements IVLCVout {
        SurfaceView video, subtitles;
        OnNewVideoLayoutListener listener;
        boolean attached;
        int width, height;

        public void setVideoView(SurfaceView view) {
            video = view;
        }

        public void setSubtitlesView(SurfaceView view) {
            subtitles = view;
        }

        public void attachViews(OnNewVideoLayoutListener l) {
            listener = l;
            attached = true;
        }

        public void detachViews() {
            listener = null;
            attached = false;
        }

        public boolean areViewsAttached() {
            return attached;
        }

        public void setWindowSize(int w, int h) {
            width = w;
            height = h;
        }

        /**
         * Only a positive width and height reach the listener, and always with the visible size
         * equal to the full size and a 1:1 pixel aspect, whereas libVLC passes the source's own
         * values.
         */
        void layout(int w, int h) {
            if (listener != null && w > 0 && h > 0) listener.onNewVideoLayout(this, w, h, w, h, 1, 1);
        }
    }
}
