package android.support.v4.media;

/** String building helper. */
public class b_2 {
    public static String c(String prefix, StringBuilder sb, int value) {
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }
}
