package prefs;

import android.content.SharedPreferences;

import org.bitspark.android.SpkApplication;

/** The app's stored settings, kept in its preferences. */
public class DebugFlags {

    public static final String PREFS = "spk_prefs";

    public static boolean debug = false;

    /** Difference between the service's clock and this device's, in milliseconds. */
    public static long timeOffset = 0;

    public static SharedPreferences prefs() {
        return SpkApplication.getInstance().getSharedPreferences(PREFS, 0);
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
