/*
 * Progress of an update download: watch shows the downloaded share of the release in the panel's
 * status line every half second while AppUpdates.downloading holds.
 */
package ott.vlc;

import android.app.Activity;

import java.util.Locale;

final class UpdateProgress99 {
    private UpdateProgress99() {}

    /** The text of the update offer, as shown. */
    static String offer(Activity a, String text) {
        return text;
    }

    static void watch(final Activity a, final Panels p, final UpdateInfo info) {
        AppUpdates.main.post(new Runnable() {
            public void run() {
                if (!AppUpdates.downloading || !p.dialog.isShowing()) return;
                long done = Math.min(UpdateDownload.target(a).length(), info.size);
                Language.set(p.status, String.format(Locale.ROOT, "Descargando %s… %d %%", info.name, done * 100 / info.size));
                AppUpdates.main.postDelayed(this, 500);
            }
        });
    }
}
