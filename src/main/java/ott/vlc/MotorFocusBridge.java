package ott.vlc;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

public final class MotorFocusBridge {
    private final Activity activity;

    public MotorFocusBridge(final Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void focusTop() {
        final Activity activity = this.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View motor = activity.getWindow().getDecorView().findViewWithTag(
                    "ott_motor_premium");

                if (motor != null) {
                    motor.requestFocus();
                }
            }
        });
    }

    // Lanza en el hilo de UI la apertura de la última carrera del deporte indicado.
    @JavascriptInterface
    public void openLastRace(final String sport) {
        final Activity activity = this.activity;
        activity.runOnUiThread(new MotorRaceLatest230(activity, sport));
    }
}
