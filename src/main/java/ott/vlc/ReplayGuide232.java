/*
 * Adds a replays category to a sports guide screen driven by Sports144.Ui, whose screen state
 * supplies the selected sport, date and editions data. install adds the category button. While
 * that category is active, data filters the date's events through select, and render draws a hero,
 * heading and rail from them. state labels each event as upcoming, on air or aired. Event times
 * are read as Madrid local time on the selected date.
 */
package ott.vlc;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/** Repeticiones category: button, event selection, state labels and rendering. */
public final class ReplayGuide232 {
    public static final String CATEGORY = "Repeticiones";
    private ReplayGuide232() {}

    /**
     * True only while the screen's selected sport equals CATEGORY; data, state and render return
     * null or false otherwise.
     */
    public static boolean active(Sports144.Ui ui) {
        return CATEGORY.equals(Sports144.str(Sports144.get(ui.screen, "sport")));
    }

    public static void install(final Sports144.Ui ui, LinearLayout primary, ArrayList<View> controls) {
        Button replays = ui.button(ui.word("Repeticiones", "Repetições", "Replays"),
                "sport:Repeticiones", active(ui));
        replays.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ui.px(205f), ui.px(48f));
        lp.rightMargin = ui.px(12f);
        primary.addView(replays, lp);
        controls.add(replays);
        replays.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { ui.selectCategory(CATEGORY); }
        });
    }

    public static List<JSONObject> data(Sports144.Ui ui) {
        if (!active(ui)) return null;
        return select((JSONObject) Sports144.get(ui.screen, "editions"), Sports144.str(Sports144.get(ui.screen, "selected")));
    }

    public static long start(String date, JSONObject event) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            f.setLenient(false);
            f.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
            // Only the first five characters of the trimmed time are parsed, so "21:30 CET" reads
            // as 21:30. A shorter or invalid time returns Long.MAX_VALUE, which counts as not yet
            // started.
            return f.parse(date + " " + event.optString("time").trim().substring(0, 5)).getTime();
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public static long end(String date, JSONObject event) {
        // Duration defaults to 120 minutes and is at least 1; for example, 20:00 with
        // durationMinutes 0 ends at 20:01.
        return start(date, event) + Math.max(1, event.optInt("durationMinutes", 120)) * 60000L;
    }

    /**
     * Picks the first event on air now, else the first not yet started, else the last one; an
     * empty list gives -1.
     */
    public static int featured(List<JSONObject> events, String date, long now) {
        for (int i = 0; i < events.size(); i++)
            if (start(date, events.get(i)) <= now && end(date, events.get(i)) > now) return i;
        for (int i = 0; i < events.size(); i++)
            if (start(date, events.get(i)) > now) return i;
        return events.isEmpty() ? -1 : events.size() - 1;
    }

    public static String state(Sports144.Ui ui, JSONObject event) {
        if (!active(ui)) return null;
        String date = Sports144.str(Sports144.get(ui.screen, "selected"));
        long now = System.currentTimeMillis();
        if (now < start(date, event)) return ui.word("Repetición · Próximamente", "Repetição · Em breve", "Replay · Upcoming");
        if (now < end(date, event)) return ui.word("Repetición · En emisión", "Repetição · Em emissão", "Replay · On air");
        return ui.word("Repetición · Emitida", "Repetição · Emitida", "Replay · Aired");
    }

    public static boolean render(Sports144.Ui ui, List<JSONObject> events, int page) {
        if (!active(ui)) return false;
        if (events.isEmpty()) {
            ui.body.addView(ui.text(ui.word(
                    "No hay repeticiones DAZN en emisión o próximas para esta fecha.",
                    "Não há repetições DAZN confirmadas nesta data.",
                    "No DAZN replays on air or upcoming for this date."), 28f, 0xFFB9BABB));
            return true;
        }
        String selected = Sports144.str(Sports144.get(ui.screen, "selected"));
        ui.hero(events.get(featured(events, selected, System.currentTimeMillis())));
        TextView heading = ui.text(ui.word("Repeticiones DAZN", "Repetições DAZN", "DAZN replays"),
                34f, 0xFFE9F5FA);
        ui.bold(heading);
        heading.setPadding(0, ui.px(12f), 0, ui.px(18f));
        ui.body.addView(heading);
        ui.rail(events, page);
        if (events.size() > 30) ui.pagination(page, events.size());
        return true;
    }

    private static String clean(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
    }

    public static List<JSONObject> select(JSONObject editions, String date) {
        long now = System.currentTimeMillis();
        ArrayList<JSONObject> selected = new ArrayList<JSONObject>();
        // Missing editions or any date not shaped yyyy-MM-dd gives an empty list, never null.
        if (editions == null || date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return selected;
        JSONArray all = editions.optJSONArray(date);
        if (all == null) return selected;
        HashSet<String> seen = new HashSet<String>();
        // At most the first 2000 entries for the date are examined, and non-object entries are
        // skipped.
        for (int i = 0; i < all.length() && i < 2000; i++) {
            JSONObject event = all.optJSONObject(i);
            if (event == null) continue;
            String guide = clean(event.optString("guide"));
            String category = clean(event.optString("category"));
            // An event qualifies if either its guide or its category is repeticiones, compared
            // trimmed and case-insensitively.
            if (!guide.equals("repeticiones") && !category.equals("repeticiones")) continue;
            String type = clean(event.optString("emissionType"));
            if (type.equals("directo") || type.equals("en directo") || type.equals("live")) continue;
            String name = event.optString("event").trim();
            String time = event.optString("time").trim();
            String channel = event.optString("channel").trim();
            // Requires a name and an HH:mm time at the start, with any suffix allowed. The
            // channel's cleaned name must be dazn or dazn followed by whitespace, so "DAZN 1"
            // passes and "DAZNX" does not.
            if (name.isEmpty() || !time.matches("(?:[01]\\d|2[0-3]):[0-5]\\d.*")
                    || channel.isEmpty() || !clean(channel).matches("dazn(?:\\s.*|$)")) continue;
            // Events already ended when select runs are dropped, so the result depends on the
            // current clock.
            if (end(date, event) <= now) continue;
            String id = event.optString("id").trim();
            // Duplicates are matched per channel by id and time, or by time and name when the id
            // is blank; the first occurrence is kept.
            String key = id.isEmpty() ? (time + "|" + name) : (id + "|" + time);
            if (seen.add(key + "|" + channel)) selected.add(event);
        }
        // Sorting the raw time strings orders correctly because every kept time starts with
        // zero-padded HH:mm; ties fall back to event name ignoring case.
        Collections.sort(selected, new Comparator<JSONObject>() {
            @Override public int compare(JSONObject a, JSONObject b) {
                int byTime = a.optString("time").compareTo(b.optString("time"));
                return byTime != 0 ? byTime : a.optString("event")
                        .compareToIgnoreCase(b.optString("event"));
            }
        });
        return selected;
    }
}
