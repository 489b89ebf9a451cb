/*
 * Normal form of the names that the news matches against the catalogue: lowercase, accents off,
 * every run of other characters one space, so "Películas  PT" and "peliculas-pt" both give
 * "peliculas pt".
 */
package ott.vlc;

import java.text.Normalizer;
import java.util.Locale;

public final class ManualNews113 {

    private ManualNews113() {}

    public static String key(String value) {
        return Normalizer.normalize(value == null ? "" : value, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .replaceAll("[^a-z0-9]+", " ")
                .trim();
    }
}
