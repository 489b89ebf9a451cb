/*
 * Draws a magnifying-glass shape, a stroked circle with a round-capped handle line, sized to the
 * drawable's bounds. Its color depends on whether the owning view is focused or pressed. Every
 * drawable state change invalidates it, so the next draw reads the view's flags again.
 */
package ott.vlc;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

/** Lightweight vector search icon. */
public final class SearchIcon190 extends Drawable {
    /**
     * Weakly held: once the view has been collected, get returns null and draw falls back to the
     * inactive color.
     */
    final WeakReference<View> owner;
    final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    SearchIcon190(View owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange, which triggers
        // the redraw.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        View view = owner.get();
        boolean active = view != null && (view.isFocused() || view.isPressed());
        pen.setColor(active ? 0xFF080F1A : 0xFFE9F5FA);
        pen.setStyle(Paint.Style.STROKE);
        float width = getBounds().width();
        float height = getBounds().height();
        // Stroke is 7.5% of the width but never under 2 px; width 20 gives 1.5, raised to 2, and
        // width 40 gives 3.
        pen.setStrokeWidth(Math.max(2f, width * .075f));
        pen.setStrokeCap(Paint.Cap.ROUND);
        // The lens centre sits at 43% across and 41% down, and the radius is a quarter of the
        // shorter side; 40x40 bounds give a centre 17.2, 16.4 from the top-left corner and radius
        // 10.
        float cx = getBounds().left + width * .43f;
        float cy = getBounds().top + height * .41f;
        float radius = Math.min(width, height) * .25f;
        canvas.drawCircle(cx, cy, radius, pen);
        // The handle starts 0.7 radius along each axis from the centre, which is about one radius
        // out on the diagonal, so it begins at the rim and runs to 83% across and 82% down.
        canvas.drawLine(cx + radius * .7f, cy + radius * .7f,
                getBounds().left + width * .83f, getBounds().top + height * .82f, pen);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        pen.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        pen.setColorFilter(filter);
    }
}
