/*
 * Reorders and relabels the top-level category rows of a reflected object, and custom-binds the
 * "Novedades" row. order reads the Integer id array in field h and the SparseArray in field g
 * keyed by those ids. It drops Portuguese categories, copies each remaining group with its label
 * replaced from LABELS, adds a synthetic Novedades group when none is present, sorts the ids by
 * rank and writes both fields back. bind spots the Novedades row by comparing its name with
 * LABELS[2], so it relies on order having already renamed that row.
 */
package ott.vlc;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.one.digital.app.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/** Ordena las categorías principales: Películas, Series y Novedades. */
public final class CinemaOrder6 {
    /**
     * Indexed by rank: 0 films, 1 series, 2 news. Ranks above 2 have no label and keep their own
     * name.
     */
    static final String[] LABELS = {"Películas", "Series", "Novedades"};

    /**
     * Folds a name to lowercase ASCII letters and digits for matching. NFD splits accents off, the
     * marks are removed, and everything else is stripped, so "Películas PT" becomes "peliculaspt".
     * A null name becomes empty.
     */
    static String clean(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]", "");
    }

    public static int rank(String name) {
        String c = clean(name);
        // For example, "Series PT" folds to "seriespt", which ends in "pt" and so ranks 4.
        boolean pt = c.endsWith("pt") || c.contains("portug");
        // The recommendation test runs first, so a name containing both "recomend" and "serie"
        // ranks 2. Unmatched names rank 10 and sort after every labeled row.
        if (c.contains("recomend") || c.equals("recommended")) return 2;
        if (c.startsWith("series") || c.startsWith("serie")) return pt ? 4 : 1;
        if (c.startsWith("pelicul") || c.startsWith("filme") ||
                c.equals("movies") || c.equals("moviespt")) return pt ? 3 : 0;
        return 10;
    }

    /**
     * Reads a public field by name. A missing field throws, and the catch blocks in order and bind
     * handle that.
     */
    static Object field(Object o, String n) throws Exception {
        return o.getClass().getField(n).get(o);
    }

    public static void order(Object rows) {
        try {
            Integer[] current = (Integer[]) field(rows, "h");
            SparseArray source = (SparseArray) field(rows, "g");
            SparseArray ordered = new SparseArray();
            HashMap<Integer, Integer> ranks = new HashMap<Integer, Integer>();
            ArrayList<Integer> ids = new ArrayList<Integer>();
            boolean novedades = false;
            for (Integer id : current) {
                Object group = source.get(id);
                // Ids with no group in g are left out of the new id array.
                if (group == null) continue;
                int rank = rank((String) field(group, "name"));
                // Se omiten las categorías en portugués.
                if (rank == 3 || rank == 4) continue;
                // Builds a fresh instance of the same class instead of renaming in place, so it
                // needs a public no-arg constructor. Only id, type, groups and name are carried
                // over; other fields keep the class defaults.
                Object fixed = group.getClass().newInstance();
                for (String name : new String[]{"id", "type", "groups", "name"}) {
                    fixed.getClass().getField(name).set(fixed, field(group, name));
                }
                // Only ranks 0 to 2 are relabeled. Rank 10 keeps its original name.
                if (rank < LABELS.length) {
                    fixed.getClass().getField("name").set(fixed, LABELS[rank]);
                }
                if (rank == 2) novedades = true;
                ordered.put(id, fixed);
                ranks.put(id, rank);
                ids.add(id);
            }
            if (!novedades) {
                Class<?> groupClass = Class.forName("org.bitspark.android.beans.GroupL1");
                Object group = groupClass.newInstance();
                // Takes the first free id counting up from Integer.MIN_VALUE.
                int id = Integer.MIN_VALUE;
                while (ordered.get(id) != null) id++;
                groupClass.getField("id").setInt(group, id);
                groupClass.getField("name").set(group, LABELS[2]);
                groupClass.getField("groups").set(group, new HashSet<Object>());
                ordered.put(id, group);
                ids.add(id);
                ranks.put(id, 2);
            }
            // Collections.sort is stable, so ids with equal rank keep their input order. For
            // example, ranks [10, 1, 0, 2] come out as 0, 1, 2, 10. Every id in ids has a ranks
            // entry, so the unboxing never meets null.
            Collections.sort(ids, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    int ra = ranks.get(a), rb = ranks.get(b);
                    return ra < rb ? -1 : ra > rb ? 1 : 0;
                }
            });
            // Both fields are replaced together. Any exception before this point leaves them as
            // they were and is logged.
            rows.getClass().getField("g").set(rows, ordered);
            rows.getClass().getField("h").set(rows, ids.toArray(new Integer[ids.size()]));
        } catch (Exception e) {
            Log.e("OTT-GOLD", "No se pudo ordenar las categorías", e);
        }
    }

    public static boolean bind(Object rows, Object holder, int position) {
        try {
            Integer[] ids = (Integer[]) field(rows, "h");
            // position must be a valid index into h; otherwise the exception makes bind return
            // false.
            Object group = ((SparseArray) field(rows, "g")).get(ids[position]);
            // false tells the caller to bind every row other than Novedades the normal way.
            if (!LABELS[2].equals(field(group, "name"))) return false;
            final TextView name = (TextView) field(holder, "a");
            View itemView = (View) field(holder, "itemView");
            final Activity activity = (Activity) field(rows, "f");
            // The row counts as selected when the number in field a equals this position.
            boolean selected = ((Number) field(rows, "a")).intValue() == position;
            itemView.setSelected(selected);
            name.setText(LABELS[2]);
            name.setTextColor(0xfff3f0e9);
            name.setBackground(selected ? Skin117.plain(0xff443722, 0xff53d9ff)
                    : Skin117.background());
            name.setTag(ids[position]);
            itemView.setContentDescription("Novedades publicadas en el panel");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ignored) {
                    News112.show(activity, activity.findViewById(R.id.groupL1_rview));
                }
            });
            return true;
        } catch (Exception ignored) { return false; }
    }
}
