/*
 * Turns stored resume records into a progress-bar value for an episode row, and picks the next
 * episode to play. bar first looks up records by exact identity for each of the two content types.
 * Only if none qualify does it scan all records of the current scope, which go through a
 * short-lived cache. next prefers the answer from Rules134.next and otherwise searches for the
 * smallest episode key after the current one. refresh drops that cache and redraws the list rows
 * of a showing dialog, so the bars are recomputed.
 */
package ott.vlc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class EpisodeProgress370 {
    /**
     * Only records of these two types are considered, both in the identity lookups and in valid.
     */
    private static final String[] TYPES = new String[]{"BSVOD", "STATIC"};
    private static ArrayList<Progress> cachedRecords;
    private static WeakReference<Context> cachedContext;
    private static String cachedScope;
    private static long cachedAt;

    /**
     * Normalizes episode labels through Rules134.episode. Null input and unrecognized labels both
     * become "", which valid and next treat as unknown.
     */
    private static String canonical(String episode) {
        if (episode == null) {
            return "";
        }
        String key = Rules134.episode(episode);
        return key == null ? "" : key;
    }

    private static boolean valid(Progress row, String scope, int chid, String episode) {
        if (row == null || row.chid != chid || !scope.equals(row.scope) || row.hidden) {
            return false;
        }
        if (!"BSVOD".equals(row.type) && !"STATIC".equals(row.type)) {
            return false;
        }
        String recordEpisode = canonical(row.episode);
        // An unknown episode on either side counts as a match, so a record without an episode
        // label applies to any episode of the same chid.
        return episode.isEmpty() || recordEpisode.isEmpty() || episode.equals(recordEpisode);
    }

    private static Progress newer(Progress current, Progress candidate) {
        // Keeps the record with the larger updated value; on a tie the current one stays.
        return current == null || (candidate != null && candidate.updated > current.updated) ? candidate : current;
    }

    // Records of a scope are cached for 750 ms per context.
    private static synchronized ArrayList<Progress> recent(Context context, String scope) {
        // The cache is reused only for the same Context instance and scope within 750 ms
        // (750,000,000 ns of nanoTime). Otherwise Resume.all is called again.
        long now = System.nanoTime();
        if (cachedRecords == null || cachedContext == null || cachedContext.get() != context
                || !scope.equals(cachedScope) || now - cachedAt > 750000000L) {
            cachedRecords = Resume.all(context, scope);
            cachedScope = scope;
            cachedContext = new WeakReference<>(context);
            cachedAt = now;
        }
        return cachedRecords;
    }

    private static synchronized void invalidate() {
        // cachedAt is left as it is, because nulling cachedRecords alone forces the next recent
        // call to reload.
        cachedRecords = null;
        cachedContext = null;
        cachedScope = null;
    }

    public static int bar(Context context, int chid, int vodid, String episode, float globalPosition, int total, int width) {
        if (total <= 0) {
            return 0;
        }
        // Value returned whenever no usable record exists: width clamped to 0..total, so width 140
        // with total 100 gives 100.
        int fallbackValue = Math.max(0, Math.min(total, width));
        try {
            String scope = Resume.scope();
            if (context == null || scope == null || scope.isEmpty() || chid <= 0) {
                return fallbackValue;
            }
            String key = canonical(episode);
            String value = Integer.toString(vodid);
            Progress best = null;
            for (String type : TYPES) {
                Progress candidate = Resume.load(context, Progress.identity(scope, type, chid, value));
                if (valid(candidate, scope, chid, key)) {
                    best = newer(best, candidate);
                }
            }
            // The scope-wide scan needs a known episode. Unlike valid alone, it also requires an
            // exact episode match, so unlabelled records found here are skipped.
            if (best == null && !key.isEmpty()) {
                for (Progress candidate : recent(context, scope)) {
                    if (valid(candidate, scope, chid, key) && key.equals(canonical(candidate.episode))) {
                        best = newer(best, candidate);
                    }
                }
            }
            if (best == null) {
                return fallbackValue;
            }
            // A completed record fills the bar whatever its position.
            if (best.completed) {
                return total;
            }
            if (best.position <= 0L) {
                return 0;
            }
            // Without a stored duration, a finite length in seconds below 30 days is used instead.
            long duration = best.duration > 0L
                    ? best.duration
                    : globalPosition > 0.0f && !Float.isInfinite(globalPosition) && globalPosition < 2592000.0f
                    ? (long) (globalPosition * 1000.0) : 0L;
            if (duration <= 0L) {
                return fallbackValue;
            }
            // Example: position 300000 of duration 1200000 with total 100 gives fraction 0.25 and
            // a value of 25. Any positive position shows at least 1, so 1000 of 3600000 rounds to
            // 0 but returns 1.
            double fraction = Math.min(1.0, (double) best.position / (double) duration);
            return Math.max(1, Math.min(total, (int) Math.round(fraction * (double) total)));
        } catch (Exception exc) {
            return fallbackValue;
        }
    }

    public static int next(String[] vodids, String[] episodes, String selectedVodid, String selectedEpisode) {
        // The arrays are parallel: index i pairs vodids[i] with episodes[i].
        if (vodids == null || episodes == null || vodids.length != episodes.length || selectedVodid == null) {
            return -1;
        }
        try {
            String current = canonical(selectedEpisode);
            int base = Rules134.next(vodids, episodes, selectedVodid);
            boolean exact = false;
            // The Rules134.next result is used only if the selected vodid appears with the
            // selected episode, or with any episode when none is selected.
            for (int i = 0; i < vodids.length; i++) {
                if (selectedVodid.equals(vodids[i]) && (current.isEmpty() || current.equals(canonical(episodes[i])))) {
                    exact = true;
                    break;
                }
            }
            if (exact && safeNext(vodids, selectedVodid, base)) {
                return base;
            }
            if (current.isEmpty()) {
                return -1;
            }
            boolean found = false;
            // Searching by episode requires the current episode to be present in the list.
            for (String episode : episodes) {
                if (current.equals(canonical(episode))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return -1;
            }
            int[] currentKey = Rules134.parts(current);
            int[] best = null;
            int bestIndex = -1;
            // Picks the smallest episode key strictly greater than the current one, using
            // Rules134.compare on Rules134.parts. On equal keys the earlier index wins, because a
            // later equal key never compares lower.
            for (int i = 0; i < episodes.length; i++) {
                String candidateEpisode = canonical(episodes[i]);
                if (!candidateEpisode.isEmpty()) {
                    int[] candidateKey = Rules134.parts(candidateEpisode);
                    if (Rules134.compare(candidateKey, currentKey) > 0 && (best == null || Rules134.compare(candidateKey, best) < 0)) {
                        best = candidateKey;
                        bestIndex = i;
                    }
                }
            }
            return safeNext(vodids, selectedVodid, bestIndex) ? bestIndex : -1;
        } catch (Exception exc) {
            return -1;
        }
    }

    /**
     * Rejects an index out of range, an empty or literal "null" vodid, the selected vodid itself,
     * and any vodid that appears more than once in the array.
     */
    private static boolean safeNext(String[] vodids, String selectedVodid, int index) {
        if (index < 0 || index >= vodids.length || vodids[index] == null || vodids[index].isEmpty()
                || "null".equals(vodids[index]) || selectedVodid.equals(vodids[index])) {
            return false;
        }
        int matches = 0;
        for (String vodid : vodids) {
            // The candidate itself counts as the first match, so a second occurrence fails.
            if (vodids[index].equals(vodid) && ++matches > 1) {
                return false;
            }
        }
        return true;
    }

    public static void refresh(Dialog dialog) {
        // The cache is cleared even when no dialog is given.
        invalidate();
        if (dialog == null) {
            return;
        }
        try {
            Window window = dialog.isShowing() ? dialog.getWindow() : null;
            if (window != null) {
                refreshView(window.getDecorView());
            }
        } catch (Exception exc) {
        }
    }

    // Finds the episode list adapter by reflection and redraws its rows.
    private static void refreshView(View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        try {
            // Views without a getAdapter method throw here and fall through to the walk over their
            // children.
            Object listAdapter = view.getClass().getMethod("getAdapter").invoke(view);
            // Only an adapter of this exact class name is refreshed; once one is found, the
            // children of that view are not searched.
            if (listAdapter != null && "adapters.EpisodeAdapter".equals(listAdapter.getClass().getName())) {
                int count = ((Number) listAdapter.getClass().getMethod("getItemCount").invoke(listAdapter)).intValue();
                if (count > 0) {
                    listAdapter.getClass().getMethod("notifyItemRangeChanged", Integer.TYPE, Integer.TYPE)
                            .invoke(listAdapter, 0, count);
                }
                return;
            }
        } catch (Exception exc) {
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            refreshView(group.getChildAt(i));
        }
    }
}
