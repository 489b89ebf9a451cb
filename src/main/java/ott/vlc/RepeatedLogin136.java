/*
 * One playback per account: a player that comes to the front takes the account's playback, and
 * an older player still open is refused and closed, with a notice on the new one.
 */
package ott.vlc;

import java.lang.ref.WeakReference;

final class RepeatedLogin136 {
    private static WeakReference<PlayerActivity> current = new WeakReference<PlayerActivity>(null);

    private RepeatedLogin136() {}

    static void bind(PlayerActivity a) {
        PlayerActivity old = current.get();
        if (old != null && old != a && !old.isFinishing()) {
            old.repeatedLogin = true;
            old.finish();
            NoticeOverlay.post("La reproducción anterior se cerró: tu cuenta reproduce aquí.");
        }
        current = new WeakReference<PlayerActivity>(a);
    }

    static void clear(PlayerActivity a) {
        if (current.get() == a) current = new WeakReference<PlayerActivity>(null);
    }
}
