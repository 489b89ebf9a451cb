package ott.vlc;

import android.widget.TextView;

/** Puts the screen's texts on their views. */
public class Language {

    public static void set(TextView view, CharSequence text) {
        view.setText(text);
    }
}
