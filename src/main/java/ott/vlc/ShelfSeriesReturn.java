/*
 * Keeps static state about one series sheet and its activity, so that after a chapter is chosen
 * from the sheet, back in the player closes playback and shows the sheet again. mark registers the
 * sheet with a dismiss listener, and chapter arms the return. While armed, back consumes back
 * keys; on release it exits the player and calls post. post disarms and queues an instance that
 * re-shows the dialog, refreshes its progress and refocuses the chosen row. destroyed clears the
 * state for its activity.
 */
package ott.vlc;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import org.bitspark.android.Spark;

/**
 * Vuelve a mostrar la ficha de series cuando se pulsa atrás en el
 * reproductor tras haber elegido un capítulo desde ella.
 */
public final class ShelfSeriesReturn implements Runnable {
    /**
     * Static, so one sheet is tracked at a time for the whole process; each mark replaces the
     * previous one.
     */
    private static Activity owner;
    private static Dialog sheet;
    private static boolean pending;
    private static View chapterFocus;

    private final Activity activity;
    private final Dialog dialog;
    private final View focus;

    private ShelfSeriesReturn(Activity a, Dialog d) {
        activity = a;
        dialog = d;
        // The chosen row is captured when post creates the runner.
        focus = chapterFocus;
    }

    /**
     * Consume la tecla atrás mientras haya una ficha pendiente y, al
     * soltarla, cierra el reproductor y restaura la ficha.
     */
    public static boolean back(Spark spark, KeyEvent event) {
        // Both key down and key up are consumed while armed; only an uncanceled key up acts.
        if (owner != spark || !pending || event.getKeyCode() != KeyEvent.KEYCODE_BACK)
            return false;
        if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
            spark.stopPlayback();
            // The flag is cleared before exitPlayer runs.
            Spark.restoreOnExit = false;
            spark.exitPlayer(true);
            // post disarms the return, so later back presses are no longer consumed here.
            post(spark);
        }
        return true;
    }

    public static void chapter(Dialog nested, View row) {
        // Only the registered sheet can arm the return; calls for other dialogs are ignored.
        if (sheet != null && sheet == nested) {
            pending = true;
            chapterFocus = row;
        }
    }

    public static void mark(Activity activity, Dialog dialog) {
        owner = activity;
        sheet = dialog;
        dialog.setOnDismissListener(new SeriesDismissFocus(activity, dialog));
        pending = false;
        // A newly marked sheet starts disarmed with no remembered row.
        chapterFocus = null;
    }

    static boolean mayFocusHome(Activity activity, Dialog dialog) {
        // While a chapter return is armed, dismissing the sheet doesn't move focus home.
        return owner == activity && sheet == dialog && !pending
                && !dialog.isShowing() && !activity.isFinishing();
    }

    public static void destroyed(Activity activity) {
        if (owner == activity) {
            owner = null;
            sheet = null;
            pending = false;
            chapterFocus = null;
        }
    }

    public static void post(Activity activity) {
        if (owner != activity || !pending) return;
        pending = false;
        Dialog current = sheet;
        if (current == null) return;
        ShelfSeriesReturn runner = new ShelfSeriesReturn(activity, current);
        activity.getWindow().getDecorView().post(runner);
    }

    @Override
    public void run() {
        Activity a = activity;
        // Nothing is restored once the activity is finishing; runtime failures while showing are
        // logged and swallowed.
        if (a.isFinishing()) return;
        try {
            MenuRestore179.show(a);
            Dialog d = dialog;
            d.show();
            // Progress is refreshed after show, so the sheet reflects playback that happened
            // meanwhile.
            EpisodeProgress370.refresh(d);
            /* Devuelve el foco al capítulo elegido. */
            View f = focus;
            if (f != null) f.requestFocus();
        } catch (RuntimeException error) {
            Log.e("OTT-Series", "Unable to restore series sheet", error);
        }
    }
}
