// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode); see com.lzy.okgo.OkGo.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
