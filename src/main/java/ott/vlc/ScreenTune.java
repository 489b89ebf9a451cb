/*
 * Screen-size tuning: the scale that dialogs apply to their text and button heights.
 */
package ott.vlc;

import android.view.View;

public final class ScreenTune {
    static float dialogScale = 1f;

    private ScreenTune() {}

    /** Tunes the scale to the size of the screen that shows root: 1 up to 960 dp wide, larger beyond. */
    public static void bind(View root) {
        dialogScale = Math.max(1f, root.getResources().getConfiguration().screenWidthDp / 960f);
    }

    public static float dialogScale() {
        return dialogScale;
    }
}
