/*
 * The identity of a guide event across rebuilds: its day, id, title and sport, after a prefix
 * that names the kind of use.
 */
package ott.vlc;

import org.json.JSONObject;

public final class LiveIdentity197 {
    private LiveIdentity197() {}

    public static String key(String prefix, JSONObject row) {
        return prefix + LiveGuide197.date(row) + "|" + row.optString("id") + "|"
            + row.optString("event") + "|" + row.optString("sport");
    }
}
