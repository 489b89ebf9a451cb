/*
 * Playback-progress store: Progress records kept in private preferences under their keys, per
 * account scope. Entries that do not parse as a record (other data kept in the same preferences)
 * are skipped.
 */
package ott.vlc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import auth.Codec;

public final class Resume {
    private Resume() {}

    /** The account whose progress is kept: the logged-in user name, or "" with nobody logged in. */
    public static String scope() {
        return Codec.authInfo == null || Codec.authInfo.user == null || Codec.authInfo.user.user_name == null
                ? "" : Codec.authInfo.user.user_name;
    }

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("ott_resume", Context.MODE_PRIVATE);
    }

    /** Every record of the scope. */
    public static ArrayList<Progress> all(Context c, String scope) {
        ArrayList<Progress> out = new ArrayList<Progress>();
        for (Object v : prefs(c).getAll().values()) {
            try {
                Progress p = Progress.parse(String.valueOf(v));
                if (p.scope.equals(scope)) out.add(p);
            } catch (Exception ignored) {}
        }
        return out;
    }

    /** The record under the key, or null. */
    public static Progress load(Context c, String key) {
        try {
            return Progress.parse(prefs(c).getString(key, null));
        } catch (Exception e) {
            return null;
        }
    }

    static void save(Context c, Progress p) throws Exception {
        prefs(c).edit().putString(p.key, p.json().toString()).apply();
    }
}
