/*
 * The sports and competitions that the guide may show: the service names those it hides (its
 * "hidden" list), and their events and filter buttons are left out.
 */
package ott.vlc;

import java.util.HashSet;
import java.util.Set;

public final class GuideSports150 {
    static final Set<String> hidden = new HashSet<String>();

    private GuideSports150() {}

    public static boolean allowed(String sport, String competition) {
        return !hidden.contains(GuideModel144.plain(GuideModel144.group(sport)))
            && !hidden.contains(GuideModel144.plain(competition));
    }

    /** Takes the service's hidden sports and competitions in place of the earlier ones. */
    static void hide(Iterable<String> names) {
        hidden.clear();
        for (String name : names) hidden.add(GuideModel144.plain(name));
        hidden.remove("");
    }
}
