/*
 * The two clubs of a fixture whose title has no spaced separator: "A-B", "A x B", "A v B" or
 * "A @ B". A title with no such form comes back whole, as one element.
 */
package ott.vlc;

public final class ClubNames147 {
    private ClubNames147() {}

    public static String[] participants(String event) {
        String[] parts = event.split("(?i)\\s+(?:x|v|@)\\s+|(?<=\\p{L})-(?=\\p{Lu})");
        if (parts.length != 2) return new String[]{event.trim()};
        return new String[]{parts[0].trim(), parts[1].trim()};
    }
}
