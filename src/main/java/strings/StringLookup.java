package strings;

/** Lookup of the app's hidden strings; the argument passes through. */
public class StringLookup {

    public static String decode(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String resolve(String s) {
        return s;
    }
}
