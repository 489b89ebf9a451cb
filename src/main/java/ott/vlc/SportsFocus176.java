/*
 * Focus rule of the guide's filter buttons (sports and day): up from them goes to the menu bar's
 * sports tab, where the guide was opened.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public final class SportsFocus176 {
    private SportsFocus176() {}

    public static void apply(Button b, String key) {
        if (!key.startsWith("sport:") && !key.startsWith("day:")) return;
        Activity a = Home43.activity(b.getContext());
        View tab = a == null ? null : TopNav43.named(a, "ott77_guide");
        if (tab != null && tab.getId() != View.NO_ID) b.setNextFocusUpId(tab.getId());
    }
}
