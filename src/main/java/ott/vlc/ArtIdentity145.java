/*
 * Names that the guide's artwork is looked up by: the circuit of a race, as the event gives it or
 * as its title names it ("Circuito de ...", "Circuit ...").
 */
package ott.vlc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ArtIdentity145 {
    static final Pattern CIRCUIT = Pattern.compile("(?i)\\b(circuito?\\s+(?:de\\s+)?[^,·()\\-–—]+)");

    private ArtIdentity145() {}

    public static String circuit(String event, String given) {
        if (!given.trim().isEmpty()) return given.trim();
        Matcher m = CIRCUIT.matcher(event);
        return m.find() ? m.group(1).trim() : "";
    }
}
