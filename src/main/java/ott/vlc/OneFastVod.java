/*
 * Decides whether a requested frame may be drawn over the active one. Both identifiers are split
 * into four colon-separated parts, and only the third part is compared, as a frame number.
 */
package ott.vlc;

import android.os.SystemClock;

public final class OneFastVod {
    public static boolean allowDraw(String requested, String active, long installAt) {
        if (requested == null || active == null) return true;
        try {
            String[] next = requested.split(":", 4);
            String[] current = active.split(":", 4);
            if (next.length != 4 || current.length != 4) return true;
            if (!next[0].equals(current[0]) || !next[1].equals(current[1]) || !next[3].equals(current[3])) return true;
            int frame = Integer.parseInt(next[2]);
            int displayed = Integer.parseInt(current[2]);
            // Blocks only when the other three parts match, the frame number is 18 or more, the
            // displayed number is larger, and less than 1200 ms have passed since installAt. For
            // example, "a:b:20:c" over "a:b:25:c" 500 ms after install is not drawn.
            return frame < 18 || displayed <= frame || SystemClock.uptimeMillis() - installAt >= 1200L;
        } catch (Exception ignored) { return true; }
    }
}
