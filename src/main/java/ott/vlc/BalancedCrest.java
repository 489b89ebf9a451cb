/*
 * A crest image that fits its box with the same margin whatever the crest's proportions: wide and
 * tall crests are fitted whole and centred.
 */
package ott.vlc;

import android.content.Context;
import android.widget.ImageView;

public final class BalancedCrest extends ImageView {
    public BalancedCrest(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(false);
        setFocusable(false);
    }
}
