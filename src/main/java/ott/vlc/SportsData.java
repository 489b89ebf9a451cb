/*
 * Reads the sports guide's data: the events of a day from the editions that the service sends
 * (one list per day, keyed yyyy-MM-dd in mainland Spain time), the channels that an event
 * announces, and the two sides in an event's title.
 */
package ott.vlc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class SportsData {
    static final TimeZone SPAIN = TimeZone.getTimeZone("Europe/Madrid");

    private SportsData() {}

    /** The events of the day; a non-empty sport keeps only the events of that sport's group. */
    public static List<JSONObject> rows(JSONObject editions, String day, String sport) {
        ArrayList<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray events = editions == null ? null : editions.optJSONArray(day);
        if (events == null) return out;
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            if (e == null) continue;
            if (!sport.isEmpty() && !GuideModel144.group(e.optString("sport")).equals(GuideModel144.group(sport))) continue;
            out.add(e);
        }
        return out;
    }

    /** The day offset days after the one of millis, as the editions name it. */
    public static String day(long millis, int offset) {
        Calendar c = Calendar.getInstance(SPAIN);
        c.setTimeInMillis(millis);
        c.add(Calendar.DAY_OF_MONTH, offset);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(SPAIN);
        return f.format(c.getTime());
    }

    /** The announced channels, from a list separated by commas, semicolons or slashes. */
    public static List<String> channels(String channel) {
        ArrayList<String> out = new ArrayList<String>();
        for (String part : channel.split("[,;/|]")) {
            String name = GuideChannel155.announced(part);
            if (!name.isEmpty() && !out.contains(name)) out.add(name);
        }
        return out;
    }

    /** The sides of "A vs B" or "A - B"; one element when the title has no two sides. */
    public static String[] teams(String event) {
        String[] parts = event.split("(?i)\\s+[—–-]\\s+|\\s+vs\\.?\\s+");
        for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }
}
