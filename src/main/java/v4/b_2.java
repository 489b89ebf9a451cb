package v4;

/** A cache of values by key. */
public interface b_2<K, V> {
    V getIfPresent(Object key);

    void put(K key, V value);
}
