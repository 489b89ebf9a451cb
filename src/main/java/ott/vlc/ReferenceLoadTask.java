/*
 * Decodes the large guide's reference image (guide-large/reference.png) off the main thread; once
 * it is there, the Background views that waited for it draw again.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Decodes the bundled reference image into LargeGuideLayout.reference, then, on the main thread,
 * clears the loading flag and redraws each Background view that registered while waiting; the flag
 * and the waiting list are guarded by the LargeGuideLayout class lock.
 */
final class ReferenceLoadTask implements Runnable {
    private final Context context;

    ReferenceLoadTask(Context context) {
        this.context = context;
    }

    public void run() {
        try (InputStream in = context.getAssets().open("guide-large/reference.png")) {
            LargeGuideLayout.reference = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        // Posted even when opening or decoding fails, so the flag is still cleared and the waiting
        // views still redraw.
        LargeGuideLayout.MAIN.post(new Runnable() {
            public void run() {
                ArrayList<WeakReference<LargeGuideLayout.Background>> waiting;
                synchronized (LargeGuideLayout.class) {
                    LargeGuideLayout.referenceLoading = false;
                    // Copies and clears under the lock, then invalidates outside it.
                    waiting = new ArrayList<>(LargeGuideLayout.backgrounds);
                    LargeGuideLayout.backgrounds.clear();
                }
                for (WeakReference<LargeGuideLayout.Background> ref : waiting) {
                    LargeGuideLayout.Background view = ref.get();
                    // Views may have been collected since registering.
                    if (view != null) view.invalidate();
                }
            }
        });
    }
}
