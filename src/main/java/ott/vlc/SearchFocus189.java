/*
 * The menu bar's search entry: it opens the VOD screen and, once that screen is shown, its search
 * panel.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

import com.one.digital.app.R;

public final class SearchFocus189 {
    private SearchFocus189() {}

    public static void open(final Activity a) {
        TopNav43.go(a, R.id.rb_vod);
        a.getFragmentManager().executePendingTransactions();
        View search = a.findViewById(Home43.id(a, "searchBtn"));
        if (search != null) {
            search.requestFocus();
            search.performClick();
        }
    }
}
