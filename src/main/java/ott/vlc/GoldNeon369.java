/*
 * Full-screen startup overlay that draws the app icon, an animated glowing trail circling it, and
 * a caption. show checks the layout shape, inserts the overlay at index 4 of the root FrameLayout,
 * hides the first two children, and posts a 45-second watchdog. hide removes it but restores only
 * the background's visibility; failures remove it and restore both views. When time runs out,
 * expire moves it to index 2, stops the animation, shows a toast and switches to a retry caption.
 * The finished and expired flags let each transition run once.
 */
package ott.vlc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.one.digital.app.R;

public final class GoldNeon369 extends View {
    /**
     * Lets show detect an existing overlay and hide locate it through findViewWithTag.
     */
    private static final String TAG = "one.digital.startup.neon.100";

    private static final int BG = 0xFF00010A;
    private static final String PHRASE = "Preparando el sof\u00e1 y las palomitas\u2026";
    private static final long MAX_ANIMATION_MS = 45_000L;

    private final FrameLayout root;
    private final View originalBackground;
    private final View originalLoading;
    /**
     * Visibilities are captured before show hides the views, so dismiss can put them back.
     */
    private final int savedBackground;
    private final int savedLoading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path contour = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure;
    private final Bitmap logo;
    private final RectF logoRect = new RectF();
    private final long started = SystemClock.uptimeMillis();
    /**
     * Set once by dismiss; it makes later dismiss calls no-ops and stops drawing.
     */
    private boolean finished;
    private boolean expired;

    private final Runnable watchdog = new Runnable() {
        @Override public void run() { expire(); }
    };

    /**
     * Runs dismiss(true) on a later message-loop turn, outside the draw call that failed.
     */
    private final Runnable failed = new Runnable() {
        @Override public void run() { dismiss(true); }
    };

    public static void show(Activity activity) {
        GoldNeon369 neon = null;
        try {
            if (activity == null || activity.isFinishing()) return;
            View contentView = activity.findViewById(android.R.id.content);
            if (!(contentView instanceof ViewGroup)) return;
            ViewGroup content = (ViewGroup) contentView;
            // Any layout other than a single FrameLayout child leaves the screen untouched.
            if (content.getChildCount() != 1 || !(content.getChildAt(0) instanceof FrameLayout)) return;

            FrameLayout root = (FrameLayout) content.getChildAt(0);
            if (root.findViewWithTag(TAG) != null) return;
            // At least four children makes index 4 valid for addView. The ImageView at 0 and the
            // RelativeLayout at 1 are the views hidden below.
            if (root.getChildCount() < 4
                    || !(root.getChildAt(0) instanceof ImageView)
                    || !(root.getChildAt(1) instanceof RelativeLayout)) return;

            neon = new GoldNeon369(activity, root);
            root.addView(neon, 4, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // An exception here lands in the catch, which dismisses and restores both
            // visibilities.
            neon.originalBackground.setVisibility(View.INVISIBLE);
            neon.originalLoading.setVisibility(View.INVISIBLE);
            neon.postDelayed(neon.watchdog, MAX_ANIMATION_MS);
        } catch (Throwable ignored) {
            // If the constructor threw, neon is null and nothing has been changed yet.
            if (neon != null) neon.dismiss(true);
        }
    }

    public static void hide(Activity activity) {
        if (activity == null) return;
        try {
            View contentView = activity.findViewById(android.R.id.content);
            View view = contentView == null ? null : contentView.findViewWithTag(TAG);
            // dismiss(false) leaves the loading view invisible.
            if (view instanceof GoldNeon369) ((GoldNeon369) view).dismiss(false);
        } catch (Throwable ignored) {}
    }

    private GoldNeon369(Activity activity, FrameLayout root) {
        super(activity);
        this.root = root;
        originalBackground = root.getChildAt(0);
        originalLoading = root.getChildAt(1);
        savedBackground = originalBackground.getVisibility();
        savedLoading = originalLoading.getVisibility();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half resolution, and inScaled false skips density scaling.
        options.inSampleSize = 2;
        options.inScaled = false;
        logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ott_app_icon, options);
        if (logo == null) throw new IllegalStateException("Missing ONE DIGITAL icon");

        setTag(TAG);
        setFocusable(false);
        setClickable(false);
        setLongClickable(false);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setBackgroundColor(BG);

        // Circle in the 250-unit icon space that onDraw scales to the logo rect.
        contour.addCircle(123.3f, 121.6f, 81.7f, Path.Direction.CW);
        // Closed measure, so the length is the full circumference, about 2π × 81.7 ≈ 513.3 units.
        measure = new PathMeasure(contour, true);
        setContentDescription(PHRASE);
    }

    private void dismiss(boolean restoreLoading) {
        if (finished) return;
        finished = true;
        removeCallbacks(watchdog);
        removeCallbacks(failed);
        try {
            // The view is removed only while root is still its parent.
            if (getParent() == root) root.removeView(this);
            originalBackground.setVisibility(savedBackground);
            if (restoreLoading) originalLoading.setVisibility(savedLoading);
        } catch (Throwable ignored) {}
    }

