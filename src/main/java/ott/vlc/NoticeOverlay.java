/*
 * Short notices over the player: post queues one, and the next player that comes to the front
 * shows it for five seconds.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

final class NoticeOverlay {
    private static String pending;

    private NoticeOverlay() {}

    static void post(String text) {
        pending = text;
    }

    static void resumed(final PlayerActivity a) {
        String text = pending;
        if (text == null || a.root == null) return;
        pending = null;
        final TextView notice = a.text(text, 16);
        notice.setBackgroundColor(0xE0102333);
        a.root.addView(notice, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        a.handler.postDelayed(new Runnable() { public void run() { a.root.removeView(notice); } }, 5000);
    }
}
