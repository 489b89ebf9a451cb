/*
 * The search entry of the menu bar: a magnifying glass (SearchIcon190) before its text, sized to
 * the entry.
 */
package ott.vlc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public final class SearchStyle190 {
    private SearchStyle190() {}

    public static void install(Activity a) {
        View search = TopNav43.named(a, "ott43_search");
        if (!(search instanceof TextView)) return;
        TextView t = (TextView) search;
        int size = Math.max(22, (int) (t.getTextSize() * 1.2f));
        Drawable icon = t.getCompoundDrawables()[0];
        if (!(icon instanceof SearchIcon190)) icon = new SearchIcon190(t);
        icon.setBounds(0, 0, size, size);
        t.setCompoundDrawables(icon, null, null, null);
        t.setCompoundDrawablePadding(Math.max(6, size / 4));
    }
}
