/*
 * The sports guide's answers to the player it opened: a failed playback is told to the user, and
 * focus returns to the guide.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

public final class SportsGuide {
    private SportsGuide() {}

    public static void playbackFailed(Activity a) {
        Toast.makeText(a, "No se pudo reproducir el evento", Toast.LENGTH_LONG).show();
    }

    public static void restorePlayerFocus(Activity a) {
        View focus = a.getCurrentFocus();
        if (focus != null) focus.requestFocus();
    }
}
