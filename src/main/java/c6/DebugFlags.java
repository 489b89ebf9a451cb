package c6;

/** The app's stored settings under the name VodFragment uses; see {@link prefs.DebugFlags}. */
public class DebugFlags extends prefs.DebugFlags {
}
