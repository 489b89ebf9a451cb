/* Lifts a guide card above its neighbours while it holds the focus, and lays it back otherwise. */
package ott.vlc;

import android.view.View;

public final class Guide3D290 {
    private Guide3D290() {}

    public static void expose(View card) {
        boolean focused = card.hasFocus();
        card.setTranslationZ(focused ? 12f : 0f);
        if (focused) card.bringToFront();
    }
}
