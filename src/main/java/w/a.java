package w;

import android.content.Context;

/** Colour look-up. */
public class a {

    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
