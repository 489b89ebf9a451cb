package data;

import common.BoundedCache;

/** The lists that the app keeps in Spark.cache, and their keys. */
public class CacheKeys {
    public static final String TAG = "CacheKeys";
    public static final String smallListKey = "small_list";
    public static final String mediumListKey = "medium_list";
    public static final String largeListKey = "large_list";

    public static BoundedCache<String> smallList = new BoundedCache<>(20);
    public static BoundedCache<String> mediumList = new BoundedCache<>(50);
    public static BoundedCache<String> largeList = new BoundedCache<>(100);
}
