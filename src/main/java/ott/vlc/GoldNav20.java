/*
 * Handles D-pad Up for an activity. On a fresh press, when focus sits under the search view, it
 * moves focus to the home view, hides the soft keyboard, and arms the activity. The repeats and
 * the release of that same press are then consumed too.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.one.digital.app.R;

import java.util.WeakHashMap;

public final class GoldNav20 {

    /**
     * Per-activity armed flag. It is set only after focus moved to home, and weak keys let
     * finished activities be collected.
     */
    private static final WeakHashMap<Activity, Boolean> armed = new WeakHashMap<Activity, Boolean>();

    public static boolean key(Activity activity, KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP) return false;

        final int action = event.getAction();
        // The release is consumed only if this press was armed, and any flag is cleared either
        // way.
        if (action == KeyEvent.ACTION_UP) return armed.remove(activity) != null;
        if (action != KeyEvent.ACTION_DOWN) return false;

        // Auto-repeats are consumed exactly when the first down was handled, so holding Up never
        // moves focus onward from home.
        if (event.getRepeatCount() != 0) return armed.containsKey(activity);

        // A fresh press clears a stale flag, for example one left when no release arrived.
        armed.remove(activity);

        Mini101.Session session = Mini101.session;
        // When the Mini101 session belongs to this activity and its flow is full, the key is left
        // to normal handling.
        if (session != null && session.activity == activity && session.flow.full) return false;

        View focused = activity.getCurrentFocus();
        if (focused == null) return false;

        View search = activity.findViewById(R.id.grouch_ch_search_v);
        if (search == null || !search.isShown() || !TopNav43.inside(focused, search)) return false;

        View home = activity.findViewById(R.id.rb_home);
        if (home == null || !home.isShown()) return false;

        // The token is read before focus moves, so the keyboard is hidden for the window that held
        // the focused view.
        IBinder token = focused.getWindowToken();
        if (!home.requestFocus()) return false;

        // Armed only after requestFocus succeeds; on failure the event continues unhandled.
        armed.put(activity, Boolean.TRUE);
        Object service = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            ((InputMethodManager) service).hideSoftInputFromWindow(token, 0);
        }
        return true;
    }
}
