/*
 * The mini player: plays the focused channel's source in the preview view of the live screen. A
 * session belongs to one screen (activity); each start takes a new ticket, so the video watch and late
 * events of an earlier start stop on their own. flow.full marks a preview that went on to the
 * full-screen player; closed is set once it stops.
 */
package ott.vlc;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public final class Mini101 {
    static final class Flow {
        boolean full;
    }

    static final class Session {
        Activity activity;
        boolean closed;
        Flow flow = new Flow();
        /** The channel shown, its source, and the view it plays in. */
        Object item;
        String url;
        SurfaceView texture;
        LibVLC engine;
        Object player;
        boolean ready, failed;
        int ticket, watchTicket = -1, watchStage, watchChannel = -1;
        boolean softwareDecoding;

        boolean alive(int t) {
            return !closed && ticket == t && session == this;
        }

        /** Points the player's output at the preview view. */
        void attach(int t) {
            if (!alive(t) || !(player instanceof MediaPlayer)) return;
            MediaPlayer p = (MediaPlayer) player;
            p.getVLCVout().setVideoView(texture);
            p.getVLCVout().attachViews(null);
        }

        /** Starts the source again, decoding in software once softwareDecoding is set. */
        void recover(String why) {
            VlcVideoWatch364.log(why);
            start();
        }

        void start() {
            stop();
            final int t = ++ticket;
            ready = false;
            failed = false;
            ArrayList<String> options = new ArrayList<String>();
            options.add("--network-caching=1500");
            engine = new LibVLC(activity.getApplicationContext(), options);
            final MediaPlayer p = new MediaPlayer(engine);
            player = p;
            attach(t);
            p.setEventListener(new MediaPlayer.EventListener() {
                public void onEvent(final MediaPlayer.Event e) {
                    ui.post(new Runnable() {
                        public void run() {
                            if (!alive(t)) return;
                            if (e.type == MediaPlayer.Event.Playing) { ready = true; VlcMiniWatch364.start(Session.this); }
                            else if (e.type == MediaPlayer.Event.EncounteredError) failed = true;
                        }
                    });
                }
            });
            Media m = new Media(engine, Uri.parse(url));
            m.setHWDecoderEnabled(!softwareDecoding, false);
            p.setMedia(m);
            m.release();
            p.play();
        }

        void stop() {
            if (player instanceof MediaPlayer) PlayerShutdown.release((MediaPlayer) player, engine);
            player = null;
            engine = null;
        }
    }

    static final Handler ui = new Handler(Looper.getMainLooper());
    static Session session;

    private Mini101() {}

    /** Plays the channel's source in the view; the same channel already playing there goes on. */
    public static void play(Activity a, SurfaceView view, Object item, String url) {
        Session s = session;
        if (s != null && s.activity == a && !s.closed && s.texture == view && url.equals(s.url)) return;
        if (s == null || s.activity != a || s.closed) {
            close(a);
            s = new Session();
            s.activity = a;
            session = s;
        }
        s.item = item;
        s.url = url;
        s.texture = view;
        view.setFocusable(true);
        PreviewKeys.bind(view, a, false);
        VlcMiniWatch364.channel(s, ChannelTools.chid(item), true);
        s.start();
    }

    public static void close(Activity a) {
        Session s = session;
        if (s != null && s.activity == a) {
            s.closed = true;
            if (s.texture != null) PreviewKeys.restore(s.texture, a);
            s.stop();
            session = null;
        }
    }
}
