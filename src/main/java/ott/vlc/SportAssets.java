/*
 * The scene backgrounds bundled for the sports (sport-scenes/SCENE.webp, with AssetRules choosing
 * the scene from the sport, event and competition).
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.bitspark.android.SpkApplication;
import org.json.JSONObject;

public final class SportAssets {
    private SportAssets() {}

    static String path(JSONObject item) {
        String scene = AssetRules.scene(item.optString("sport"), item.optString("event"), item.optString("competition"));
        return scene.isEmpty() ? "" : "sport-scenes/" + scene + ".webp";
    }

    /** Whether the app bundles a scene for the event. */
    public static boolean has(JSONObject item) {
        String path = path(item);
        if (path.isEmpty() || SportsIcons.cache.get(path) != null) return !path.isEmpty();
        try {
            SpkApplication.getInstance().getAssets().open(path).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Puts the event's scene under the frame's other views; false when there is none. */
    public static boolean background(FrameLayout frame, JSONObject item) {
        String path = path(item);
        Bitmap scene = path.isEmpty() ? null : SportsIcons.bitmap(frame.getContext(), path);
        if (scene == null) return false;
        ImageView image = new ImageView(frame.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(scene);
        image.setFocusable(false);
        frame.addView(image, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
