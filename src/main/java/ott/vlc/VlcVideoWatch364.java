/*
 * Each fullTick samples the current player at intervals of at least two seconds. sample reports a
 * stall only after four consecutive samples in which audio grew while the displayed-picture count
 * stood still. The first stall rebinds the output and toggles the video track. Later stalls start
 * restarts through VlcFullRestart364, the last one flagged true, and then recovery stops. The
 * stage counter lives on the watch object, and reset does not clear it.
 */
package ott.vlc;

import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

// Video-output watchdog for VLC Full. It watches the decoder counters and the VLC output attachment,
// rebinds when audio advances but video is stuck, then falls back to bounded restarts.
public final class VlcVideoWatch364 {
    private static final String TAG = "OTT-VLC-video364";
    private static final long SAMPLE_MS = 2000L;
    private static final int BAD_SAMPLES = 4;

    MediaPlayer player;
    int previousDisplayed;
    int previousAudio;
    int previousDecoded;
    int bad;
    long last;
    int stage;

    public static void fullTick(PlayerActivity activity) {
        try {
            if (activity.closing) return;
            VlcVideoWatch364 moduleWatch = activity.videoWatch;
            if (moduleWatch == null) { moduleWatch = new VlcVideoWatch364(); activity.videoWatch = moduleWatch; }
            // Not-ready, resuming or dragging states clear the sampling baseline, so the stall
            // count starts over afterwards.
            if (activity.ready == false || activity.resumePending || activity.dragging) { moduleWatch.reset(); return; }
            MediaPlayer moduleBack = activity.player;
            if (moduleBack == null) { moduleWatch.reset(); return; }
            SurfaceView moduleType = activity.video;
            VideoOutput.Binding moduleSeed = VideoOutput.bindings.get(activity);
            // Samples the surface from the current VideoOutput binding when one exists, else the
            // activity's own view.
            SurfaceView moduleSubject = moduleSeed != null ? moduleSeed.video : moduleType;
            if (moduleWatch.sample(moduleBack, moduleSubject)) {
                if (moduleWatch.stage == 0) {
                    moduleWatch.stage = 1; log("FULL_VIDEO_REBIND");
                    if (activity.browsing == false) bindFull(activity);
                    toggleVideo(moduleBack);
                } else if (activity.browsing == false) {
                    // Stage 1 becomes 2 and begins a restart with false, and stage 2 becomes 3 and
                    // begins one with true. Stage 3 only logs and moves to 4, after which stalls
                    // are ignored. While browsing, stages past 0 do not advance.
                    if (moduleWatch.stage < 3) { VlcFullRestart364.begin(activity, (moduleWatch.stage += 1) == 3); }
                    else if (moduleWatch.stage == 3) { moduleWatch.stage = 4; log("FULL_VIDEO_RECOVERY_EXHAUSTED"); }
                }
            }
        } catch (Exception | LinkageError e) { log("FULL_VIDEO_RECOVERY_ERROR"); }
    }

    static void bindFull(PlayerActivity activity) {
        VideoOutput.attach(activity, activity.video, activity.subs, activity.videoFrame, activity, new VlcFullFit364(activity));
    }

    public boolean sample(MediaPlayer currentPlayer, SurfaceView currentSurface) {
        try {
            if (currentPlayer == null || currentSurface == null || !currentSurface.isShown() ||
                    currentSurface.getWidth() <= 0 || currentSurface.getHeight() <= 0 ||
                    currentPlayer.isReleased() || !currentPlayer.isPlaying()) { reset(); return false; }
            long current = SystemClock.elapsedRealtime();
            // A new player, including the first sample after reset, sets the baselines to -1 and
            // skips the two-second gap; otherwise samples closer than SAMPLE_MS apart are ignored.
            if (player != currentPlayer) {
                player = currentPlayer; previousDisplayed = previousAudio = previousDecoded = -1; bad = 0;
            } else if (current - last < SAMPLE_MS) return false;
            last = current;
            IMedia.Stats stats = stats(currentPlayer);
            if (stats == null) { reset(); return false; }
            int currentDisplayed = stats.displayedPictures;
            // Played audio buffers are preferred, and decoded audio is counted while none have
            // been played.
            int currentAudio = stats.playedAbuffers > 0 ? stats.playedAbuffers : stats.decodedAudio;
            if (currentDisplayed < 0 || currentAudio < 0) { reset(); return false; }
            int currentDecoded = stats.decodedVideo;
            int oldDecoded = previousDecoded;
            previousDecoded = currentDecoded;
            int oldDisplayed = previousDisplayed;
            int oldAudio = previousAudio;
            previousDisplayed = currentDisplayed; previousAudio = currentAudio;
            // A stall needs a previous baseline, an unchanged picture count and rising audio, e.g.
            // displayed 120 to 120 while audio goes from 500 to 540.
            boolean audioAdvanced = oldDisplayed >= 0 && oldAudio >= 0 && oldDisplayed == currentDisplayed && currentAudio > oldAudio;
            // Video is still decoding into a valid, attached surface before the first picture is shown.
            boolean decodeOnly = false;
            if (audioAdvanced && currentDisplayed <= 0 && currentDecoded > oldDecoded) {
                Surface surface = currentSurface.getHolder().getSurface();
                decodeOnly = surface != null && surface.isValid() && currentPlayer.getVLCVout().areViewsAttached();
            }
            // With no decoded video, no selected video track and at most one video track, the
            // stream is treated as not yet showing video and the count resets.
            boolean immature = audioAdvanced && !decodeOnly && currentDecoded <= 0
                    && currentPlayer.getVideoTrack() < 0 && currentPlayer.getVideoTracksCount() <= 1;
            if (!audioAdvanced || decodeOnly || immature) { bad = 0; return false; }
            // Samples are at least two seconds apart, so the earliest trigger comes eight seconds
            // after the baseline sample; the count then restarts from zero.
            if (++bad >= BAD_SAMPLES) { bad = 0; return true; }
            return false;
        } catch (Exception | LinkageError e) { reset(); return false; }
    }

    public static void toggleVideo(MediaPlayer currentPlayer) {
        try {
            int trackId = currentPlayer.getVideoTrack();
            currentPlayer.setVideoTrackEnabled(false);
            // Video is disabled and the same track reselected; if no track was selected or
            // reselection fails, the track is re-enabled instead.
            if (trackId < 0 || currentPlayer.setVideoTrack(trackId) == false) currentPlayer.setVideoTrackEnabled(true);
        } catch (Exception ignored) { }
    }

    static IMedia.Stats stats(MediaPlayer currentPlayer) {
        IMedia currentMedia = currentPlayer.getMedia();
        if (currentMedia == null) return null;
        // The media reference is released in finally, even when getStats throws.
        try { return currentMedia.getStats(); } finally { currentMedia.release(); }
    }

    void reset() { player = null; bad = 0; last = 0L; }
    public static void log(String currentMessage) { Log.i(TAG, currentMessage); }
}
