package common;

/** The app's stored settings under the name the settings screen uses; see {@link prefs.DebugFlags}. */
public class DebugFlags extends prefs.DebugFlags {
}
