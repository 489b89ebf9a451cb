package ott.vlc;

import android.view.View;

import app.settings.VodFragment;

/** Shows the search entry of the VOD screen's layout: the button above a row of groups, the framed entry beside a column. */
public final class SearchLayout122 {
    public static void layout(VodFragment f) {
        if (f.searchButton == null || f.searchFrame == null) return;
        f.searchButton.setVisibility(f.isHorizontal ? View.VISIBLE : View.GONE);
        f.searchFrame.setVisibility(f.isHorizontal ? View.GONE : View.VISIBLE);
    }
}
