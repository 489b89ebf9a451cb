/*
 * Focus effect for remote control: in a window, the focused view grows slightly and returns to
 * its size when it loses focus. Installed once per window.
 */
package ott.vlc;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.util.WeakHashMap;

final class FocusHalo {
    private static final WeakHashMap<View, Boolean> installed = new WeakHashMap<View, Boolean>();

    private FocusHalo() {}

    static void install(Window window) {
        View decor = window.getDecorView();
        if (installed.put(decor, Boolean.TRUE) != null) return;
        decor.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            public void onGlobalFocusChanged(View old, View now) {
                if (old != null) { old.setScaleX(1f); old.setScaleY(1f); }
                if (now != null) { now.setScaleX(1.05f); now.setScaleY(1.05f); }
            }
        });
    }
}
