package ott.vlc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class MotorFocusRepair241 {

    /**
     * A los 350 ms devuelve el foco a Motor si sigue visible y el foco no
     * está ni en la WebView ni en la barra superior.
     */
    public static void schedule(final Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(new Run(activity), 350L);
    }

    public static final class Run implements Runnable {
        private final WeakReference activityRef;

        public Run(Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void run() {
            Object value = activityRef.get();
            if (!(value instanceof Activity)) return;
            Activity activity = (Activity) value;
            if (activity.isFinishing() || !MotorIntegrated.isShowing()) return;

            View current = activity.getCurrentFocus();
            boolean outside = !(current instanceof WebView)
                    && !TopNav43.inside(current, TopNav43.bar(activity));
            if (outside) {
                MotorShell229.focusMotor(activity);
            }
        }
    }
}
