package v4;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A bounded cache whose entries expire a set time after they were written, with hit and miss counts. */
public class d<K, V> {

    final long maximumSize;
    final long expireNanos;
    final Segment segment = new Segment();
    public final Stats r = new Stats();

    d(c_2<K, V> builder) {
        maximumSize = builder.a;
        expireNanos = builder.b;
    }

    /** The hash of a key. */
    public int e(Object key) {
        int h = key.hashCode();
        return h ^ (h >>> 16);
    }

    /** The segment that holds the keys of a hash. */
    public Segment j(int hash) {
        return segment;
    }

    /** Hit and miss counts. */
    public static class Stats {
        public long hits;
        public long misses;

        public void a(int count) {
            misses += count;
        }

        public void c(int count) {
            hits += count;
        }
    }

    public class Segment {
        final LinkedHashMap<Object, Object[]> entries = new LinkedHashMap<>(16, .75f, true);

        /** The live value of the key, or null. */
        public synchronized Object h(Object key, int hash) {
            Object[] entry = entries.get(key);
            if (entry == null) {
                return null;
            }
            if (expireNanos >= 0 && System.nanoTime() - (Long) entry[1] >= expireNanos) {
                entries.remove(key);
                return null;
            }
            return entry[0];
        }

        synchronized void put(Object key, Object value) {
            entries.put(key, new Object[] {value, System.nanoTime()});
            Iterator<Map.Entry<Object, Object[]>> oldest = entries.entrySet().iterator();
            while (maximumSize >= 0 && entries.size() > maximumSize) {
                oldest.next();
                oldest.remove();
            }
        }
    }

    /** The cache as its users hold it. */
    public static class l_2<K, V> implements b_2<K, V> {
        public final d<K, V> c;

        public l_2(c_2<K, V> builder) {
            c = new d<>(builder);
        }

        @SuppressWarnings("unchecked")
        public V getIfPresent(Object key) {
            int hash = c.e(key);
            V value = (V) c.j(hash).h(key, hash);
            if (value == null) {
                c.r.a(1);
            } else {
                c.r.c(1);
            }
            return value;
        }

        public void put(K key, V value) {
            c.j(c.e(key)).put(key, value);
        }
    }
}
