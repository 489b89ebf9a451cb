/*
 * Splits JSON items into those of the requested kind (primary) and those of the other known kind
 * (secondary), and pages primary in blocks of 20. page is clamped once in the constructor, so
 * visible, hero, previous and next all read a valid page.
 */
package ott.vlc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NewsItems168 {

    public final ArrayList<JSONObject> primary = new ArrayList<>();
    public final ArrayList<JSONObject> secondary = new ArrayList<>();
    public final String kind;
    public final int page;

    public NewsItems168(List<JSONObject> source, String requestedKind, int requestedPage) {

        // Any requested kind other than "series" becomes "movie".
        kind = "series".equals(requestedKind) ? "series" : "movie";

        if (source != null) {

            for (JSONObject item : source) {

                // Null and OnePT.json items are dropped; items whose kind is neither movie nor
                // series go in neither list.
                if (item == null || OnePT.json(item))
                    continue;

                String itemKind = item.optString("kind");

                if (kind.equals(itemKind))
                    primary.add(item);
                else if ("movie".equals(itemKind) || "series".equals(itemKind))
                    secondary.add(item);
            }
        }

        // For example, with 45 primary items the last page is (45 - 1) / 20 = 2, so a request for
        // 5 becomes 2 and one for -1 becomes 0; with none it is 0.
        page = Math.max(
                0,
                Math.min(
                        requestedPage,
                        Math.max(0, (primary.size() - 1) / 20)
                )
        );
    }

    public ArrayList<JSONObject> visible() {
        return slice(primary, page * 20, 20);
    }

    public ArrayList<JSONObject> preview() {
        return slice(secondary, 0, 6);
    }

    public JSONObject hero() {
        // page * 20 is a valid index whenever primary is not empty, because page is at most (size
        // - 1) / 20.
        return primary.isEmpty() ? null : primary.get(page * 20);
    }

    public boolean previous() {
        return page > 0;
    }

    public boolean next() {
        return (page + 1) * 20 < primary.size();
    }

    static ArrayList<JSONObject> slice(
            List<JSONObject> source,
            int from,
            int count
    ) {

        // Both bounds are clamped to the size, so a start past the end gives an empty list; the
        // result is a new list, not a view.
        return new ArrayList<>(
                source.subList(
                        Math.min(from, source.size()),
                        Math.min(source.size(), from + count)
                )
        );
    }
}
