/*
 * Builds the app's styling drawables. A bitmap atlas is decoded once from assets and cached, and
 * Art draws one cropped region of it, scaled to cover its bounds, with a rounded clip or, for
 * negative kinds, as a faded header on the right. plain makes rounded rectangles, and two state
 * lists combine them for focus, press and, in one of them, the checked state. install restyles the
 * main menu, places the shared Brand logo on a tagged image view and tints the root view. Brand
 * draws the logo_splash mipmap fitted and centered.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.one.digital.app.R;

import java.io.InputStream;

public final class Skin117 {
    public static final int DARK = 0xFF101112;
    public static final int GOLD = 0xFFE7BD69;
    /**
     * Created on the first install and reused by later calls.
     */
    static Drawable brand;
    static Bitmap atlas;

    /**
     * Cached in the static field; when opening or decoding fails, the field stays null and the
     * next call tries again.
     */
    static Bitmap atlas(Context c) {
        if (atlas == null) try {
            /* Si falta el asset, el atlas queda nulo. */
            InputStream in = c.getAssets().open("mdprime117-art.png");
            try { atlas = BitmapFactory.decodeStream(in); }
            finally { in.close(); }
        } catch (Exception ignored) { }
        return atlas;
    }

    /** Recorte del atlas; un tipo negativo dibuja la cabecera con degradado. */
    static final class Art extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Bitmap bitmap;
        final int kind;

        /**
         * The atlas is read once, at construction; if it is null then, this drawable only paints
         * the background color.
         */
        Art(Context c, int k) { bitmap = atlas(c); kind = k; }
        @Override public void draw(Canvas canvas) {
            Rect out = getBounds();
            if (out.isEmpty()) return;
            int clip = canvas.save();
            // Non-negative kinds are clipped to a rounded rectangle inset 2 px with radius 14; the
            // header is not rounded.
            if (kind >= 0) roundClip(canvas, out);
            canvas.drawColor(0xFF081826);
            if (bitmap == null) { canvas.restoreToCount(clip); return; }
            // Kind 0 and any kind above 4 use this default crop.
            Rect src = new Rect(34, 500, 345, 808);
            if (kind < 0) src.set(650, 90, 1672, 495);
            else if (kind == 1) src.set(362, 500, 668, 808);
            else if (kind == 2) src.set(690, 500, 986, 808);
            else if (kind == 3) src.set(1007, 500, 1310, 808);
            else if (kind == 4) src.set(1330, 500, 1636, 808);
            Rect target = new Rect(out);
            // The header picture fills only the right three fifths; for bounds 1000 wide it starts
            // 400 px from the left.
            if (kind < 0) target.left += target.width() * 2 / 5;
            // Cover scaling uses the larger ratio so the crop fills the target, and clipRect trims
            // the overflow. A 600x300 target with the 1022x405 header crop gives ratios 0.587 and
            // 0.741, so a centered 757x300 image with the sides cut.
            float scale = Math.max(target.width() / (float) src.width(),
                    target.height() / (float) src.height());
            android.graphics.RectF dest = new android.graphics.RectF(
                    target.exactCenterX() - src.width() * scale / 2,
                    target.exactCenterY() - src.height() * scale / 2,
                    target.exactCenterX() + src.width() * scale / 2,
                    target.exactCenterY() + src.height() * scale / 2);
            int inner = canvas.save();
            canvas.clipRect(target);
            canvas.drawBitmap(bitmap, src, dest, paint);
            // The fade spans the second to third fifth of the full bounds, so from 400 to 600 in a
            // 1000 px header, running from the opaque background color to transparent over the
            // picture's left edge.
            if (kind < 0) fade(canvas, getBounds());
            canvas.restoreToCount(inner);
            // Restored innermost first, which also undoes the rounded clip.
            canvas.restoreToCount(clip);
        }
        private static void fade(Canvas c, Rect b) {
            GradientDrawable g = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[] { 0xFF081826, 0 });
            int w = b.width() / 5, left = b.left + w * 2;
            g.setBounds(left, b.top, left + w, b.bottom);
            g.draw(c);
        }
        private static void roundClip(Canvas c, Rect r) {
            android.graphics.RectF o = new android.graphics.RectF(r);
            o.inset(2f, 2f);
            Path p = new Path();
            p.addRoundRect(o, 14f, 14f, Path.Direction.CW);
            c.clipPath(p);
        }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        @Override public void setAlpha(int a) { paint.setAlpha(a); }
        @Override public void setColorFilter(ColorFilter f) { paint.setColorFilter(f); }
    }

    /** Rectángulo redondeado con relleno y borde de 2 px. */
    static GradientDrawable plain(int fill, int stroke) {
        GradientDrawable g = new GradientDrawable();
        g.setColor(fill);
        g.setCornerRadius(14f);
        g.setStroke(2, stroke);
        return g;
    }

    /**
     * A state list uses the first entry whose states all match, so focus wins over press and
     * checked; the empty set is the fallback.
     */
    public static StateListDrawable background() {
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[] { android.R.attr.state_focused }, plain(0xFF443722, 0xFF53D9FF));
        state.addState(new int[] { android.R.attr.state_pressed }, plain(0xFF564224, 0xFF53D9FF));
        state.addState(new int[] { android.R.attr.state_checked }, plain(0xFF443722, 0xFF53D9FF));
        state.addState(new int[] { }, plain(0xFF11293B, 0xFF315168));
        return state;
    }

    /** Igual que {@link #background()} pero sin estado marcado. */
    public static StateListDrawable menuBackground() {
        StateListDrawable state = new StateListDrawable();
        state.addState(new int[] { android.R.attr.state_focused }, plain(0xFF443722, 0xFF53D9FF));
        state.addState(new int[] { android.R.attr.state_pressed }, plain(0xFF564224, 0xFF53D9FF));
        state.addState(new int[] { }, plain(0xFF11293B, 0xFF315168));
        return state;
    }

    public static void install(Activity a) {
        // Each focusable child of the menu container is restyled through GoldMenu140.
        View view = a.findViewById(R.id.main_rb);
        if (view instanceof ViewGroup) {
            view.setBackgroundColor(0xF5102134);
            ViewGroup menu = (ViewGroup) view;
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (child.isFocusable()) GoldMenu140.refresh(child);
            }
            View brandIcon = menu.findViewWithTag("ott43_brand_icon");
            if (brandIcon instanceof ImageView) {
                if (brand == null) brand = new Brand(a);
                ImageView brandView = (ImageView) brandIcon;
                Drawable drawable = brand;
                // The logo replaces both the view's background and its image.
                brandView.setBackgroundDrawable(null);
                brandView.setImageDrawable(drawable);
            }
        }
        // The root id is looked up by name at runtime; the null check skips the tint when no such
        // view is found.
        int rootId = a.getResources().getIdentifier("root", "id", a.getPackageName());
        View root = a.findViewById(rootId);
        if (root != null) root.setBackgroundColor(0xFF081624);
    }

    /** Logotipo logo_splash escalado sin deformar y centrado. */
    static final class Brand extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Bitmap logo;
        Brand(Context c) {
            int id = c.getResources().getIdentifier("logo_splash", "mipmap",
                    c.getPackageName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of each dimension, one sixteenth of the pixels.
            options.inSampleSize = 4;
            logo = BitmapFactory.decodeResource(c.getResources(), id, options);
        }
        @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
        @Override public void setColorFilter(ColorFilter filter) { paint.setColorFilter(filter); }
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        @Override public void draw(Canvas canvas) {
            // A null logo, when decoding returned nothing, draws nothing.
            if (logo == null) return;
            Rect b = getBounds();
            if (b.isEmpty()) return;
            // Fit scaling takes the smaller ratio; 200x100 bounds with a 300x100 logo give scale
            // 0.667, drawn 200x66.7 and centered vertically.
            float scale = Math.min((float) b.width() / logo.getWidth(),
                    (float) b.height() / logo.getHeight());
            float w = logo.getWidth() * scale;
            float h = logo.getHeight() * scale;
            float cx = b.exactCenterX(), cy = b.exactCenterY();
            canvas.drawBitmap(logo, null, new RectF(cx - w / 2, cy - h / 2,
                    cx + w / 2, cy + h / 2), paint);
        }
    }
}
