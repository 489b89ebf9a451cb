/*
 * Which events the guide lists for a state filter: with no filter the finished events drop out and
 * the live and coming ones stay; a chosen state shows its own events.
 */
package ott.vlc;

public final class GuideFlow192 {
    private GuideFlow192() {}

    public static boolean visible(String state, String filter) {
        return filter.isEmpty() ? !SportsGuide.FINISHED.equals(state) : filter.equals(state);
    }
}
