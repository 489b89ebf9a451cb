/*
 * Rotates the hero view at the front of a layout through the visible items of a NewsItems168 every
 * 8000 ms. start schedules it only when there are at least two items. Each run swaps child 0 for a
 * freshly built hero and posts itself again, until the layout is detached or empty.
 */
package ott.vlc;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public final class NewsHeroAuto220 implements Runnable {
    private final NewsVisual168.State state;
    private final LinearLayout parent;
    private final ArrayList items;
    private final String kind;
    private int index;

    public NewsHeroAuto220(NewsVisual168.State state, LinearLayout parent, ArrayList items, String kind) {
        this.state = state;
        this.parent = parent;
        this.items = items;
        this.kind = kind;
        this.index = 0;
    }

    public static void start(NewsVisual168.State state, LinearLayout parent, NewsItems168 model) {

        ArrayList<JSONObject> items = model.visible();

        if (items.size() > 1)
            parent.postDelayed(new NewsHeroAuto220(state, parent, items, model.kind), 8000);
    }

    @Override
    public void run() {

        LinearLayout p = parent;

        // Returning here without reposting ends the rotation for good.
        if (p.getWindowToken() == null || p.getChildCount() <= 0)
            return;

        // While the current hero has focus, no swap is made, but the run is still rescheduled.
        if (!p.getChildAt(0).hasFocus()) {

            ArrayList list = items;
            int count = list.size();

            if (count <= 0)
                return;

            // index starts at 0, the hero already shown, so with three items the order shown is 1,
            // 2, 0, 1 and so on.
            index = (index + 1) % count;

            JSONObject item = (JSONObject) list.get(index);

            p.removeViewAt(0);
            state.hero(p, item, kind);

            // The new hero is taken as the last child after state.hero and moved to position 0,
            // where the old one was removed.
            int incomingIndex = p.getChildCount() - 1;
            View incoming = p.getChildAt(incomingIndex);

            p.removeViewAt(incomingIndex);
            p.addView(incoming, 0);

            incoming.setAlpha(0f);
            incoming.animate().alpha(1f).setDuration(450).start();
        }

        p.postDelayed(this, 8000);
    }
}
