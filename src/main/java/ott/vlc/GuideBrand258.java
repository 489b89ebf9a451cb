/*
 * Builds a FIT_CENTER ImageView that reuses the same Drawable instance as the top bar's view
 * tagged "ott43_brand_icon". If the bar, the tagged ImageView or its drawable is missing, the view
 * is returned empty.
 */
package ott.vlc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class GuideBrand258 {
    public static ImageView make(Activity activity) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ViewGroup top = TopNav43.bar(activity);
        if (top != null) {
            View source = top.findViewWithTag("ott43_brand_icon");
            if (source instanceof ImageView) {
                Drawable drawable = ((ImageView) source).getDrawable();
                if (drawable != null) {
                    image.setImageDrawable(drawable);
                }
            }
        }
        return image;
    }
}
