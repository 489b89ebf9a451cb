package ott.vlc;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/** Puts the screen's texts on their views. */
public class Language {

    /** Lays the screen out in the direction of the app's language. */
    public static void bind(View root) {
        root.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
    }

    public static void set(TextView view, CharSequence text) {
        view.setText(text);
    }
}
