/*
 * Runnable that calls resize on the PlayerActivity it was built with.
 */
package ott.vlc;

final class VlcFullFit364 implements Runnable {
    final PlayerActivity host;
    VlcFullFit364(PlayerActivity host) { this.host = host; }
    public void run() { host.resize(); }
}
