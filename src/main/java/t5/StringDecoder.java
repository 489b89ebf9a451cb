package t5;

/** The code's hidden strings: passes its argument through. */
public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
