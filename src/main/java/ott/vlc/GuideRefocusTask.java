/*
 * Posted by Sports144.Ui after its loading overlay hides and 200 ms after window focus returns; it
 * checks the dialog and focus state only when it runs, because the guide may have been rebuilt or
 * hidden in between.
 */
package ott.vlc;

import android.app.Dialog;
import android.view.View;

/* Returns focus to the channel button or the active sport filter
   when nothing in the guide holds focus. */
final class GuideRefocusTask implements Runnable {
    private final Sports144.Ui owner;
    GuideRefocusTask(Sports144.Ui owner) { this.owner = owner; }
    @Override public void run() {
        Dialog dialog = (Dialog) Sports144.get(owner.screen, "dialog");
        if (dialog == null || !dialog.isShowing()) return;
        if (GuideFocus291.restore(dialog)) return;
        View current = dialog.getCurrentFocus();
        // Focus already on a guide view is left alone; focus on any other view, or no focus, falls
        // through to the fallback targets.
        if (current != null && owner.focus.containsValue(current)) return;
        View target = owner.focus.get("hero:channels");
        if (target == null) {
            target = owner.focus.get("sport:" + Sports144.str(Sports144.get(owner.screen, "sport")));
        }
        if (target != null) {
            target.requestFocus();
        }
    }
}
