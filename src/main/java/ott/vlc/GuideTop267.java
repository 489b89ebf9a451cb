/*
 * A background drawable that stretches a header image across the host's width and into a top band
 * of limited height. apply installs it on the host shell with a band of 350 units converted by
 * host.px, and sets a static flag. active reports that flag and clear resets it.
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Lienzo nativo: imagen de cabecera escalada a la banda superior. */
public final class GuideTop267 extends Drawable {
    private static boolean active;
    private final Bitmap bitmap;
    private final int band;
    private final Paint paint;

    public GuideTop267(Bitmap image, int crop) {
        bitmap = image;
        band = crop;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public static void apply(Sports144.Ui host, Bitmap image) {
        // The band height is converted through host.px so it scales with the host's density
        // handling.
        host.shell.setBackground(new GuideTop267(image, host.px(350.0F)));
        active = true;
    }

    public static boolean active() {
        return active;
    }

    public static void clear() {
        active = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) return;
        // The whole bitmap is the source, so the image is stretched to fit the target without
        // cropping or keeping its aspect ratio.
        Rect bounds = getBounds(), source = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // With bounds of 1920×1080 and a band of 525, the target is 1920×525. Bounds shorter than
        // the band shrink the target to the bounds' height.
        int width = bounds.width(), height = Math.min(bounds.height(), band);
        if (height <= 0 || width <= 0) return;
        Rect target = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, source, target, paint);
        Paint clear = new Paint();
        clear.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, width, band, clear);
    }

    @Override
    public void setAlpha(int a) {
        paint.setAlpha(a);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because nothing is drawn below the band.
        return PixelFormat.TRANSLUCENT;
    }
}
