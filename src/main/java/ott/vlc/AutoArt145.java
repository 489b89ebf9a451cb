/*
 * Artwork chosen from a name and its kind (country, circuit, tennis, combat): the image bundled as
 * sports/art/KIND/NAME.png (the name reduced as AssetRules.clean does). Each image shown is kept
 * as a credit of its event, which the event's details list.
 */
package ott.vlc;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AutoArt145 {
    static final HashMap<String, List<String>> credits = new HashMap<String, List<String>>();

    private AutoArt145() {}

    public static void bind(ImageView view, String name, String kind, String key, boolean hero) {
        if (name.isEmpty()) return;
        Bitmap art = SportsIcons.bitmap(view.getContext(), "sports/art/" + kind + "/" + AssetRules.clean(name) + ".png");
        if (art == null) return;
        view.setImageBitmap(art);
        List<String> list = credits.get(key);
        if (list == null) credits.put(key, list = new ArrayList<String>());
        String credit = name + " (" + kind + ")";
        if (!list.contains(credit)) list.add(credit);
    }

    /** The artwork shown for the event, one line each. */
    public static List<String> credits(String key) {
        List<String> list = credits.get(key);
        return list == null ? new ArrayList<String>() : list;
    }
}
