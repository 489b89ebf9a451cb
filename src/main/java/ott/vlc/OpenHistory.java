/*
 * Closes the owning Panels dialog, then switches the top bar to the history tab through
 * TopNav43.go.
 */
package ott.vlc;

import android.app.Activity;

import com.one.digital.app.R;

class OpenHistory implements Runnable {
    private final Panels self;
    private final Activity a;

    OpenHistory(Panels self, Activity a) {
        this.self = self;
        this.a = a;
    }

    public void run() {
        self.dialog.dismiss();
        TopNav43.go(a, R.id.rb_history);
    }
}
