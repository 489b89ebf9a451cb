/*
 * Gives a menu bar entry its look for its state: a gold fill while it has the focus, the Nav139
 * fill of an active or inactive tab otherwise (the search entry keeps TopNav43's search style), and
 * text that stays readable on that fill.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public final class GoldMenu140 {
    private GoldMenu140() {}

    public static void refresh(View v) {
        Activity a = Home43.activity(v.getContext());
        if (a == null || !v.isFocusable()) return;
        boolean active = TopNav43.isActive(a, v);
        if ("ott43_search".equals(v.getTag())) {
            v.setBackground(TopNav43.searchStyle());
        } else if (v.isFocused()) {
            v.setBackground(Home43.round(0xffe4b358, 0xffffde8c, 3, 50));
        } else {
            v.setBackground(TopNav43.style(active));
        }
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(v.isFocused() ? 0xff07101d : active ? 0xffffffff : 0xffd6e8f1);
        }
    }
}
