// Stand-in for libVLC's engine (its native code cannot load here): keeps the options it is made with.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    private final Context context;
    final List<String> options;
    boolean released;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public Context getAppContext() {
        return context;
    }

    public void release() {
        released = true;
    }
}
