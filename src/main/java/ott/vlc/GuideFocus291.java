/*
 * Remembers, through a weak reference, the last candidate view passed while editing. Later it
 * tries to refocus that view, but only if the given dialog is showing and the view is still shown
 * and attached.
 */
package ott.vlc;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

public final class GuideFocus291 {
    /**
     * The raw WeakReference makes get() return Object, hence the instanceof check; a collected
     * view yields null, and restore returns false.
     */
    private static WeakReference lastFocused;

    public static void remember(View candidate, boolean inEdit) {
        if (inEdit && candidate != null) {
            lastFocused = new WeakReference(candidate);
        }

    }

    public static boolean restore(Dialog dialog) {
        if (dialog == null) {
            return false;
        }
        if (!dialog.isShowing()) {
            return false;
        }
        if (lastFocused == null) {
            return false;
        }
        Object previous = GuideFocus291.lastFocused.get();
        if (!(previous instanceof View)) {
            return false;
        }
        View view = (View) previous;
        if (!view.isShown()) {
            return false;
        }
        if (!view.isAttachedToWindow()) {
            return false;
        }
        // The result is requestFocus's own answer, so false also covers a view that refuses focus.
        return view.requestFocus();
    }
}
