package y4;

/** Argument checks. */
public class d {
    /** Throws when the state does not hold; the message takes the value at its %s. */
    public static void n(boolean expression, String message, long value) {
        if (!expression) {
            throw new IllegalStateException(String.format(message.replace("%s", "%d"), value));
        }
    }
}
