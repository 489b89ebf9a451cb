package prefs;

import android.content.SharedPreferences;

import org.bitspark.android.SpkApplication;

/**
 * The app's stored settings, kept in its preferences. The code's hidden keys all read "" here, so one
 * key may hold a value of another type: a getter then gives its fallback.
 */
public class DebugFlags {

    public static final String PREFS = "spk_prefs";

    public static boolean debug = false;

    /** Difference between the service's clock and this device's, in milliseconds. */
    public static long timeOffset = 0;

    public static SharedPreferences prefs() {
        return SpkApplication.getInstance().getSharedPreferences(PREFS, 0);
    }

    public static int getInt(String key, int fallback) {
        try {
            return prefs().getInt(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static String getString(String key, String fallback) {
        try {
            return prefs().getString(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
    }

    public static boolean getBoolean(String key, boolean fallback) {
        try {
            return prefs().getBoolean(key, fallback);
        } catch (ClassCastException e) {
            return fallback;
        }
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
