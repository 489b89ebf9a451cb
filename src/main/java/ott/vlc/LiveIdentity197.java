/*
 * The identity of a guide event across rebuilds: its day, id, title and sport, after a prefix
 * that names the kind of use.
 */
package ott.vlc;

import org.json.JSONObject;

public final class LiveIdentity197 {
    private LiveIdentity197() {}

    public static String key(String prefix, JSONObject row) {
        return prefix + row.optString("_artDate217", row.optString("date")) + "|" + row.optString("id") + "|"
            + row.optString("event") + "|" + row.optString("sport");
    }
}
