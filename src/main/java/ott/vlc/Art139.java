/*
 * Starts an image request for a URL and passes it an ImageView, returning at once for null or
 * empty URLs. Any exception raised while building or starting the request is caught and dropped,
 * so callers never see a failure.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class Art139 {

    public static void load(Context c, String url, ImageView v) {
        if (url == null || url.isEmpty()) return;
        try {
            RequestBuilder<Drawable> request = Glide.with(c).load(url);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            request.centerCrop();
            request.into(v);
        } catch (Exception ignore) {
        }
    }

    public static void loadFull(Context c, String url, ImageView v) {
        if (url == null || url.isEmpty()) return;
        try {
            RequestBuilder<Drawable> request = Glide.with(c).load(url);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Differs from load only in calling fitCenter() here instead of centerCrop() before into(v).
            request.fitCenter();
            request.into(v);
        } catch (Exception ignore) {
        }
    }

}
