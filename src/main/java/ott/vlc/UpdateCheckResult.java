/*
 * Main-thread continuation of an update check that clears AppUpdates.checking and then returns
 * silently if the activity is gone or finishing. Failures and up-to-date results produce a message
 * only for manual checks. A newer version is always offered on a manual check, but automatically
 * only when the activity has focus, no Bridge is active and UpdateNotice368 has not seen this
 * version; each shown offer is then remembered.
 */
package ott.vlc;

import android.app.Activity;

import java.lang.ref.WeakReference;

class UpdateCheckResult implements Runnable {
    private final UpdateCheck owner;
    private final WeakReference activityRef;
    private final Exception failure;
    private final UpdateInfo info;
    private final boolean manual;

    UpdateCheckResult(UpdateCheck task, WeakReference activityRef, Exception failure, boolean manual, UpdateInfo info) {
        this.owner = task;
        this.activityRef = activityRef;
        this.failure = failure;
        this.manual = manual;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Cleared before the activity test so a later check can start even when this result is
        // dropped.
        AppUpdates.checking = false;
        Activity a = (Activity) this.activityRef.get();
        if (a == null || a.isFinishing()) {
            return;
        }
        if (this.failure != null) {
            if (this.manual) {
                AppUpdates.message(a, "Actualizaciones", "No se pudo consultar tu servidor. Comprueba la conexión y que version.json esté publicado.");
                return;
            }
            return;
        }
        try {
            // A manifest code at or below the installed versionCode means no update; if the
            // installed version cannot be read, the result is dropped silently.
            if (this.info.code <= AppUpdates.version(a)) {
                if (this.manual) {
                    AppUpdates.message(a, "App actualizada", "Ya tienes la última versión disponible.");
                    return;
                }
                return;
            }
        } catch (Exception e) {
            return;
        }
        if (!this.manual) {
            boolean foreground = a.hasWindowFocus() && !Bridge.active && !UpdateNotice368.seen(a, this.info);
            if (foreground) {
                UpdateInfo fresh = this.info;
                AppUpdates.offer(a, fresh);
                UpdateNotice368.remember(a, fresh);
            }
        } else {
            UpdateInfo fresh2 = this.info;
            AppUpdates.offer(a, fresh2);
            UpdateNotice368.remember(a, fresh2);
        }
    }
}
