/*
 * Back from the player: the channel list that opened it is the screen under it, so the player
 * closes and the list shows its channel again. While a player is in front, Bridge.active holds.
 */
package ott.vlc;

final class LiveBrowse {
    private LiveBrowse() {}

    static boolean enter(PlayerActivity a) {
        return false;
    }

    /** Back to browsing the live channels: the host's list shows again. */
    static void resume(android.app.Activity host) {
        BrowseState.restore(host);
    }

    static void foreground(PlayerActivity a) {
        Bridge.active = true;
    }

    static void destroyed(PlayerActivity a) {
        Bridge.active = false;
    }
}