    private void expire() {
        if (finished || expired) return;
        expired = true;
        removeCallbacks(watchdog);
        try {
            // Move the overlay down to index 2 of the root's children.
            if (getParent() == root) {
                // Re-adding at index 2 puts the overlay before the children that were at 2 and 3,
                // so they now draw over it.
                root.removeView(this);
                root.addView(this, 2, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setContentDescription("La conexi\u00f3n sigue cargando. Pulsa Atr\u00e1s y vuelve a abrir ONE DIGITAL si no contin\u00faa.");
            Toast.makeText(getContext(), "ONE DIGITAL sigue conectando. Si no avanza, vuelve a abrirla.", Toast.LENGTH_LONG).show();
            // One redraw shows the expired captions; onDraw schedules no further frames after
            // expiry.
            invalidate();
        } catch (Throwable ignored) { dismiss(true); }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers frames already queued when dismiss ran.
        if (finished) return;
        try {
            long elapsed = SystemClock.uptimeMillis() - started;
            // Fallback if the delayed watchdog has not fired. Repeated posts are harmless because
            // expire guards itself.
            if (!expired && elapsed >= MAX_ANIMATION_MS) post(watchdog);
            canvas.drawColor(BG);

            float w = getWidth();
            float h = getHeight();
            // Skips drawing before layout has given the view a size.
            if (w < 1f || h < 1f) return;

            // On 1920×1080, min(1324.8, 626.4) gives 626.4 px, centred at (960, 475.2).
            float logoSize = Math.min(w * 0.69f, h * 0.58f);
            float cx = w * 0.50f;
            float cy = h * 0.44f;
            logoRect.set(cx - logoSize / 2f, cy - logoSize / 2f, cx + logoSize / 2f, cy + logoSize / 2f);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            paint.setAlpha(255);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(logo, null, logoRect, paint);

            canvas.save();
            canvas.translate(logoRect.left, logoRect.top);
            // Maps the 250-unit path space onto the logo rect, for example 626.4 / 250 ≈ 2.506.
            float s = logoSize / 250f;
            canvas.scale(s, s);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);

            // Faint outline of the ring around the icon.
            paint.setStrokeWidth(1.6f);
            paint.setColor(0x8F39D9FF);
            canvas.drawPath(contour, paint);

            if (!expired && elapsed < MAX_ANIMATION_MS) {
                float length = measure.getLength();
                // The head loops every 2400 ms; at 3600 ms elapsed it sits at 1200/2400, half the
                // length.
                float center = (elapsed % 2400L) * length / 2400f;
                // Running tail of 12 segments, fading from head to end.
                for (int i = 11; i >= 0; i--) {
                    // Each piece is length/44 long, so twelve cover 12/44 of the ring behind the
                    // head. Counting down from 11 paints the brightest piece, i = 0, last.
                    float end = center - i * length / 44f;
                    float start = center - (i + 1) * length / 44f;
                    segment.reset();
                    // Wraps negative starts by a whole length; end may then pass length, splitting
                    // the piece across the path's start.
                    while (start < 0f) { start += length; end += length; }
                    if (end > length) {
                        // With length 500, start 480 and end 520, the pieces 480–500 and 0–20 are
                        // joined.
                        measure.getSegment(start, length, segment, true);
                        measure.getSegment(0, end - length, segment, true);
                    } else {
                        measure.getSegment(start, end, segment, true);
                    }
                    // Alpha drops from 163 at the head by 13 per step, reaching 20 at i = 11, so
                    // the floor of 7 is not hit.
                    int a = Math.max(7, 163 - i * 13);
                    // Alpha fills the top byte of a fixed RGB; three strokes, wide to thin, layer
                    // a glow around a brighter core.
                    paint.setColor((a << 24) | 0x009EFF);
                    paint.setStrokeWidth(10f);
                    canvas.drawPath(segment, paint);
                    paint.setColor((Math.min(255, a + 55) << 24) | 0x3DE4FF);
                    paint.setStrokeWidth(4.5f);
                    canvas.drawPath(segment, paint);
                    paint.setColor((Math.min(255, a + 70) << 24) | 0xD6FAFF);
                    paint.setStrokeWidth(1.7f);
                    canvas.drawPath(segment, paint);
                }
            }
            // Back to pixel coordinates for the text.
            canvas.restore();

            paint.setStyle(Paint.Style.FILL);
            paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(0xFFB3ECFF);
            float size = Math.min(h * 0.038f, w * 0.048f);
            paint.setTextSize(size);
            float maxWidth = w * 0.87f;
            String text = expired ? "La conexi\u00f3n sigue cargando." : PHRASE;
            // Scales the size down to fit 87% of the width; text 600 px wide with a 500 px limit
            // shrinks by 500/600.
            if (paint.measureText(text) > maxWidth) paint.setTextSize(size * maxWidth / paint.measureText(text));
            canvas.drawText(text, cx, cy + logoSize * 0.49f, paint);
            if (expired) {
                paint.setColor(0xFFC7C7C7);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(size * 0.72f);
                String retry = "Pulsa Atr\u00e1s y vuelve a abrir ONE DIGITAL si no contin\u00faa.";
                if (paint.measureText(retry) > maxWidth) paint.setTextSize(paint.getTextSize() * maxWidth / paint.measureText(retry));
                // The retry line sits 1.45 base text sizes below the first caption.
                canvas.drawText(retry, cx, cy + logoSize * 0.49f + size * 1.45f, paint);
            }

            // Frames continue only while animating and the window is visible, at about 20 per
            // second.
            if (!expired && elapsed < MAX_ANIMATION_MS && getWindowVisibility() == View.VISIBLE) {
                postInvalidateDelayed(50L); // about 20 FPS
            }
        } catch (Throwable ignored) {
            // Any drawing error schedules removal with both original views restored.
            post(failed);
        }
    }
}
