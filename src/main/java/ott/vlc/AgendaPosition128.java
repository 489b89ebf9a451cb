/*
 * Keeps the guide's place across a rebuild: the last event card to fall back on, and the scroll
 * offset put back once the new layout is measured.
 */
package ott.vlc;

import android.view.View;
import android.widget.ScrollView;

import java.util.Map;

public final class AgendaPosition128 {
    private AgendaPosition128() {}

    /** The last event card in build order, or null. */
    public static View lastEvent(Map<String, View> focus) {
        View last = null;
        for (Map.Entry<String, View> e : focus.entrySet()) if (e.getKey().startsWith("event:")) last = e.getValue();
        return last;
    }

    public static void restore(final ScrollView scroll, final int y) {
        scroll.post(new Runnable() {
            public void run() {
                scroll.scrollTo(0, y);
            }
        });
    }
}
