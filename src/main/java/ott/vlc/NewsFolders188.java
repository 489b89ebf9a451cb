/*
 * Builds a per-thread index of catalogue items keyed by kind and folder name, so folder lookups
 * made while a page is built read a map instead of rescanning every group. prepare clears any old
 * index and reads the groups in static field g of class v5.o through reflection. It skips
 * restricted and hidden groups and items, and keeps the index only if Resume.scope() is unchanged
 * when the scan ends. folders serves from that index while the scope still matches and otherwise
 * calls News112.unindexedFolders. end drops the index; without it, the index stays on the thread
 * until the next prepare.
 */
package ott.vlc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public final class NewsFolders188 {

    /**
     * Holds one Index per thread, so a lookup on a thread that never ran prepare finds none and
     * takes the native path.
     */
    static final ThreadLocal<Index> local = new ThreadLocal<>();

    /**
     * getField finds only public fields, and a missing one throws, which prepare catches to drop
     * the whole index.
     */
    static Object field(Object target, String name) throws Exception {
        return target.getClass().getField(name).get(target);
    }

    static Object call(Object target, String name) throws Exception {
        return target.getClass().getMethod(name).invoke(target);
    }

    /**
     * Builds the map key, for example kind "series" with a name gives "series|" plus
     * ManualNews113.key of that name; folders builds its key the same way from a JSON item, so
     * both sides normalise alike.
     */
    static String key(String kind, String name) {
        return kind + "|" + ManualNews113.key(name);
    }

    public static void prepare(News112.Page page) {

        // The index is cleared first, so every early return, including a null page or an empty
        // scope, leaves no stale index behind.
        local.remove();

        if (page == null) return;

        try {

            Index index = new Index();

            index.scope = Resume.scope();

            if (index.scope == null || index.scope.isEmpty()) return;

            Class<?> groupSource = Class.forName("v5.o");
            Object groups = groupSource.getField("g").get(null);

            if (!(groups instanceof Iterable<?>)) return;

            // Item ids are checked against the set for 2 and group ids against the set for 1.
            Set<String> hiddenItems = Folders.hidden(page.activity, 2);
            Set<String> hiddenGroups = Folders.hidden(page.activity, 1);

            for (Object group : (Iterable<?>) groups) {

                if (Boolean.TRUE.equals(field(group, "restrictedAccess")))
                    continue;

                if (hiddenGroups.contains(String.valueOf(field(group, "group_id"))))
                    continue;

                String groupName = ManualNews113.key(String.valueOf(field(group, "group_name")));

                // Any normalised group name containing "seri", such as one with "series" in it,
                // files its items as series; every other group counts as movie.
                String groupKind = groupName.contains("seri") ? "series" : "movie";

                Object items = field(group, "items");

                if (!(items instanceof Iterable<?>)) continue;

                for (Object item : (Iterable<?>) items) {

                    if (Boolean.TRUE.equals(call(item, "isRestrictedAccess")))
                        continue;

                    if (hiddenItems.contains(String.valueOf(call(item, "getId"))))
                        continue;

                    Object nameBean = call(item, "getName");

                    String name = String.valueOf(call(nameBean, "getInit"));

                    if (OnePT.marked(name)) continue;

                    String folderKey = key(groupKind, name);

                    ArrayList<Object> list = index.rows.get(folderKey);

                    // Items that share a kind and name go into one list, in group then item order.
                    if (list == null) {
                        list = new ArrayList<>();
                        index.rows.put(folderKey, list);
                    }

                    list.add(item);
                }
            }

            // The scope is read again, and the index is dropped if it changed during the scan, so
            // it never answers for a different scope.
            if (index.scope.equals(Resume.scope()))
                local.set(index);

        } catch (Exception ignored) {
            // A reflection failure or cast error clears everything, so folders falls back instead
            // of using partial rows.
            local.remove();
        }
    }

    public static void end() {
        local.remove();
    }

    public static ArrayList<Object> folders(Activity activity, JSONObject item) throws Exception {

        Index index = local.get();

        if (index == null || !index.scope.equals(Resume.scope()))
            return News112.unindexedFolders(activity, item);

        ArrayList<Object> source = index.rows.get(
                key(item.optString("kind"), item.optString("folder"))
        );

        // Callers get a copy, so changing it leaves the index untouched; an unknown key yields an
        // empty list, not the native fallback.
        return source == null ? new ArrayList<>() : new ArrayList<>(source);
    }

    static final class Index {

        String scope;
        final HashMap<String, ArrayList<Object>> rows =
                new HashMap<>();
    }
}
