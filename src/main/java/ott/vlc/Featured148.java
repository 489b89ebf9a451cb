/*
 * Chooses the guide's featured event: a live one first, the one with the highest highlight
 * priority (the earliest start among equals); with none live, the next one to start; -1 when
 * every event is over.
 */
package ott.vlc;

import java.util.List;

public final class Featured148 {
    private Featured148() {}

    /** An event as the choice sees it; its title, competition and sport take no part in it. */
    public static final class Entry {
        final String day, time, endTime, state;
        final int priority;

        public Entry(String event, String competition, String sport, int priority, String day, String time, String endTime, String state) {
            this.priority = priority;
            this.day = day;
            this.time = time;
            this.endTime = endTime;
            this.state = state;
        }
    }

    public static int select(List<Entry> entries, long now) {
        int best = -1;
        boolean bestLive = false;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (SportsGuide.FINISHED.equals(e.state) || SportsGuide.end(e.day, e.time, e.endTime) <= now) continue;
            boolean live = SportsGuide.LIVE.equals(e.state);
            if (best < 0 || live && !bestLive) { best = i; bestLive = live; continue; }
            if (live != bestLive) continue;
            Entry b = entries.get(best);
            if (e.priority > b.priority || e.priority == b.priority && e.time.compareTo(b.time) < 0) best = i;
        }
        return best;
    }
}
