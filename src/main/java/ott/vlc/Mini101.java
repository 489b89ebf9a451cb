/*
 * The mini player's session on a home screen: a, the screen it plays in, closed once it stops,
 * and flow, the playback it leads to (full when it opened the full-screen player).
 */
package ott.vlc;

import android.app.Activity;

public final class Mini101 {
    static final class Flow {
        boolean full;
    }

    static final class Session {
        Activity a;
        boolean closed;
        Flow flow;
    }

    static Session session;

    private Mini101() {}

    public static void close(Activity a) {
        Session s = session;
        if (s != null && s.a == a) {
            s.closed = true;
            session = null;
        }
    }
}
