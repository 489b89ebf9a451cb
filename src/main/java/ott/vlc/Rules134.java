/*
 * Rules of series playback: episode labels as a "season:episode" key, their order, the episode
 * after the chosen one, when the next one is offered, and whether two records share an account.
 */
package ott.vlc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Rules134 {
    private static final Pattern PAIR = Pattern.compile("(\\d+)\\D+(\\d+)"), ONE = Pattern.compile("(\\d+)");

    private Rules134() {}

    static boolean sameScope(String a, String b) {
        return a != null && a.equals(b);
    }

    /** Near the end or ended: the last 30 s of a known length. */
    static boolean shouldOffer(boolean completed, long position, long length) {
        return completed || (length > 0 && position >= length - 30_000L);
    }

    /** "T2 E5", "2x05" give "2:5", "Episodio 7" gives "1:7"; a label with no number gives "". */
    static String episode(String raw) {
        if (raw == null) return "";
        Matcher m = PAIR.matcher(raw);
        if (m.find()) return Integer.parseInt(m.group(1)) + ":" + Integer.parseInt(m.group(2));
        m = ONE.matcher(raw);
        return m.find() ? "1:" + Integer.parseInt(m.group(1)) : "";
    }

    /** Season and episode of a label, or null. */
    static int[] parts(String label) {
        String key = episode(label);
        if (key.isEmpty()) return null;
        String[] p = key.split(":");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    static int compare(int[] a, int[] b) {
        return a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]);
    }

    /** The index of the episode after the chosen one in label order, or -1. */
    static int next(String[] vodids, String[] episodes, String selected) {
        int[] current = null;
        for (int i = 0; i < vodids.length && current == null; i++) if (selected.equals(vodids[i])) current = parts(episodes[i]);
        if (current == null) return -1;
        int best = -1; int[] bestKey = null;
        for (int i = 0; i < episodes.length; i++) {
            int[] k = parts(episodes[i]);
            if (k != null && compare(k, current) > 0 && (bestKey == null || compare(k, bestKey) < 0)) { best = i; bestKey = k; }
        }
        return best;
    }
}
