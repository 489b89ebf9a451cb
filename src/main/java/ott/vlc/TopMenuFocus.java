/*
 * Keeps the menu bar's entries restyled as the focus moves over them, and remembers the entry that
 * last had the focus in each activity, so the focus can go back to it.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class TopMenuFocus {
    static final WeakHashMap<Activity, View> last = new WeakHashMap<Activity, View>();

    private TopMenuFocus() {}

    public static void remember(Activity a, View v) {
        last.put(a, v);
    }

    /** The entry that last had the focus, or null. */
    public static View last(Activity a) {
        return last.get(a);
    }

    public static void bind(final Activity a) {
        ViewGroup bar = TopNav43.bar(a);
        if (bar == null) return;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (!child.isFocusable()) continue;
            child.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean focused) {
                    if (focused) remember(a, v);
                    GoldMenu140.refresh(v);
                }
            });
        }
    }
}
