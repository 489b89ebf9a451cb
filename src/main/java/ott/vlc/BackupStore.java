/*
 * The favorites and watch history of the current account as one JSON snapshot, for DataGuard302:
 * snapshot writes it, validate checks a stored one and restore brings one back.
 */
package ott.vlc;

import android.content.Context;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.json.JSONArray;
import org.json.JSONObject;

final class BackupStore {
    private BackupStore() {}

    static String scope() {
        return Resume.scope();
    }

    /**
     * The context is not read; the list comes straight from Spark.favorites.
     */
    static List<ChannelBean> favorites(Context c) {
        return Spark.favorites.getChannels();
    }

    /**
     * Writes each favorite in the field shape that ChannelBean.parse reads, so validate and
     * restore can read it back with parse. Tags and level are not written, so a restored favorite
     * has none.
     */
    static JSONObject snapshot(Context c) throws Exception {
        String scope = scope();
        JSONArray favorites = new JSONArray();
        for (ChannelBean bean : favorites(c)) {
            JSONArray sources = new JSONArray();
            for (ChannelBean.SourcesBean s : bean.getSources()) {
                sources.put(new JSONObject().put("id", s.getId()).put("name", s.getName()).put("subTitle", s.getSubTitle())
                        .put("address", s.getAddress()).put("restrictedAccess", s.isRestrictedAccess()));
            }
            // name goes out as a plain string because ChannelBean.parse reads "name" with
            // getString.
            JSONObject item = new JSONObject().put("id", bean.getChid()).put("name", bean.getName().getInit()).put("sources", sources);
            // logo is written only when both logo and image exist; parse accepts its absence.
            if (bean.getLogo() != null && bean.getLogo().getImage() != null) item.put("logo", new JSONObject().put("image", new JSONObject()
                    .put("big", bean.getLogo().getImage().getBig()).put("small", bean.getLogo().getImage().getSmall())));
            favorites.put(item);
        }
        JSONArray history = new JSONArray();
        for (Progress p : Resume.all(c, scope)) history.put(p.json());
        // The scope is stored at the top so validate can reject a snapshot of another account.
        return new JSONObject().put("scope", scope).put("favorites", favorites).put("history", history);
    }

    /** Throws unless the snapshot belongs to the scope and each of its entries reads back. */
    static void validate(byte[] data, String scope) throws Exception {
        // The bytes are decoded as UTF-8; a missing "scope", "favorites" or "history" throws
        // JSONException.
        JSONObject o = new JSONObject(new String(data, "UTF-8"));
        if (!scope.equals(o.getString("scope"))) throw new IllegalArgumentException("scope");
        JSONArray favorites = o.getJSONArray("favorites"), history = o.getJSONArray("history");
        // parse's result is dropped: the call only serves to throw on an entry it cannot read,
        // such as a source without "address".
        for (int i = 0; i < favorites.length(); i++) ChannelBean.parse(favorites.getJSONObject(i));
        for (int i = 0; i < history.length(); i++) {
            if (!scope.equals(Progress.parse(history.getJSONObject(i).toString()).scope)) throw new IllegalArgumentException("scope");
        }
    }

    /**
     * Checks no scope itself; validate is where the scope is checked. Favorites pass through
     * toggle in array order, then each history entry is saved.
     */
    static void restore(Context c, JSONObject guard) throws Exception {
        JSONArray favorites = guard.getJSONArray("favorites"), history = guard.getJSONArray("history");
        for (int i = 0; i < favorites.length(); i++) Spark.favorites.toggle(ChannelBean.parse(favorites.getJSONObject(i)));
        for (int i = 0; i < history.length(); i++) Resume.save(c, Progress.parse(history.getJSONObject(i).toString()));
    }
}
