/*
 * Worker-thread half of an update check. It downloads the manifest into a cache file through
 * FeatureNet.download, reads the file back whole, decodes it as UTF-8 and parses it into
 * UpdateInfo. The outcome, either the parsed info or the caught exception, is posted to the main
 * looper as an UpdateCheckResult.
 */
package ott.vlc;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;

class UpdateCheck implements Runnable {
    private final WeakReference activityRef;
    private final Context appContext;
    private final boolean manual;

    UpdateCheck(Context appContext, WeakReference activityRef, boolean manual) {
        this.appContext = appContext;
        this.activityRef = activityRef;
        this.manual = manual;
    }

    @Override // java.lang.Runnable
    public void run() {
        UpdateInfo found = null;
        Exception failure = null;
        File tmp = new File(this.appContext.getCacheDir(), "ott-version.part");
        try {
            try {
                FeatureNet.download(AppUpdates.MANIFEST, tmp, 65536);
                // The whole file is read into one array sized from its length.
                byte[] bytes = new byte[(int) tmp.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(tmp))) {
                    in.readFully(bytes);
                }
                found = UpdateInfo.parse(new String(bytes, "UTF-8"));
            } catch (Exception e) {
                failure = e;
                tmp.delete();
            }
            // Posted on both the success and the failure path so the result runnable can clear the
            // checking flag.
            AppUpdates.main.post(new UpdateCheckResult(this, this.activityRef, failure, this.manual, found));
        } finally {
            // The temporary manifest file is removed on every exit from the outer try.
            tmp.delete();
        }
    }
}
