/*
 * Key listener that moves focus back to a fixed earlier view on D-pad left key-down. It consumes
 * the event only when that view is shown and accepts focus; otherwise it returns false so the
 * default left navigation runs.
 */
package ott.vlc;

import android.view.KeyEvent;
import android.view.View;

/**
 * Al pulsar izquierda devuelve el foco a la vista anterior indicada, si está visible.
 */
public final class GuideLeft292 implements View.OnKeyListener {

    private final View previous;

    public GuideLeft292(View previous) {
        this.previous = previous;
    }

    @Override
    public boolean onKey(View focused, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        // Key-up is ignored so one press moves focus only once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        View target = previous;
        if (target != null) {
            if (target.isShown()) {
                if (target.requestFocus()) {
                    return true;
                }
            }
        }
        return false;
    }
}
