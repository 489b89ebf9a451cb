/*
 * How the sports guide sorts its events: the group that a sport belongs to (the filters show one
 * button a group), the cell of the artwork atlas that stands for it, and the country of a race
 * with its flag.
 */
package ott.vlc;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GuideModel144 {
    static final HashMap<String, String> FLAGS = new HashMap<String, String>();
    static {
        String[] codes = {"espana", "ES", "italia", "IT", "francia", "FR", "portugal", "PT", "alemania", "DE",
            "reino unido", "GB", "gran bretana", "GB", "paises bajos", "NL", "belgica", "BE", "austria", "AT",
            "monaco", "MC", "hungria", "HU", "japon", "JP", "estados unidos", "US", "mexico", "MX",
            "brasil", "BR", "argentina", "AR", "australia", "AU", "catar", "QA", "qatar", "QA",
            "arabia saudi", "SA", "barein", "BH", "canada", "CA", "china", "CN", "singapur", "SG"};
        for (int i = 0; i < codes.length; i += 2) FLAGS.put(codes[i], codes[i + 1]);
    }
    static final Pattern GRAND_PRIX = Pattern.compile("(?i)(?:gran premio|grand prix|gp)\\s+(?:de\\s+(?:la\\s+|los\\s+)?|del\\s+|of\\s+)?(.+)");

    private GuideModel144() {}

    static String plain(String value) {
        return AssetRules.clean(value).trim();
    }

    public static String group(String sport) {
        String s = plain(sport);
        if (s.isEmpty()) return "";
        if (s.contains("futbol") || s.equals("football") || s.contains("soccer")) return "Fútbol";
        if (s.contains("balonc") || s.contains("basket")) return "Baloncesto";
        if (s.contains("tenis") || s.contains("tennis") || s.contains("padel")) return "Tenis";
        if (s.contains("formula") || s.equals("f1") || s.contains("motogp") || s.contains("motor")) return "Motor";
        if (s.contains("boxeo") || s.contains("boxing") || s.contains("ufc") || s.contains("mma") || s.contains("lucha")) return "Combate";
        return sport.trim();
    }

    /** The atlas cell: 0 football, 1 basketball, 2 tennis, 3 motor; -1 for the plain placeholder. */
    public static int photo(String sport) {
        String g = group(sport);
        return g.equals("Fútbol") ? 0 : g.equals("Baloncesto") ? 1 : g.equals("Tenis") ? 2 : g.equals("Motor") ? 3 : -1;
    }

    /** The given country, or the one that a race's title names after "Gran Premio de". */
    public static String country(String event, String given) {
        if (!given.trim().isEmpty()) return given.trim();
        Matcher m = GRAND_PRIX.matcher(event);
        return m.find() ? m.group(1).split("\\s+[—–-]\\s+|,")[0].trim() : "";
    }

    /** The flag of a known country, "" for another. */
    public static String flag(String country) {
        String code = FLAGS.get(plain(country));
        if (code == null) return "";
        return new String(Character.toChars(0x1F1E6 + code.charAt(0) - 'A')) + new String(Character.toChars(0x1F1E6 + code.charAt(1) - 'A'));
    }
}
