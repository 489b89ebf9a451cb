/*
 * Walks a view tree depth-first and multiplies the current pixel text size of every TextView by
 * the screen's dialog scale times numerator over denominator.
 */
package layout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ott.vlc.ScreenTune;

/** Scales a layout's texts by numerator / denominator of the screen's dialog scale. */
public class ViewScaler {

    public static void scale(View view, int numerator, int denominator) {
        // For example, a dialog scale of 1.5 with numerator 2 and denominator 3 gives a factor of
        // 1.0, leaving sizes as they are.
        float factor = ScreenTune.dialogScale() * numerator / denominator;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The size is read and written in pixels, so the factor applies to the rendered size,
            // and scaling the same tree twice compounds.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), numerator, denominator);
            }
        }
    }
}
