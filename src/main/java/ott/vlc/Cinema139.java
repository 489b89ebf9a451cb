package ott.vlc;

import java.lang.ref.WeakReference;

import app.settings.VodFragment;

/** The cinema shelves reach the VOD screen that is showing through here. */
public final class Cinema139 {
    static WeakReference<VodFragment> vod = new WeakReference<>(null);

    public static void attach(VodFragment f) {
        vod = new WeakReference<>(f);
    }

    /** A name reduced for comparing: no accents, lower case, letters and digits only. */
    public static String clean(String value) {
        return CinemaOrder6.clean(value);
    }
}
