/*
 * A playback failure that the guide did not take: the first one restarts the player with software
 * decoding, a second one tells the user and closes the player.
 */
package ott.vlc;

import android.widget.Toast;

import java.util.WeakHashMap;

final class Recovery {
    private static final WeakHashMap<PlayerActivity, Boolean> restarted = new WeakHashMap<PlayerActivity, Boolean>();

    private Recovery() {}

    static void failed(PlayerActivity a) {
        if (a.closing || a.isFinishing()) return;
        if (restarted.put(a, Boolean.TRUE) == null && a.player != null) {
            Health.event("PLAYER_RECOVERY");
            VlcFullRestart364.begin(a, true);
            return;
        }
        Toast.makeText(a, "No se pudo reproducir este contenido", Toast.LENGTH_LONG).show();
        a.finish();
    }
}
