/*
 * Playback-progress store: Progress records kept in private preferences under their keys, per
 * account scope. Entries that do not parse as a record (other data kept in the same preferences)
 * are skipped. open starts the player on a record, offering to go on where it stopped, and the
 * player's samples update the record of its session.
 */
package ott.vlc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import auth.Codec;

public final class Resume {
    /** A player's playback of one record; host is the screen that opened it. */
    public static final class Session {
        final Progress record;
        final WeakReference<Activity> host;

        Session(Progress record, WeakReference<Activity> host) {
            this.record = record;
            this.host = host;
        }
    }

    private static final WeakHashMap<Activity, Session> sessions = new WeakHashMap<Activity, Session>();

    private Resume() {}

    /** The record of a VOD item of the current account, keyed as it is stored. */
    public static Progress vod(int chid, String name, String address) {
        Progress p = new Progress();
        p.scope = scope(); p.type = "BSVOD"; p.chid = chid; p.name = name == null ? "" : name; p.address = address;
        p.key = Progress.keyFor(p);
        return p;
    }

    /**
     * Starts the player on the record at position ms; with position 0 and a stored record that
     * stopped part way, asks first whether to go on from there or start over.
     */
    public static void open(final Activity host, final Progress p, long position) {
        final Progress saved = position == 0 ? load(host, p.key) : null;
        if (saved == null || !saved.pending()) { start(host, saved == null ? p : saved, position); return; }
        final long at = Progress.resumeAt(saved.position, saved.duration, saved.completed);
        final Panels panel = new Panels(host, saved.title(), "Lo dejaste en " + Progress.clock(at) + ".");
        android.widget.Button go = panel.add("Continuar desde " + Progress.clock(at), new Runnable() {
            public void run() { panel.dialog.dismiss(); start(host, saved, at); } });
        panel.add("Desde el principio", new Runnable() { public void run() { panel.dialog.dismiss(); start(host, saved, 0); } });
        Next134.add(panel, host, saved);
        SeriesDetails.add(panel, host, saved);
        panel.show(go);
    }

    private static void start(Activity host, Progress p, long position) {
        Intent i = new Intent(host, PlayerActivity.class).putExtra("url", p.address).putExtra("title", p.title());
        if (position > 0) i.putExtra("position", (int) Math.min(position, Integer.MAX_VALUE));
        try {
            i.putExtra("ott_resume", p.json().toString());
        } catch (Exception ignored) {}
        Bridge.open(host, i);
    }

    /** The session of a player opened by open, or null. */
    public static synchronized Session vlcSession(Activity player) {
        Session s = sessions.get(player);
        if (s == null && player.getIntent().hasExtra("ott_resume")) {
            try {
                s = new Session(Progress.parse(player.getIntent().getStringExtra("ott_resume")), Bridge.host);
                sessions.put(player, s);
            } catch (Exception ignored) {}
        }
        return s;
    }

    /** The record the player plays, or null. */
    static Progress metadata(Activity player) {
        Session s = vlcSession(player);
        return s == null ? null : s.record;
    }

    static boolean isVod(Activity player) {
        Progress p = metadata(player);
        return p != null && Progress.vod(p.type);
    }

    /** Folds the player's position into its record and stores it; ended marks it watched. */
    static void vlcSample(PlayerActivity player, long position, long length, boolean ended) throws Exception {
        Session s = vlcSession(player);
        if (s == null) return;
        s.record.update(position, length, ended, System.currentTimeMillis());
        save(player, s.record);
        Next134.sample(s, position, length, ended);
    }

    /** The account whose progress is kept: the logged-in user name, or "" with nobody logged in. */
    public static String scope() {
        return Codec.authInfo == null || Codec.authInfo.user == null || Codec.authInfo.user.user_name == null
                ? "" : Codec.authInfo.user.user_name;
    }

    static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("ott_resume", Context.MODE_PRIVATE);
    }

    /** Every record of the scope. */
    public static ArrayList<Progress> all(Context c, String scope) {
        ArrayList<Progress> out = new ArrayList<Progress>();
        for (Object v : prefs(c).getAll().values()) {
            try {
                Progress p = Progress.parse(String.valueOf(v));
                if (p.scope.equals(scope)) out.add(p);
            } catch (Exception ignored) {}
        }
        return out;
    }

    /** The record under the key, or null. */
    public static Progress load(Context c, String key) {
        try {
            return Progress.parse(prefs(c).getString(key, null));
        } catch (Exception e) {
            return null;
        }
    }

    static void save(Context c, Progress p) throws Exception {
        prefs(c).edit().putString(p.key, p.json().toString()).apply();
    }
}
