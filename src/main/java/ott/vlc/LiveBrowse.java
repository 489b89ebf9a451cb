/*
 * Back from the player: the channel list that opened it is the screen under it, so the player
 * closes and the list shows its channel again. While a player is in front, Bridge.active holds.
 */
package ott.vlc;

public final class LiveBrowse {
    /** The player in front, while one is. */
    static java.lang.ref.WeakReference<PlayerActivity> player = new java.lang.ref.WeakReference<>(null);

    private LiveBrowse() {}

    /** Whether a player opened from the channel list is in front. */
    static boolean active() {
        return Bridge.active && player.get() != null;
    }

    /** Closes the player in front; with finish it goes at once, without it only stops counting as in front. */
    public static void close(boolean finish) {
        PlayerActivity a = player.get();
        player.clear();
        Bridge.active = false;
        if (finish && a != null) a.finish();
    }

    static boolean enter(PlayerActivity a) {
        return false;
    }

    /** Back to browsing the live channels: the host's list shows again. */
    static void resume(android.app.Activity host) {
        BrowseState.restore(host);
    }

    static void foreground(PlayerActivity a) {
        player = new java.lang.ref.WeakReference<>(a);
        Bridge.active = true;
    }

    static void destroyed(PlayerActivity a) {
        if (player.get() == a) player.clear();
        Bridge.active = false;
    }
}
