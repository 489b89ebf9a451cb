/*
 * Defers building each card's picture until its frame is actually on screen. slot creates an empty
 * frame and records it with its guide in an insertion-ordered map. While the anchor is attached, a
 * pre-draw listener walks the map before each draw, fills every visible frame with
 * LargeGuideLayout.picture and drops it from the map. The listener is removed once the map empties
 * or the anchor detaches.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Carga la imagen de cada tarjeta recién cuando su hueco queda visible en pantalla.
 */
final class GuideCardArt315 implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

    private final Sports144.Ui ui;

    /**
     * LinkedHashMap keeps insertion order, so frames that become visible together are filled in
     * the order their slots were created.
     */
    private final LinkedHashMap<FrameLayout, JSONObject> pending = new LinkedHashMap<>();

    private final Rect visible = new Rect();

    private ViewTreeObserver observer;

    GuideCardArt315(Sports144.Ui ui, View anchor) {

        this.ui = ui;

        anchor.addOnAttachStateChangeListener(this);

        // Attaching to the window does not call back for an attachment that already happened, so
        // the callback is invoked directly to start listening.
        if (anchor.isAttachedToWindow()) {

            onViewAttachedToWindow(anchor);
        }

    }

    FrameLayout slot(JSONObject guide) {

        Activity activity = ui.activity;

        FrameLayout frame = new FrameLayout(activity);

        pending.put(frame, guide);

        return frame;
    }

    @Override
    public void onViewAttachedToWindow(View view) {

        observer = view.getViewTreeObserver();

        observer.addOnPreDrawListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {

        stop();

    }

    @Override
    public boolean onPreDraw() {

        Iterator<Map.Entry<FrameLayout, JSONObject>> iterator =
                pending.entrySet().iterator();

        while (iterator.hasNext()) {

            Map.Entry<FrameLayout, JSONObject> item =
                    iterator.next();

            FrameLayout frame = item.getKey();

            // getGlobalVisibleRect returns false when no part of the frame lies in the visible
            // area, so off-screen frames stay pending for a later pass.
            if (!frame.isShown()
                    || !frame.getGlobalVisibleRect(visible)) {

                continue;
            }

            JSONObject guide = item.getValue();

            // Removing through the iterator allows changing the map mid-walk without a
            // ConcurrentModificationException.
            iterator.remove();

            View picture = LargeGuideLayout.picture(ui, guide, false);

            frame.addView(
                    picture,
                    new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            );

        }

        if (pending.isEmpty()) {

            stop();
        }

        // Returning true lets the current draw proceed.
        return true;

    }

    private void stop() {

        ViewTreeObserver current = observer;

        observer = null;

        // isAlive is checked because removing a listener from a dead ViewTreeObserver throws
        // IllegalStateException.
        if (current != null && current.isAlive()) {

            current.removeOnPreDrawListener(this);
        }

    }

}
