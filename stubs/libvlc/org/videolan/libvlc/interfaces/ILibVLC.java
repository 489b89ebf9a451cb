// Stand-in for libVLC's Java interface (its native code cannot load here): an engine that media and players are made with.
package org.videolan.libvlc.interfaces;

import android.content.Context;

public interface ILibVLC {
    Context getAppContext();
}
