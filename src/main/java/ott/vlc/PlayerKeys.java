/*
 * Maps the keys of other remotes and keyboards to the ones the player handles: game-pad A and
 * the space bar select or pause, Escape goes back.
 */
package ott.vlc;

import android.app.Activity;
import android.view.KeyEvent;

final class PlayerKeys {
    private PlayerKeys() {}

    static KeyEvent event(Activity a, KeyEvent raw) {
        int code;
        switch (raw.getKeyCode()) {
            case KeyEvent.KEYCODE_BUTTON_A: code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_ESCAPE: code = KeyEvent.KEYCODE_BACK; break;
            case KeyEvent.KEYCODE_SPACE: code = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE; break;
            default: return raw;
        }
        return new KeyEvent(raw.getDownTime(), raw.getEventTime(), raw.getAction(), code, raw.getRepeatCount(), raw.getMetaState());
    }
}
