/*
 * Moves focus from the L1 group lists up to the horizontally nearest top-bar item on DPAD_UP, and
 * clears the background of L1 labels. key treats each press as a gesture. The first down event
 * picks the target and arms the activity. Repeats and the matching up are then consumed only while
 * armed, so the rest of that press does not reach default handling.
 */
package ott.vlc;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.one.digital.app.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

/** Lleva el foco desde las listas L1 al elemento más cercano de la barra superior. */
public final class CinemaUp13 {
    /**
     * Weak keys let finished activities drop out of the map.
     */
    private static final WeakHashMap<Activity, Boolean> armed =
            new WeakHashMap<Activity, Boolean>();

    public static boolean key(Activity activity, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) return false;
        // Key-up ends the gesture, and returns true only if this class handled the matching down.
        if (event.getAction() == KeyEvent.ACTION_UP) return armed.remove(activity) != null;
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (event.getRepeatCount() != 0) return armed.containsKey(activity);
        // Clears a stale flag from a previous press before deciding.
        armed.remove(activity);
        // Con el reproductor a pantalla completa el evento sigue su curso normal.
        Mini101.Session playback = Mini101.session;
        if (playback != null && playback.activity == activity && playback.flow.full) return false;

        View focus = activity.getCurrentFocus();
        if (focus == null) return false;
        View group = activity.findViewById(R.id.groupL1_rview);
        View vertical = activity.findViewById(R.id.groupL1_rview_v);
        boolean inside = (group != null && group.isShown() && TopNav43.inside(focus, group))
                || (vertical != null && vertical.isShown() && TopNav43.inside(focus, vertical));
        if (!inside) return false;
        View target = target(activity, focus);
        if (target == null || !target.requestFocus()) return false;
        // Arms only after focus has actually moved; otherwise the event falls through.
        armed.put(activity, Boolean.TRUE);
        return true;
    }

    /** Quita el fondo de las etiquetas L1. */
    public static void style(RecyclerView.ViewHolder holder) {
        View root = holder.itemView;
        View horizontal = root.findViewById(R.id.group_l1_name);
        if (horizontal != null) horizontal.setBackgroundColor(Color.TRANSPARENT);
        View vertical = root.findViewById(R.id.group_l1_v_name);
        if (vertical != null) vertical.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Elige el elemento de la barra superior más cercano en horizontal a la vista dada. */
    static View target(Activity activity, View from) {
        // Compares horizontal centers only. For example, with the source centered at x 400 and
        // items centered at 300 and 520, the gaps are 100 and 120, so the first item wins. On a
        // tie the earlier item is kept. Hidden, disabled and zero-width items are skipped, and
        // null means there is no candidate.
        View best = null;
        ArrayList<View> visible = TopNav43.items(activity);
        int[] fromPos = new int[2];
        from.getLocationOnScreen(fromPos);
        int centerX = fromPos[0] + from.getWidth() / 2;
        int bestGap = Integer.MAX_VALUE;
        for (View view : visible) {
            if (!view.isShown() || !view.isEnabled()) continue;
            int width = view.getWidth();
            if (width <= 0) continue;
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            int gap = Math.abs(position[0] + width / 2 - centerX);
            if (gap < bestGap) { bestGap = gap; best = view; }
        }
        return best;
    }
}
