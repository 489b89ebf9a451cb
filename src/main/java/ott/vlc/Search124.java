package ott.vlc;

import android.view.View;

import app.settings.VodFragment;

/** Opens and closes the VOD search panel as VodFragment.searchOpen says; closing clears the search. */
public final class Search124 {
    public static void toggle(VodFragment f) {
        f.updateLayout();
        if (VodFragment.searchOpen) {
            f.keyboardView.requestFocus();
        } else {
            Language.set(f.searchInput, "");
            (f.isHorizontal ? f.searchButton : f.searchFrame).requestFocus();
        }
    }
}
