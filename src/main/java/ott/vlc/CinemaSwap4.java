/*
 * Adjusts the VOD player layout and routes D-pad keys between the search button, the group list
 * and the content list, through reflection on the objects passed in. layout zeroes the video box's
 * left margin and sets its parent frame's margin from another view's visibility. configure turns a
 * list's layout manager vertical. key acts only while the VOD radio button is checked, and returns
 * true when it has consumed the event.
 */
package ott.vlc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.one.digital.app.R;

/** Ajusta la disposición del reproductor y el movimiento del D-pad en VOD. */
public final class CinemaSwap4 {
    /** Coloca el marco del vídeo según esté visible o no la lista lateral. */
    public static void layout(Object player) {
        try {
            // w0 is read as a static field (get(null)); h0 below is read from the player instance.
            View videoBox = (View) player.getClass().getField("w0").get(null);
            ViewGroup.MarginLayoutParams real =
                    (ViewGroup.MarginLayoutParams) videoBox.getLayoutParams();
            real.leftMargin = 0;
            videoBox.setLayoutParams(real);
            View eventory = (View) player.getClass().getField("h0").get(player);
            View videoFrame = (View) videoBox.getParent();
            RelativeLayout.LayoutParams frame =
                    (RelativeLayout.LayoutParams) videoFrame.getLayoutParams();
            // Raw pixels, not dp: 890 while h0 is visible, otherwise 360. A parent without
            // RelativeLayout params throws, and the catch swallows it.
            frame.leftMargin = eventory.getVisibility() == View.VISIBLE ? 890 : 360;
            videoFrame.setLayoutParams(frame);
        } catch (Exception ignored) {}
    }

    /** Pone en vertical el LayoutManager de la lista del campo X. */
    public static void configure(Object player) {
        try {
            Object tracks = player.getClass().getField("X").get(player);
            Object layout = tracks.getClass().getMethod("getLayoutManager")
                    .invoke(tracks);
            // 1 equals RecyclerView.VERTICAL.
            layout.getClass().getMethod("setOrientation", int.class)
                    .invoke(layout, 1);
        } catch (Exception ignored) {}
    }

    /**
     * Walks up the parent chain until it reaches ancestor or a parent that is not a View. A null
     * child returns false, which covers key when nothing has focus.
     */
    static boolean inside(View child, View ancestor) {
        for (View current = child; current != null;
             current = current.getParent() instanceof View
                     ? (View) current.getParent() : null) if (current == ancestor) return true;
        return false;
    }

    static Object call(Object target, String method) throws Exception {
        return target.getClass().getMethod(method).invoke(target);
    }

    /**
     * Returns the adapter's int field a, or -1 on any failure.
     */
    static int position(View list) {
        try {
            return call(list, "getAdapter").getClass().getField("a").getInt(
                    call(list, "getAdapter"));
        } catch (Exception ignored) { return -1; }
    }

    /**
     * Passes the adapter, the layout manager and delta to the static method a of u5.i. Failures
     * are ignored.
     */
    static void move(View list, int delta) {
        try {
            Object adapter = call(list, "getAdapter"), layout = call(list, "getLayoutManager");
            Class<?> session = Class.forName("u5.i");
            session.getMethod("a", session, Class.forName(
                    "androidx.recyclerview.widget.RecyclerView$LayoutManager"), int.class)
                    .invoke(null, adapter, layout, delta);
        } catch (Exception ignored) {}
    }

    static void focusById(Activity activity, String name) {
        // Resolves the id from its resource name at runtime. Only a view that is found and shown
        // receives focus.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        if (view != null && view.isShown()) view.requestFocus();
    }

    /** Encadena Búsqueda ↔ lista de grupos ↔ contenido con el D-pad en VOD. */
    public static boolean key(Activity activity, KeyEvent event) {
        View vod = activity.findViewById(R.id.rb_vod);
        if (!(vod instanceof RadioButton) || !((RadioButton) vod).isChecked()) return false;
        View groups = activity.findViewById(R.id.group_rview);
        View channels = activity.findViewById(R.id.channel_rview);
        View focus = activity.getCurrentFocus();
        int code = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;

        // All four arrows are consumed, on both down and up, while focus is inside groups. LEFT
        // therefore does nothing there, and key-up events never reach the default handling.
        if (groups != null && inside(focus, groups) &&
                code >= KeyEvent.KEYCODE_DPAD_UP && code <= KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (down) {
                if (code == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP on row 0, or when the position is unknown (-1), leaves the list for the
                    // search button.
                    if (position(groups) > 0) move(groups, -1);
                    else focusById(activity, "searchBtn");
                } else if (code == KeyEvent.KEYCODE_DPAD_DOWN) move(groups, 1);
                else if (code == KeyEvent.KEYCODE_DPAD_RIGHT) focusById(activity, "channel_rview");
            }
            return true;
        }
        // LEFT from the content jumps to groups only when the selected index d is a multiple of q.
        // For example, with q 5, d 10 jumps and d 7 falls through. page > 0 guards the modulo.
        if (channels != null && inside(focus, channels) &&
                code == KeyEvent.KEYCODE_DPAD_LEFT) {
            try {
                Object adapter = call(channels, "getAdapter");
                int selected = adapter.getClass().getField("d").getInt(adapter);
                int page = Class.forName("org.bitspark.android.d").getField("q").getInt(null);
                if (selected >= 0 && page > 0 && selected % page == 0) {
                    if (down) focusById(activity, "group_rview");
                    // The key-up is consumed as well, but only the down event moves focus.
                    return true;
                }
            } catch (Exception ignored) {}
        }
        return false;
    }
}
