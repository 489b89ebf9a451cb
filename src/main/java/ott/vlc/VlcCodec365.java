/*
 * Holds one shared single-thread executor, so tasks submitted to it run one at a time in
 * submission order.
 */
package ott.vlc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Serial queue for decoder work. */
final class VlcCodec365 {
    static final ExecutorService queue = Executors.newSingleThreadExecutor();
}
