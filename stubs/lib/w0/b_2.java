// Stand-in for an image loader's request, which the app names by its shrunk name (w0.b_2): h() crops
// the image to fill the view, g() fits it inside, and i(view) fetches the address off the main
// thread and shows the decoded bitmap in the view, unless the view was given another request since.
package w0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class b_2 {
    static final ExecutorService IO = Executors.newFixedThreadPool(2);
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last request that each view was given. */
    static final Map<ImageView, Object> LATEST = Collections.synchronizedMap(new WeakHashMap<ImageView, Object>());

    final String url;
    /** The cache strategy; each image is fetched again. */
    public d1.b_2 u;
    ImageView.ScaleType scale;

    b_2(String url) {
        this.url = url;
    }

    public b_2 h() {
        scale = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public b_2 g() {
        scale = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public void i(final ImageView view) {
        if (scale != null) view.setScaleType(scale);
        final Object mark = new Object();
        LATEST.put(view, mark);
        IO.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap image = bitmap;
                if (image == null) return;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (LATEST.get(view) == mark) view.setImageBitmap(image);
                    }
                });
            }
        });
    }
}
