/*
 * Counts the guide's loads in flight: the loading overlay shows while one is pending, and close
 * drops them all when the guide goes away.
 */
package ott.vlc;

public final class GuideLoadingState149 {
    int pending;

    public void begin() {
        pending++;
    }

    public void finish() {
        if (pending > 0) pending--;
    }

    public boolean visible() {
        return pending > 0;
    }

    public void close() {
        pending = 0;
    }
}
