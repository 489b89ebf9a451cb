/*
 * Shows the menu bar again after a sheet or the player covered the screen, in the look of the
 * current selection.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

public final class MenuRestore179 {
    private MenuRestore179() {}

    public static void show(Activity a) {
        View bar = TopNav43.bar(a);
        if (bar == null) return;
        bar.setVisibility(View.VISIBLE);
        TopNav43.install(a);
    }
}
