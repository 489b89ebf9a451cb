/*
 * The buttons of the home screen's carousel (the view tagged ott43_home): each one opens the menu
 * tab whose id it carries as its tag's value. entry gives the first one that can take the focus.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class CarouselButton311 implements View.OnClickListener {
    final Activity a;
    final int tab;

    public CarouselButton311(Activity a, int tab) {
        this.a = a;
        this.tab = tab;
    }

    public void onClick(View v) {
        TopNav43.go(a, tab);
    }

    public static View entry(Activity a) {
        View home = TopNav43.named(a, "ott43_home");
        return home == null ? null : TopNav43.first(home);
    }

    /** Makes each child of the carousel open its tab. */
    public static void bind(Activity a, ViewGroup carousel, int... tabs) {
        for (int i = 0; i < carousel.getChildCount() && i < tabs.length; i++) {
            carousel.getChildAt(i).setOnClickListener(new CarouselButton311(a, tabs[i]));
        }
    }
}
