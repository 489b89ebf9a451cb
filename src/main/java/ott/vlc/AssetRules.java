/*
 * Maps event text to a scene key and builds team comparison keys. scene checks the category for
 * golf, cycling and equestrian, then the category sports in extraScene, then combined category,
 * group and title text for combat sports, handball and motorsport. The first matching test wins,
 * so their order sets priority, and an empty string means no match.
 */
package ott.vlc;

import java.text.Normalizer;
import java.util.Locale;

public final class AssetRules {
    /**
     * NFD splits accented letters into a base letter plus combining marks, which \p{M} removes;
     * e.g. "Fórmula" becomes "formula". Null becomes an empty string.
     */
    public static String clean(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    public static String scene(String c, String g, String t) {
        String sport = clean(c);
        if (sport.contains("golf")) return "golf";
        if (sport.contains("ciclismo") || sport.contains("cycling")) return "cycling";
        // A word-boundary match, unlike the contains tests above, so these names must appear as
        // whole words.
        if (sport.matches("(?s).*\\b(hipica|equitacion|equestrian|equestre)\\b.*")) return "hipica";

        String specificSport = extraScene(c, g, t);
        if (!specificSport.isEmpty()) {
            return specificSport;
        }

        // Joins category, group and title, so league or promotion names found anywhere in them
        // count.
        String n = clean(c) + " " + clean(g) + " " + clean(t);
        if (n.matches("(?s).*\\b(ufc|mma|pfl|bellator|one championship)\\b.*") || n.contains("artes marciales mixtas"))
            return "ufc";
        if (clean(c).contains("box") || n.matches("(?s).*\\b(boxeo|boxing|boxe|wbc|wba|wbo|ibf|zuffa boxing)\\b.*"))
            return "boxing";
        if (clean(c).contains("balonmano") || clean(c).contains("handball") || clean(c).contains("andebol") || n.matches("(?s).*\\b(asobal|ehf|ihf)\\b.*"))
            return "handball";
        // Entered on motorsport category words or series names; inside, MotoGP classes are tested
        // before F1, and anything else is plain motorsport.
        if (clean(c).contains("motor") || clean(c).contains("formula") || clean(c).contains("racing")
                || clean(c).contains("automovil") || clean(c).contains("motocicl") || n.matches("(?s).*\\b(f1|formula ?1|formula uno|formula one|moto ?gp|moto ?2|moto ?3|wrc|nascar|indycar|wec|superbike|motocross|rally)\\b.*")) {
            if (n.matches("(?s).*\\b(moto ?gp|moto ?2|moto ?3)\\b.*")) return "motogp";
            if (n.matches("(?s).*\\b(f1|formula ?1|formula uno|formula one)\\b.*")) return "f1";
            return "motorsport";
        }
        if (clean(c).contains("combate") || clean(c).contains("lucha") || clean(c).contains("wrestling") || n.matches("(?s).*\\b(judo|karate|taekwondo|kickboxing|wrestling|wwe|aew|grappling|jiu jitsu)\\b.*")) {
            // Wrestling events share the boxing scene.
            return n.matches("(?s).*\\b(wwe|aew|wrestling)\\b.*") ? "boxing" : "combat";
        }
        return "";
    }

    public static String extraScene(String c, String g, String t) {
        String sport = clean(c);
        String n = sport + " " + clean(t);
        // Tested before the plain futbol check below, since "futbol sala" also contains "futbol".
        if (sport.matches("(?s).*\\b(?:futsal|futbol sala|futbol de salon|futebol de salao|futebol sala)\\b.*"))
            return "futsal";
        if (sport.contains("balonc") || sport.contains("basket")) return "basketball";
        if (sport.contains("tenis") || sport.contains("tennis")) return "tennis";
        if (sport.contains("futbol") || sport.contains("football") || sport.contains("soccer")) return "football";
        // && binds tighter than ||, so this is rowing if the category names rowing, or it contains
        // regata and category or title mentions rowing; other regatas fall through to sailing.
        if (sport.matches("(?s).*\\b(?:remo|rowing|aviron|traineras)\\b.*") || sport.contains("regata") &&
                n.matches("(?s).*\\b(?:remo|rowing|traineras|banco fijo)\\b.*")) return "rowing";
        if (sport.matches("(?s).*\\b(?:vela|sailing|yachting|regatas?)\\b.*")) return "sailing";
        // Hockey counts as roller hockey only when category or title mentions skates, roller, rink
        // or OK Liga.
        if ((sport.contains("hockey") || sport.contains("hoquei")) &&
            (n.contains("patin") || n.contains("roller") || n.contains("rink") ||
            n.matches("(?s).*\\bok[ -]?liga\\b.*"))) return "roller-hockey";
        if (sport.contains("triatlon") || sport.contains("triathlon") || sport.contains("triatlo"))
            return "triathlon";
        if (sport.contains("rugby")) return "rugby";
        if (sport.matches("(?s).*\\b(?:voleibol|volei|voley|volleyball|volley)\\b.*")) return "volleyball";
        return "";
    }

    /**
     * Three passes run in order: drop one trailing bracketed tag such as (W) or [U21], then
     * repeated trailing words such as femenino, women or sub 23, then every character outside
     * a-z0-9. For example "Club Atlético Femenino" becomes "club atletico femenino", then "club
     * atletico", then "clubatletico".
     */
    public static String teamKey(String s) {
        return clean(s).trim().replaceAll("\\s*[\\[(](?:women|w|f|femenina|femenino|fem\\.?|u[ -]?\\d{2}|sub[ -]?\\d{2})[\\])]$", "")
                .replaceAll("(?:[ ,.-]+(?:femenin[oa]s?|fem\\.?|women|womens|men|masculin[oa]s?|olimpic[oa]s?|olympic|sub[ -]?\\d{2}|u[ -]?\\d{2}|\\(w\\)|\\(f\\)))+$", "")
                .replaceAll("[^a-z0-9]", "");
    }
}
