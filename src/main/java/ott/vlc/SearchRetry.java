/*
 * Polls every 75 ms for the group_ch_search view, focusing and clicking it once it is shown, for
 * up to eight runs in total. After a success or the eighth failure, it stops posting itself.
 */
package ott.vlc;

import android.app.Activity;
import android.view.View;

import com.one.digital.app.R;

/** Retries opening the channel search until its button is shown. */
class SearchRetry implements Runnable {
    private final Activity a;
    /**
     * Counts failed runs. The same instance is reposted, so the count carries across retries.
     */
    int attempts;

    SearchRetry(Activity a) {
        this.a = a;
    }

    public void run() {
        a.findViewById(R.id.exo_vr);
        int id = a.getResources().getIdentifier("group_ch_search", "id", a.getPackageName());
        View search = a.findViewById(id);
        if (search != null && search.isShown()) {
            search.requestFocus();
            search.performClick();
        } else if (++attempts < 8) {
            a.getWindow().getDecorView().postDelayed(this, 75);
        }
    }
}
