/*
 * Brings the motor page back when the race that it opened ends: arm is called before the player
 * opens, and the main screen's return shows the motor page again.
 */
package ott.vlc;

import android.app.Activity;

public final class MotorReturn236 {
    static boolean armed;

    private MotorReturn236() {}

    public static void arm() {
        armed = true;
    }

    /** On the main screen's resume: true if the motor page was shown again. */
    public static boolean resumed(Activity a) {
        if (!armed) return false;
        armed = false;
        MotorIntegrated.show(a);
        return true;
    }
}
