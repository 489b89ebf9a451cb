// Stand-in for OkGo's response cache (com.lzy.okgo.db.CacheManager); see com.lzy.okgo.OkGo. The app's
// requests ask NO_CACHE, so this stand-in stores no responses and clear has nothing to drop.
package com.lzy.okgo.db;

public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public boolean clear() {
        return true;
    }
}
