/*
 * Back from the player: on a live channel it opens the zapping list over the player; otherwise
 * the player closes. While a player is in front, Bridge.active holds.
 */
package ott.vlc;

final class LiveBrowse {
    private LiveBrowse() {}

    static boolean enter(PlayerActivity a) {
        if (ZappingPremium.showing(a) || !ChannelTools.live(Bridge.host.get())) return false;
        return ZappingPremium.show(a);
    }

    static void foreground(PlayerActivity a) {
        Bridge.active = true;
    }

    static void destroyed(PlayerActivity a) {
        Bridge.active = false;
    }
}
