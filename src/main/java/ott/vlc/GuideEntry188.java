/*
 * Prepares an activity for the guide. It first leaves the native live section. Then, if the
 * activity is non-null and not finishing, it cancels guide playback, closes the mini player, and
 * closes the native live view on a Spark activity that has one. It also closes the live browser
 * when this activity is the bridge host, and hides the native preview.
 */
package ott.vlc;

import android.app.Activity;

import org.bitspark.android.Spark;

public final class GuideEntry188 {

    public static void enter(Activity activity) {

        // This call comes before the null and finishing check, so it also runs for a finishing or
        // null activity.
        NativeLive317.leaveSection(activity);

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Antes de entrar a la guía se cierran la reproducción, el mini reproductor y el vivo nativo.
        GuidePlayback109.cancel(activity);
        Mini101.close(activity);

        if (activity instanceof Spark) {
            Spark player = (Spark) activity;
            if (player.nativeLive != null) {
                player.closeNativeLive();
            }
        }
        if (Bridge.host.get() == activity && LiveBrowse.active()) {
            LiveBrowse.close(true);
        }
        NativePreview.hide(activity);
    }

}
