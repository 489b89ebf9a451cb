/*
 * When the bar is refreshed and nothing on the screen has the focus (after a screen change or on
 * return from the player), the focus goes back to the bar's entry that had it last, or to the
 * active tab.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

public final class ResumeMenu48 {
    private ResumeMenu48() {}

    public static void install(Activity a) {
        if (a.getCurrentFocus() != null || TopNav43.bar(a) == null) return;
        View last = TopMenuFocus.last(a);
        if (last != null && last.isShown() && last.requestFocus()) return;
        TopNav43.focusSelected(a);
    }
}
