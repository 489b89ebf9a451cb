/*
 * The background of a menu bar tab: a rounded fill, light when the tab is the active one and dark
 * otherwise.
 */
package ott.vlc;

import android.graphics.drawable.GradientDrawable;

public final class Nav139 extends GradientDrawable {
    public Nav139(boolean active) {
        setColor(active ? 0xff278db9 : 0xff122c40);
        setStroke(1, active ? 0xff53d9ff : 0xff403426);
        setCornerRadius(50);
    }
}
