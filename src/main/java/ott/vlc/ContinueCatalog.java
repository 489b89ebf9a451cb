/*
 * Stores a series' playable sources and its poster in the preferences from Resume.prefs, so they
 * can be restored into Next134 when the series is not in memory. Keys combine the account scope
 * from Resume.scope with the series id. When there is no scope, nothing is read or written. save
 * writes each source as [id, subtitle, address], and restore reads the entries back in that same
 * positional order.
 */
package ott.vlc;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.ChannelBean;
import org.json.JSONArray;

public final class ContinueCatalog {
    static String key(int id) {
        final String account = Resume.scope();
        // For example, scope "a1" and id 42 give "series_a1_42". The poster key adds the prefix
        // "poster_".
        return account == null ? null : "series_" + account + "_" + id;
    }

    /** Recupera de disco las fuentes de una serie que aún no está en memoria. */
    static void restore(Context c, int id) {
        try {
            Next134.account();
            // A series already cached is left as it is; the disk copy never overwrites it.
            if (Next134.beans.containsKey(id)) return;
            final String k = key(id);
            if (k == null) return;
            String json = Resume.prefs(c).getString(k, null);
            if (json == null) return;
            JSONArray stored = new JSONArray(json);
            List<ChannelBean.SourcesBean> sources = new ArrayList<ChannelBean.SourcesBean>();
            // A malformed entry throws and aborts the whole restore, leaving the cache untouched.
            for (int i = 0; i < stored.length(); i++) {
                JSONArray source = stored.getJSONArray(i);
                ChannelBean.SourcesBean bean = new ChannelBean.SourcesBean();
                bean.setId(source.getInt(0));
                bean.setSubTitle(source.getString(1));
                bean.setAddress(source.getString(2));
                sources.add(bean);
            }
            // The restored bean carries only the id and the sources; its other fields stay at
            // their defaults.
            ChannelBean persisted = new ChannelBean();
            persisted.setChid(id);
            persisted.setSources(sources);
            Next134.remember(persisted);
        } catch (Exception ignored) {}
    }

    /** Recupera el póster guardado si la imagen no tiene uno. */
    static void restorePoster(Context c, int id, ChannelBean.LogoBean.ImageBean image) {
        // An existing big image wins; only an empty one is filled.
        if (!TextUtils.isEmpty(image.getBig())) return;
        String k = key(id);
        if (k == null) return;
        String poster = Resume.prefs(c).getString("poster_" + k, null);
        if (poster != null) image.setBig(poster);
    }

    public static void save(Context c, ChannelBean series) {
        try {
            // Only series with level 0 or below are saved.
            if (series.getLevel() > 0) return;
            List<ChannelBean.SourcesBean> sources = series.getSources();
            if (sources == null || sources.size() <= 0) return;
            final String k = key(series.getChid());
            if (k == null) return;
            JSONArray json = new JSONArray();
            for (ChannelBean.SourcesBean source : sources) {
                // Entries without a subtitle or address are skipped, so restore never sees them.
                // An all-skipped list is still written as an empty array.
                if (source == null || source.getSubTitle() == null) continue;
                String url = source.getAddress();
                if (url == null || url.isEmpty()) continue;
                JSONArray item = new JSONArray();
                item.put(source.getId());
                item.put(source.getSubTitle());
                item.put(url);
                json.put(item);
            }
            SharedPreferences.Editor editor = Resume.prefs(c).edit();
            editor.putString(k, json.toString());
            savePoster(editor, k, series);
            // Sources and poster go in one edit, and apply writes it asynchronously.
            editor.apply();
        } catch (Exception ignored) {}
    }

    private static void savePoster(SharedPreferences.Editor editor, String key,
                                   ChannelBean series) {
        ChannelBean.LogoBean logo = series.getLogo();
        if (logo == null) return;
        ChannelBean.LogoBean.ImageBean image = logo.getImage();
        if (image == null) return;
        String poster = image.getBig();
        // Falls back to the small image when the big one is empty.
        if (TextUtils.isEmpty(poster)) poster = image.getSmall();
        if (!TextUtils.isEmpty(poster)) editor.putString("poster_" + key, poster);
    }
}
