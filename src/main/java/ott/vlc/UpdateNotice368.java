/*
 * Stores the highest versionCode announced so far in private preferences, and seen compares a
 * manifest against it.
 */
package ott.vlc;

import android.content.Context;
import android.content.SharedPreferences;

/** Persists the newest published version already announced to the user. */
final class UpdateNotice368 {
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("one_digital_update_notice", Context.MODE_PRIVATE);
    }

    static void remember(Context c, UpdateInfo u) {
        try {
            if (u == null) return;
            SharedPreferences p = prefs(c);
            // Only ever raises the stored code, so remembering an older manifest never lowers it.
            // With nothing stored the default is 0, so any code that passed parse (at least 1)
            // starts out unseen.
            if (p.getInt("seen_update_code", 0) < u.code)
                p.edit().putInt("seen_update_code", u.code).apply();
        } catch (Exception ignored) {
        }
    }

    static boolean seen(Context c, UpdateInfo u) {
        try {
            // A null manifest and any preference failure both read as not seen.
            return u != null && prefs(c).getInt("seen_update_code", 0) >= u.code;
        } catch (Exception ignored) {
            return false;
        }
    }
}
