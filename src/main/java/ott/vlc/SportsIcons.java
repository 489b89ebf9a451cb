/*
 * Sports artwork bundled with the app: a value "assets/PATH" shows the image at PATH of the app's
 * assets, decoded once and kept.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;

public final class SportsIcons {
    static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override protected int sizeOf(String key, Bitmap value) { return value.getByteCount(); }
    };

    private SportsIcons() {}

    public static void bind(ImageView view, String url) {
        Bitmap b = bitmap(view.getContext(), url.startsWith("assets/") ? url.substring("assets/".length()) : url);
        if (b != null) view.setImageBitmap(b);
    }

    /** The asset at that path, or null when the app has none. */
    static Bitmap bitmap(Context c, String path) {
        Bitmap b = cache.get(path);
        if (b != null) return b;
        try (InputStream in = c.getAssets().open(path)) {
            b = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (b != null) cache.put(path, b);
        return b;
    }
}
