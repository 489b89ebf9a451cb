/*
 * Adds a competition label and event artwork on top of FrameLayout cards built from JSON guide
 * rows, and keeps that artwork current. apply records a Binding per container in a weak map and
 * adds the label. update asks LiveGuide197.art for artwork and loads it into an overlay ImageView.
 * A single main-thread tick, started by start, refreshes the visible containers every 10 s, or
 * every 1.5 s while some lack artwork, and stops once none are visible. updated runs one immediate
 * pass over the visible containers.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public final class EventStyle204 {
    static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keys are weak, so bindings vanish once their containers are collected; state.label and
     * state.image are weak references as well.
     */
    static final WeakHashMap<FrameLayout, Binding> views = new WeakHashMap<>();
    /**
     * True while a tick is scheduled, so start never queues a second chain. The tick clears it on
     * entry and sets it again only when it reschedules.
     */
    static boolean ticking;
    static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticking = false;
            boolean keep = false;
            long delay = 10000;
            HashSet<String> missing = new HashSet<>();
            // Iterates over a snapshot copy of the map entries.
            for (java.util.Map.Entry<FrameLayout, Binding> entry : new ArrayList<>(views.entrySet())) {
                FrameLayout view = entry.getKey();
                Binding state = entry.getValue();
                // Detached or hidden containers are skipped and do not keep the tick alive.
                if (view == null || !visible(view)) {
                    continue;
                }
                keep = true;
                update(view, state);
                if (state.url.isEmpty()) {
                    // Keys of rows still without artwork are collected and passed to
                    // LiveGuide197.visible in one batch. retries grows on every such tick, so
                    // after 8 of them that container no longer shortens the delay.
                    missing.add(LiveIdentity197.key("", state.row));
                    // Retry sooner while artwork is still missing, up to 8 times.
                    if (state.retries++ < 8) {
                        delay = 1500;
                    }
                }
            }
            if (!missing.isEmpty()) {
                LiveGuide197.visible(missing);
            }
            // With no visible container the chain ends. start restarts it, for example when a
            // bound container is reattached.
            if (keep) {
                ticking = true;
                main.postDelayed(this, delay);
            }
        }
    };

    static String label(JSONObject row) {
        // Competition takes precedence, and sport is used only when competition is blank. The
        // result is trimmed and uppercased with Spanish locale rules.
        String value = row.optString("competition").trim();
        if (value.isEmpty()) {
            value = row.optString("sport");
        }
        return value.trim().toUpperCase(new Locale("es", "ES"));
    }

    static boolean visible(FrameLayout view) {
        // A container counts as visible only when it is attached to a window and shown along with
        // all its ancestors.
        return view.getWindowToken() != null && view.isShown();
    }

    static void decorate(View view) {
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        view.setClickable(false);
        // Value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip these
        // overlays. Because they are also unfocusable and unclickable, input goes to the card
        // beneath.
        view.setImportantForAccessibility(2);
    }

    public static void apply(FrameLayout container, JSONObject row, boolean hero) {
        if (container == null || row == null) {
            return;
        }
        try {
            Binding existing = views.get(container);
            String newKey = LiveIdentity197.key("", row);
            // Same row identity and same hero mode: the existing overlays are kept and only the
            // artwork is refreshed.
            if (existing != null && newKey.equals(LiveIdentity197.key("", existing.row))
                    && existing.hero == hero) {
                update(container, existing);
                return;
            }
            ImageView oldImage = existing == null || existing.image == null ? null : existing.image.get();
            TextView oldLabel = existing == null || existing.label == null ? null : existing.label.get();
            if (oldImage != null) {
                container.removeView(oldImage);
            }
            if (oldLabel != null) {
                container.removeView(oldLabel);
            }
            if (existing != null) {
                container.removeOnLayoutChangeListener(existing.layout);
                container.removeOnAttachStateChangeListener(existing.attach);
            }
            // Stores a copy of the row, made by a round trip through toString, with the art date
            // added under "_artDate217". Later changes to the caller's JSONObject therefore do not
            // reach the binding.
            Binding state = new Binding(new JSONObject(row.toString())
                    .put("_artDate217", LiveGuide197.date(row)), hero);
            views.put(container, state);

            TextView text = new TextView(container.getContext());
            text.setText(label(row));
            text.setTextColor(0xFF83DCFF);
            text.setGravity(Gravity.CENTER);
            text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            decorate(text);
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(0xEE0B0F17);
            pill.setCornerRadius(6f);
            pill.setStroke(1, 0xFF24546D);
            text.setBackground(pill);
            state.label = new WeakReference<>(text);
            // Added at 1×1 pixels; place sets the real size once the container has dimensions.
            container.addView(text, new FrameLayout.LayoutParams(1, 1));
            container.addOnLayoutChangeListener(state.layout = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A newer apply removes the listeners of the Binding it replaces; this
                    // identity check makes them do nothing once a newer Binding has replaced
                    // theirs.
                    if (views.get(container) != state) {
                        return;
                    }
                    place(container, state);
                }
            });
            container.addOnAttachStateChangeListener(state.attach = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (views.get(container) == state) {
                        update(container, state);
                        start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            place(container, state);
            update(container, state);
            start();
        } catch (Exception ignored) {
        }
    }

    static void place(FrameLayout container, Binding state) {
        TextView text = state.label == null ? null : state.label.get();
        int width = container.getWidth();
        int height = container.getHeight();
        if (text == null || width <= 0 || height <= 0) {
            return;
        }
        // Example for a 400×200 non-hero card: left 14, right 386, top 4, label 372×27 px, text
        // size min(12, 18.8) = 12 px. Hero cards start the label at 55% of the width.
        int left = (int) (width * (state.hero ? 0.55 : 0.035));
        int right = (int) (width * 0.965);
        int top = (int) (height * 0.022);
        int labelHeight = Math.max(18, (int) (height * 0.135));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.max(1, right - left), labelHeight);
        params.leftMargin = left;
        params.topMargin = Math.max(2, top);
        text.setLayoutParams(params);
        text.setPadding(6, 0, 6, 0);
        // Text size never drops below 10 px, however small the card.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(10f,
                Math.min(height * 0.060f, width * (state.hero ? 0.025f : 0.047f))));
    }

    static void cleanup(FrameLayout container, Binding state, ImageView image) {
        TextView label = state.label == null ? null : state.label.get();
        if (label != null) {
            label.setVisibility(View.GONE);
        }
        // Walks backwards so that removeViewAt does not shift children not yet visited.
        for (int index = container.getChildCount() - 1; index >= 0; index--) {
            View child = container.getChildAt(index);
            if (child == image || child == label) {
                continue;
            }
            // Other ImageViews and plain View children are hidden, not removed, while
            // LinearLayouts that EventStyle198.pictures accepts are removed.
            if (child instanceof ImageView || child.getClass() == View.class) {
                child.setVisibility(View.INVISIBLE);
            }
            if (child instanceof LinearLayout && EventStyle198.pictures(child)) {
                container.removeViewAt(index);
            }
        }
    }

    static void update(FrameLayout container, Binding state) {
        try {
            JSONObject row = LiveGuide197.art(state.row, state.hero);
            // No artwork: art returned the same row object, or did not flag the row with
            // "_eventArt197".
            if (row == state.row || !row.optBoolean("_eventArt197")) {
                return;
            }
            String url = row.optString("image");
            // With an unchanged URL nothing reloads, so repeated ticks do no image work.
            if (url.equals(state.url)) {
                return;
            }
            ImageView image = state.image == null ? null : state.image.get();
            if (image == null) {
                image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                decorate(image);
                // Insert above the last existing ImageView.
                int insert = 0;
                for (int index = 0; index < container.getChildCount(); index++) {
                    if (container.getChildAt(index) instanceof ImageView) {
                        insert = index + 1;
                    }
                }
                // -1 is MATCH_PARENT, so the artwork fills the card. With children [ImageView,
                // View, ImageView, TextView], insert is 3.
                container.addView(image, insert, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                state.image = new WeakReference<>(image);
            }
            ImageView output = image;
            // url is recorded before the load, so later ticks do not reload the same URL even if
            // this load fails.
            state.url = url;
            if ("eventboard".equals(row.optString("_artKind197"))) {
                // previous is kept so the listener can tell when the loader has replaced the
                // drawable.
                final Drawable previous = output.getDrawable();
                // Once the new artwork is drawn, hide the views it replaces.
                output.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Stops listening once this binding has been replaced or a newer URL has
                        // been set.
                        if (views.get(container) != state || !url.equals(state.url)) {
                            if (output.getViewTreeObserver().isAlive()) {
                                output.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            return true;
                        }
                        Drawable current = output.getDrawable();
                        // The listener stays registered until a drawable different from previous
                        // appears; returning true never blocks the draw.
                        if (current != null && current != previous) {
                            cleanup(container, state, output);
                            if (output.getViewTreeObserver().isAlive()) {
                                output.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                        }
                        return true;
                    }
                });
            }
            Art139.load(container.getContext(), url, output);
        } catch (Exception ignored) {
        }
    }

    static void start() {
        if (ticking) {
            return;
        }
        ticking = true;
        // The first tick runs 1.5 s after start.
        main.postDelayed(tick, 1500);
    }

    public static void updated() {
        // Posted to the main thread, so callers on any thread can use it while views are only
        // touched there.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (java.util.Map.Entry<FrameLayout, Binding> entry : new ArrayList<>(views.entrySet())) {
                    FrameLayout view = entry.getKey();
                    if (view != null && visible(view)) {
                        update(view, entry.getValue());
                    }
                }
            }
        });
    }

    static final class Binding {
        JSONObject row;
        boolean hero;
        /**
         * Stays empty until artwork is assigned; the tick treats "" as missing artwork.
         */
        String url = "";
        /**
         * Counts ticks spent without artwork. It is never reset for this Binding, but apply
         * creates a new Binding starting at 0 when the row changes.
         */
        int retries;
        WeakReference<ImageView> image;
        WeakReference<TextView> label;
        View.OnLayoutChangeListener layout;
        View.OnAttachStateChangeListener attach;

        Binding(JSONObject row, boolean hero) {
            this.row = row;
            this.hero = hero;
        }
    }
}
