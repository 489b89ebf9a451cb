/*
 * Decodes a bundled crest off the main thread, trims its transparent margins, keeps it in
 * LargeGuideLayout's crest cache and shows it in the view, if the view still asks for that crest.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

final class CrestLoadTask implements Runnable {
    private final String path;
    private final Context context;
    private final WeakReference<ImageView> reference;

    CrestLoadTask(String path, Context context, WeakReference<ImageView> reference) {
        this.path = path;
        this.context = context;
        this.reference = reference;
    }

    public void run() {
        Bitmap decoded;
        try (InputStream in = context.getAssets().open(path)) {
            decoded = LargeGuideLayout.trim(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            return;
        }
        if (decoded == null) return;
        LargeGuideLayout.CRESTS.put(path, decoded);
        final Bitmap crest = decoded;
        LargeGuideLayout.MAIN.post(new Runnable() {
            public void run() {
                ImageView view = reference.get();
                if (view != null && path.equals(view.getTag())) view.setImageBitmap(crest);
            }
        });
    }
}
