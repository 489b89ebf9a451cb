/*
 * Whether a video surface can take a picture: shown and laid out with a size.
 */
package ott.vlc;

import android.view.SurfaceView;

final class Surface229 {
    private Surface229() {}

    static boolean available(SurfaceView v) {
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }
}
