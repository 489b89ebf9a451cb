package ott.vlc;

import android.text.TextUtils;


import app.settings.VodFragment;
import auth.Codec;
import u5.GroupAdapter;

/** The first load of the VOD screen and the addresses of its lists. */
public final class VodLoad {
    /** A group's list address: one the service gives relative to its base is made whole and carries the account. */
    public static String url(VodFragment f, int groupId, String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) return url;
        return Codec.encode(Codec.get(Codec.Key.BASE_URL) + url);
    }

    /** Opens the first top-level group once the lists are bound. */
    public static void start(VodFragment f) {
        if (f.isHorizontal ? f.groupL1Adapter != null : f.groupL1AdapterVertical != null) {
            (f.isHorizontal ? f.groupL1Adapter : f.groupL1AdapterVertical).choose(0);
        }
    }

    /** Loads the items of the first group under the chosen top-level group. */
    public static void first(VodFragment f, GroupAdapter groups) {
        groups.choose(0);
    }
}
