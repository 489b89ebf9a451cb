/*
 * The photos bundled for the two motor championships: an F1 or MotoGP event's card shows its
 * photo in place of the drawn artwork.
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

public final class MotorPhotos192 {
    private MotorPhotos192() {}

    public static boolean bind(FrameLayout card, JSONObject e, boolean hero) {
        String scene = AssetRules.scene(e.optString("sport"), e.optString("event"), e.optString("competition"));
        if (!scene.equals("f1") && !scene.equals("motogp")) return false;
        Bitmap photo = SportsIcons.bitmap(card.getContext(), "sports/ott192-" + scene + ".jpg");
        if (photo == null) return false;
        ImageView image = new ImageView(card.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(photo);
        card.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
