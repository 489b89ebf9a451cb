package common;

import java.util.ArrayList;

/** A list that keeps at most its last max entries: adding past that drops the oldest. */
public class BoundedCache<T> extends ArrayList<T> {

    private final int max;

    public BoundedCache(int max) {
        this.max = max;
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        while (size() > max) {
            remove(0);
        }
        return true;
    }
}
