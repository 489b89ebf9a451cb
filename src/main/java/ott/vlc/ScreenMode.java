/*
 * The player's picture mode and full-screen window: install adds the button that switches between
 * fitting the picture in the screen and filling it, hide hides the system bars.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.WeakHashMap;

final class ScreenMode {
    private static final WeakHashMap<Activity, Boolean> filled = new WeakHashMap<Activity, Boolean>();

    private ScreenMode() {}

    static boolean fill(Activity a) {
        return Boolean.TRUE.equals(filled.get(a));
    }

    static void install(final PlayerActivity a, LinearLayout row) {
        final Button[] mode = new Button[1];
        mode[0] = a.button("Pantalla: ajustar", new Runnable() {
            public void run() {
                filled.put(a, !fill(a));
                Language.set(mode[0], fill(a) ? "Pantalla: llenar" : "Pantalla: ajustar");
                a.resize();
            }
        });
        row.addView(mode[0]);
    }

    static void hide(Activity a) {
        a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    static void destroy(Activity a) {
        filled.remove(a);
    }
}
