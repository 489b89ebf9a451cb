/*
 * The remote on the motor page: back goes to the page (MotorIntegrated.handleBack); up on the
 * page's top row, which the page reports through MotorBridge.focusTop, reaches the menu bar. Other
 * keys go to the page.
 */
package ott.vlc;

import android.view.KeyEvent;
import android.view.View;

public final class MotorDpadListener implements View.OnKeyListener {
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && MotorIntegrated.handleBack(event);
    }
}
