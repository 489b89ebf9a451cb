/*
 * Draws a club badge's crest image with its transparent margins trimmed, so crests of different
 * proportions fill the badge alike. False when the badge has no crest image, so it draws its
 * shield.
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public final class CrestRender192 {
    static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** Each crest image trimmed once, by the image; null where the image has no margin to trim. */
    static final Map<Bitmap, Bitmap> trimmed = new WeakHashMap<Bitmap, Bitmap>();

    private CrestRender192() {}

    public static boolean draw(ImageView badge, Canvas canvas) {
        Drawable d = badge.getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) return false;
        Bitmap crest = trimmed(((BitmapDrawable) d).getBitmap());
        float w = badge.getWidth() - badge.getPaddingLeft() - badge.getPaddingRight();
        float h = badge.getHeight() - badge.getPaddingTop() - badge.getPaddingBottom();
        if (w <= 0 || h <= 0) return false;
        float scale = Math.min(w / crest.getWidth(), h / crest.getHeight());
        float cw = crest.getWidth() * scale, ch = crest.getHeight() * scale;
        float left = badge.getPaddingLeft() + (w - cw) / 2f, top = badge.getPaddingTop() + (h - ch) / 2f;
        canvas.drawBitmap(crest, null, new RectF(left, top, left + cw, top + ch), paint);
        return true;
    }

    /** The crest without its transparent margins; the scan runs once an image, not at each draw. */
    static Bitmap trimmed(Bitmap source) {
        if (!trimmed.containsKey(source)) {
            Bitmap crest = LargeGuideLayout.trim(source);
            // An untrimmed crest is the source itself, which a weak key's value must not hold.
            trimmed.put(source, crest == source ? null : crest);
        }
        Bitmap crest = trimmed.get(source);
        return crest == null ? source : crest;
    }
}
