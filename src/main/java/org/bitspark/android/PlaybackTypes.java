package org.bitspark.android;

/** The kinds that a playback request names: where the focus returns and what kind of source it plays. */
public final class PlaybackTypes {
    private PlaybackTypes() {}

    /** The screen that opened the playback, where the focus goes back afterwards. */
    public enum FocusSource { LIST, PANEL }

    /** A plain stream address, or one that the player resolves first. */
    public enum SourceKind { PLAIN, SPECIAL }
}
