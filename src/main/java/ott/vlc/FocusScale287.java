/* Grows a view a little while it holds the focus and brings it back to its size after. */
package ott.vlc;

import android.view.View;

public final class FocusScale287 {
    static final float FOCUSED = 1.06f;

    private FocusScale287() {}

    public static void toggle(View view, boolean focused) {
        float scale = focused ? FOCUSED : 1f;
        view.animate().cancel();
        view.animate().scaleX(scale).scaleY(scale).setDuration(120).start();
    }
}
