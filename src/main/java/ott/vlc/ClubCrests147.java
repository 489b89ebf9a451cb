/*
 * The crest of a club on its badge: the crest that the app bundles for the team (sports/teams.json
 * names each club's file under sports/crests/, read by LargeGuideLayout). Without one the badge
 * keeps its drawn shield.
 */
package ott.vlc;

import android.graphics.Bitmap;

public final class ClubCrests147 {
    private ClubCrests147() {}

    public static void bind(ClubBadge147 badge, Object screen, String team, boolean basketball, String key, boolean hero) {
        String asset = LargeGuideLayout.bundledFootball(badge.getContext(), team);
        Bitmap crest = asset.isEmpty() ? null : SportsIcons.bitmap(badge.getContext(), asset.substring("bundled:".length()));
        if (crest != null) badge.setImageBitmap(crest);
    }
}
