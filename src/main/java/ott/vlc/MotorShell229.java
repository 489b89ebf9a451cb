/*
 * The frame of the motor page: while the page shows, the screens' content below the menu bar is
 * hidden and the page takes the focus below the bar; restore shows the content again.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

import com.one.digital.app.R;

import java.lang.ref.WeakReference;

public final class MotorShell229 {
    static WeakReference<View> page = new WeakReference<View>(null);
    static WeakReference<View> content = new WeakReference<View>(null);

    private MotorShell229() {}

    public static void activate(Activity a, View panel) {
        page = new WeakReference<View>(panel);
        View body = a.findViewById(R.id.main_content);
        if (body != null) body.setVisibility(View.INVISIBLE);
        content = new WeakReference<View>(body);
    }

    public static void restore() {
        View body = content.get();
        if (body != null) body.setVisibility(View.VISIBLE);
        content = new WeakReference<View>(null);
    }

    /** Gives the focus to the motor page while it shows; false when it does not. */
    public static boolean focusMotor(Activity a) {
        View panel = page.get();
        if (!MotorIntegrated.isShowing() || panel == null) return false;
        return panel.requestFocus();
    }
}
