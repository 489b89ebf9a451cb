/*
 * Screen-size tuning: the scale that dialogs apply to their text and button heights.
 */
package ott.vlc;

public final class ScreenTune {
    static float dialogScale = 1f;

    private ScreenTune() {}

    public static float dialogScale() {
        return dialogScale;
    }
}
