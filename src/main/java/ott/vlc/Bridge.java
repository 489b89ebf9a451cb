/*
 * State shared between the home screen and a playback screen running over it: active holds while
 * one is open, so background notices such as the automatic update offer wait.
 */
package ott.vlc;

public final class Bridge {
    public static boolean active;

    private Bridge() {}
}
