// Stand-in for Tencent Mars' xlog logger (not served by any registry): the log calls the app makes,
// handed to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    /** Writes out what the log holds; android.util.Log keeps nothing back. */
    public static void appenderFlushSync(boolean isSync) {
    }
}
