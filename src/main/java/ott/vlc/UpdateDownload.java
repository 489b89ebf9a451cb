/*
 * Worker-thread half of an update download: fetches the release file into the cache, at most its
 * announced size, and validates it. The main looper then clears AppUpdates.downloading, closes the
 * progress panel and offers the install, or reports the failure.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.lang.ref.WeakReference;

class UpdateDownload implements Runnable {
    private final Context appContext;
    private final UpdateInfo info;
    private final Panels panel;
    private final WeakReference<Activity> activityRef;

    UpdateDownload(Context appContext, UpdateInfo info, Panels panel, WeakReference<Activity> activityRef) {
        this.appContext = appContext;
        this.info = info;
        this.panel = panel;
        this.activityRef = activityRef;
    }

    /** The file the release is downloaded to; UpdateProgress99 reads its length. */
    static File target(Context c) {
        return new File(c.getCacheDir(), "ott-update.apk");
    }

    @Override
    public void run() {
        final File f = target(appContext);
        Exception failure = null;
        try {
            FeatureNet.download(info.url, f, info.size);
            AppUpdates.validate(appContext, f, info);
        } catch (Exception e) {
            failure = e;
            f.delete();
        }
        final Exception result = failure;
        AppUpdates.main.post(new Runnable() {
            public void run() {
                AppUpdates.downloading = false;
                if (panel.dialog.isShowing()) panel.dialog.dismiss();
                Activity a = activityRef.get();
                if (a == null || a.isFinishing()) return;
                if (result == null) AppUpdates.ready(a, f, info);
                else AppUpdates.message(a, "Actualización", "No se pudo descargar o verificar la actualización.");
            }
        });
    }
}
