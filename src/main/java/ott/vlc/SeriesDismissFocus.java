/*
 * Dismiss listener installed on the series sheet by ShelfSeriesReturn.mark. On dismiss it posts
 * itself to the activity's decor view. When run, it shows the menu, focuses the selected top
 * navigation item or else the content, then clears ShelfSeriesReturn's static state for the
 * activity.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/** Posts the home focus repair once the series sheet has been dismissed. */
final class SeriesDismissFocus implements DialogInterface.OnDismissListener, Runnable {
    private final Activity host;
    private final Dialog sheet;

    SeriesDismissFocus(Activity host, Dialog sheet) {
        this.host = host;
        this.sheet = sheet;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Checked again in run, because the static state or the activity may change before the
        // posted task executes.
        if (ShelfSeriesReturn.mayFocusHome(host, sheet))
            host.getWindow().getDecorView().post(this);
    }

    @Override
    public void run() {
        Activity activity = host;
        if (!ShelfSeriesReturn.mayFocusHome(activity, sheet)) return;
        MenuRestore179.show(activity);
        if (!TopNav43.focusSelected(activity))
            TopNav43.focusContent(activity);
        // Clears the tracked sheet, so later calls to mayFocusHome fail until mark registers a new
        // one.
        ShelfSeriesReturn.destroyed(activity);
    }
}
