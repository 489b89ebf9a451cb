/*
 * Matches a JSON catalogue entry to channel folders in ChannelData.groupModels by normalised name and
 * inferred kind. aliases gathers the entry's folder names, normalize strips leading kind words and
 * shortens some provider names, and kind infers movie or series from a folder name and then its
 * group name. find walks groups and items with or without visibility filters. folders and visible
 * wrap find so exceptions become an empty list or false. choose switches a page to series once,
 * when its items hold series but no movie.
 */
package ott.vlc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.GroupBeanModel;
import org.json.JSONArray;
import org.json.JSONObject;

import v5.ChannelData;

public final class NewsPanel373 {

    static HashSet aliases(JSONObject item) {

        HashSet<String> values = new HashSet<>();

        values.add(normalize(item.optString("folder")));

        JSONArray folders = item.optJSONArray("folders");

        if (folders != null) {

            for (int i = 0; i < folders.length(); i++)
                values.add(normalize(folders.optString(i)));
        }

        // Empty names are removed, so a blank folder field never matches an item whose name
        // normalises to empty.
        values.remove("");

        return values;
    }

    static void choose(News112.Page page, ArrayList items) {

        // kindChosen is set only when there are items, so a null or empty list leaves the choice
        // open for a later call.
        if (page.kindChosen || items == null || items.isEmpty()) return;

        page.kindChosen = true;

        boolean hasSeries = false;

        for (Object value : items) {

            JSONObject item = (JSONObject) value;
            String kind = item.optString("kind");

            // Any movie keeps the page kind; only a list with series and no movie switches it, and
            // other kinds are ignored.
            if ("movie".equals(kind)) return;
            if ("series".equals(kind)) hasSeries = true;
        }

        if (hasSeries) {

            page.kind = "series";
            page.pageIndex = 0;
        }
    }

    // With allowRestricted, hidden and restricted entries count too, as do entries of unknown kind.
    static ArrayList find(Activity activity, JSONObject target, boolean allowRestricted) {

        ArrayList<Object> result = new ArrayList<>();

        // OnePT.json and adult entries never match anything.
        if (OnePT.json(target) || target.optBoolean("adult")) return result;

        HashSet aliases = aliases(target);

        String wantedKind = target.optString("kind");

        Set<String> hiddenGroups = Folders.hidden(activity, 1);
        Set<String> hiddenItems = Folders.hidden(activity, 2);

        List groups = ChannelData.groupModels;

        if (groups == null) return result;

        for (Object groupValue : groups) {

            if (!(groupValue instanceof GroupBeanModel)) continue;

            GroupBeanModel group = (GroupBeanModel) groupValue;

            // Without allowRestricted, groups that are restricted, hidden or OnePT.marked are
            // skipped.
            if (!allowRestricted && (group.restrictedAccess ||
                    hiddenGroups.contains(String.valueOf(group.group_id))
                    || OnePT.marked(group.group_name))) continue;

            if (group.items == null) continue;

            for (Object sourceValue : group.items) {

                if (!(sourceValue instanceof ChannelBean.TagsBean)) continue;

                ChannelBean.TagsBean source = (ChannelBean.TagsBean) sourceValue;

                ChannelBean.TagsBean.NameBean nameBean = source.getName();

                if (nameBean == null) continue;

                String name = nameBean.getInit();

                if (name == null || !aliases.contains(normalize(name))) continue;

                String kind = kind(name, group.group_name);

                // For example, a folder "Netflix" in a group whose name has both a series word and
                // a movie word gets kind "", so it fails here unless allowRestricted is true.
                if (!wantedKind.equals(kind) && (!allowRestricted || !kind.isEmpty())) continue;

                if (!allowRestricted && (OnePT.marked(name) || source.isRestrictedAccess()
                        || hiddenItems.contains(String.valueOf(source.getId()))))
                    continue;

                result.add(source);
            }
        }

        return result;
    }

    static ArrayList folders(Activity activity, JSONObject item) {

        try {
            return find(activity, item, false);
        }
        catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    static String kind(String name, String groupName) {

        String normalizedName = ManualNews113.key(name);

        // The name's first word decides before the group does: a normalised name starting with
        // "serie" or "series" as a whole word is series, whatever the group.
        if (normalizedName.matches("^(?:series|serie)(?: |$).*")) return "series";
        if (normalizedName.matches("^(?:peliculas|pelicula|movies|movie|films|filmes)(?: |$).*"))
            return "movie";

        String normalizedGroup = ManualNews113.key(groupName);

        // A group name with both a series word and a movie word is ambiguous and yields "".
        if (normalizedGroup.matches(".*\\b(?:series|serie)\\b.*")) {

            if (normalizedGroup.matches(".*\\b(?:peliculas|pelicula|movies|movie|films|filmes|cine)\\b.*"))
                return "";

            return "series";
        }

        if (normalizedGroup.matches(".*\\b(?:peliculas|pelicula|movies|movie|films|filmes|cine)\\b.*"))
            return "movie";

        return "";
    }

    static String normalize(String value) {

        // If key yields "series prime video", the leading kind word is removed to give "prime
        // video", which maps to "amazon"; repeated leading kind words are all removed.
        return ManualNews113.key(value)
                .replaceAll("^(?:(?:series|serie|peliculas|pelicula|movies|movie|cine|films|filmes)\\s+)+", "")
                .replaceAll("^(?:amazon prime video|prime video|amazon prime|amazon video)$", "amazon")
                .replaceAll("^apple tv plus$", "apple tv")
                .replaceAll("^disney plus$", "disney");
    }

    static boolean visible(Activity activity, JSONObject item) {

        if (OnePT.json(item) || item.optBoolean("adult")) return false;

        try {

            // true if a filtered match exists or if no match exists even unfiltered; false when
            // every match is hidden or restricted, or when find throws.
            return !find(activity, item, false).isEmpty() || find(activity, item, true).isEmpty();
        }
        catch (Exception ignored) {
            return false;
        }
    }
}
