/*
 * Handles the Back key while the main_rb view is shown. The first DOWN chooses a mode and stores
 * it per activity in armed; the matching UP clears it and acts: news back, exit confirmation on
 * home, or a return to the home tab from other screens. An UP with no stored mode is passed on,
 * and a cancelled press does nothing. newsKey handles news navigation and moves focus down from
 * the news tab.
 */
package ott.vlc;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.one.digital.app.R;

import java.util.WeakHashMap;

public final class Back114 {
    /**
     * Weak keys, so finished activities are not kept; values are 1 for news, 2 for home and 3 for
     * other screens.
     */
    static final WeakHashMap<Activity, Integer> armed = new WeakHashMap<>();

    static boolean home(Activity a) {
        View r = a.findViewById(android.R.id.content);
        // The home screen is detected by a shown view tagged ott43_home under the content root.
        View h = r == null ? null : r.findViewWithTag("ott43_home");
        return h != null && h.isShown();
    }

    static boolean inside(View v, View parent) {
        // True if v is parent or parent is one of v's ancestors.
        while (v != null) { if (v == parent) return true; ViewParent p = v.getParent(); v = p instanceof View ? (View) p : null; }
        return false;
    }

    public static boolean key(Activity a, KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.KEYCODE_BACK) return false;
        View r = a.findViewById(R.id.main_rb);
        if (r == null || !r.isShown() || a.isFinishing()) return false;
        View f = a.getCurrentFocus(); Integer mode = armed.get(a);
        boolean search = f instanceof EditText;
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the first DOWN decides the mode; repeats from a held key keep the stored mode
            // and stay consumed.
            if (e.getRepeatCount() == 0) {
                // Priority: visible news first; a focused EditText then leaves Back to the system
                // without arming; then home versus other screens.
                int next;
                if (News112.visible(a)) next = 1;
                else if (search) return false;
                else if (home(a)) next = 2;
                else next = 3;
                armed.put(a, next);
                mode = next;
            }
            return mode != null;
        }
        if (e.getAction() != KeyEvent.ACTION_UP || mode == null) return false;
        armed.remove(a);
        // A cancelled press is consumed with no action, since its mode was already cleared.
        if (e.isCanceled()) return true;
        if (mode == 1) News112.back(a);
        else if (mode == 2) MenuBack.confirm(a);
        else if (mode == 3) {
            // Leaving another section closes Mini101, then clicks and focuses the home tab if it
            // exists.
            Mini101.close(a); View home = a.findViewById(R.id.rb_home); if (home != null) { home.performClick(); home.requestFocus(); }
        }
        else MenuBack.focusSidebar(a);
        return true;
    }

    /**
     * News112.navigation gets the first chance; otherwise, with news visible and focus on the
     * ott112_news view, DPAD_DOWN is consumed and focus moves to the news content on an
     * uncancelled UP.
     */
    public static boolean newsKey(Activity a, KeyEvent e) {
        if (News112.navigation(a, e)) return true;
        if (!News112.visible(a) || e.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN) return false;
        View f = a.getCurrentFocus();
        if (f == null || !"ott112_news".equals(f.getTag())) return false;
        if (e.getAction() == KeyEvent.ACTION_UP && !e.isCanceled()) News112.focusContent(a);
        return true;
    }

}
