/*
 * Binds a player's video and subtitle surfaces to its libVLC output and sizes the picture to the
 * frame: fullSize fits the video's visible size, with its sample aspect, inside the frame, and
 * hands the frame size to the output.
 */
package ott.vlc;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

import org.videolan.libvlc.interfaces.IVLCVout;

final class VideoOutput {
    static final class Binding {
        final SurfaceView video, subs;
        Binding(SurfaceView video, SurfaceView subs) { this.video = video; this.subs = subs; }
    }

    static final WeakHashMap<Activity, Binding> bindings = new WeakHashMap<Activity, Binding>();

    private VideoOutput() {}

    /** Reattaches the player's output to the surfaces; fit runs once the frame has laid out. */
    static void attach(PlayerActivity a, SurfaceView video, SurfaceView subs, FrameLayout frame,
                       IVLCVout.OnNewVideoLayoutListener layout, Runnable fit) {
        if (a.player == null) return;
        IVLCVout out = a.player.getVLCVout();
        if (out.areViewsAttached()) out.detachViews();
        out.setVideoView(video);
        out.setSubtitlesView(subs);
        out.attachViews(layout);
        bindings.put(a, new Binding(video, subs));
        frame.post(fit);
    }

    /** Forgets the binding and detaches the output. */
    static void cancel(Activity a) {
        bindings.remove(a);
        if (a instanceof PlayerActivity && ((PlayerActivity) a).player != null) {
            IVLCVout out = ((PlayerActivity) a).player.getVLCVout();
            if (out.areViewsAttached()) out.detachViews();
        }
    }

    static void fullSize(PlayerActivity a) {
        int fw = a.videoFrame.getWidth(), fh = a.videoFrame.getHeight();
        if (fw <= 0 || fh <= 0) return;
        if (a.player != null) a.player.getVLCVout().setWindowSize(fw, fh);
        int w = fw, h = fh;
        if (a.vw > 0 && a.vh > 0 && !ScreenMode.fill(a)) {
            double aspect = a.vw * (a.sn > 0 && a.sd > 0 ? (double) a.sn / a.sd : 1d) / a.vh;
            if (fw / (double) fh > aspect) w = (int) Math.round(fh * aspect); else h = (int) Math.round(fw / aspect);
        }
        // Only a new size is set: a new layout would call this again through the frame's listener.
        if (a.video.getLayoutParams().width == w && a.video.getLayoutParams().height == h) return;
        a.video.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
        a.subs.setLayoutParams(new FrameLayout.LayoutParams(w, h, Gravity.CENTER));
    }
}
