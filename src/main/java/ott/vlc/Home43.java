/*
 * Small helpers of the home screen that the menu bar and the sections share: the activity behind a
 * view's context, ids looked up by name, texts in the device's language, rounded backgrounds, and
 * the refresh that follows a tab change.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import java.util.Locale;

public final class Home43 {
    private Home43() {}

    /** The activity that a context belongs to, unwrapping context wrappers; null if there is none. */
    public static Activity activity(Context c) {
        return AppUpdates.activity(c);
    }

    /** The id resource of that name in the app's package, 0 if there is none. */
    public static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** Portuguese and English get their own text; every other language gets the Spanish one. */
    public static String words(String es, String pt, String en) {
        String language = Locale.getDefault().getLanguage();
        return language.equals("pt") ? pt : language.equals("en") ? en : es;
    }

    public static GradientDrawable round(int fill, int stroke, int width, int radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(fill);
        d.setStroke(width, stroke);
        d.setCornerRadius(radius);
        return d;
    }

    /** After a tab change the bar's entries take the look of the new selection. */
    public static void resumed(Activity a) {
        MotorHighlight255.refresh(a);
    }
}
