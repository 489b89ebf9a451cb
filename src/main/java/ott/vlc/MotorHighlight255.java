package ott.vlc;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Refresca el resaltado de cada opción de la barra superior.
 */
public final class MotorHighlight255 {

    public static void refresh(Activity activity) {
        ViewGroup bar = TopNav43.bar(activity);
        if (bar == null) return;
        for (int index = 0; index < bar.getChildCount(); index++) {
            GoldMenu140.refresh(bar.getChildAt(index));
        }
    }
}
