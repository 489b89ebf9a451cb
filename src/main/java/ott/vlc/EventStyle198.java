/* Tells the picture layouts of a card (a row holding crests or photos) from its other layouts. */
package ott.vlc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class EventStyle198 {
    private EventStyle198() {}

    public static boolean pictures(View view) {
        if (view instanceof ImageView) return true;
        if (!(view instanceof ViewGroup)) return false;
        ViewGroup g = (ViewGroup) view;
        for (int i = 0; i < g.getChildCount(); i++) if (pictures(g.getChildAt(i))) return true;
        return false;
    }
}
