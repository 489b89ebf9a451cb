/*
 * The artwork that the service gives an event itself (its "eventImage", or "heroImage" for the
 * featured one): art gives a copy of the row marked "_eventArt197" with that image, or the row
 * itself when it has none. prepare gives the event its day; credit lists where the shown images
 * come from.
 */
package ott.vlc;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

public final class LiveGuide197 {
    private LiveGuide197() {}

    public static JSONObject art(JSONObject row, boolean hero) {
        String url = row.optString(hero ? "heroImage" : "eventImage");
        if (url.isEmpty()) url = row.optString("eventImage");
        if (!url.startsWith("http://") && !url.startsWith("https://")) return row;
        try {
            return new JSONObject(row.toString()).put("image", url).put("_eventArt197", true);
        } catch (Exception e) {
            return row;
        }
    }

    public static void prepare(Context context, JSONObject event, String day) {
        try {
            if (!event.has("_artDate217")) event.put("_artDate217", day);
        } catch (Exception ignored) {
        }
    }

    public static String date(JSONObject row) {
        return row.optString("_artDate217", row.optString("date"));
    }

    /** The artwork comes with the events themselves, so there is no other source to ask for the shown events that lack it. */
    public static void visible(Collection<String> keys) {
    }

    public static String credit(JSONObject event, List<String> credits) {
        StringBuilder out = new StringBuilder();
        String own = event.optString("imageCredit");
        if (!own.isEmpty()) out.append(own);
        for (String c : credits) out.append(out.length() > 0 ? "\n" : "").append(c);
        return out.toString();
    }
}
