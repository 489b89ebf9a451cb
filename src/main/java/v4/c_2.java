package v4;

/** Settings of a cache: its most entries (a) and how long an entry lives after it is written (b, nanoseconds); -1 unset. */
public class c_2<K, V> {
    public long a = -1L;
    public long b = -1L;
}
