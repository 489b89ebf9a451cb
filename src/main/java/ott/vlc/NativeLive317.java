/*
 * The live section's own views (the channel list's preview and full view) when another section
 * such as the motor page takes the screen.
 */
package ott.vlc;

import android.app.Activity;

public final class NativeLive317 {
    private NativeLive317() {}

    /** Stops the live preview when the screen goes to another section. */
    public static void leaveSection(Activity a) {
        if (a != null) Mini101.close(a);
    }
}
