/*
 * The crest of a club on its badge: the crest that the app bundles for the team (sports/teams.json
 * names each club's file under sports/crests/). Without one the badge keeps its drawn shield.
 */
package ott.vlc;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public final class ClubCrests147 {
    static HashMap<String, String> files;

    private ClubCrests147() {}

    public static void bind(ClubBadge147 badge, Object screen, String team, boolean basketball, String key, boolean hero) {
        String file = file(badge, team);
        Bitmap crest = file == null ? null : SportsIcons.bitmap(badge.getContext(), "sports/crests/" + file);
        if (crest != null) badge.setImageBitmap(crest);
    }

    static synchronized String file(ClubBadge147 badge, String team) {
        if (files == null) {
            files = new HashMap<String, String>();
            try (InputStream in = badge.getContext().getAssets().open("sports/teams.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONObject map = new JSONObject(out.toString("UTF-8"));
                for (Iterator<String> names = map.keys(); names.hasNext(); ) {
                    String name = names.next();
                    files.put(AssetRules.teamKey(name), map.optString(name));
                }
            } catch (Exception ignored) {
            }
        }
        return files.get(AssetRules.teamKey(team));
    }
}
