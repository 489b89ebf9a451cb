package ott.vlc;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.Map;
import java.util.WeakHashMap;

import app.settings.VodFragment;

/**
 * Catalog requests of the VOD screen: each callback remembers the group it was sent for, and its answer
 * or error counts only while that group is still the one the screen waits for.
 */
public final class Catalog134 {
    static final Map<StringCallback, Object[]> pending = new WeakHashMap<>();

    /** The catalog request keeps the library's own timeouts and cache; nothing is set per request. */
    public static void configure(GetRequest<String> request) {
    }

    public static void begin(StringCallback callback, VodFragment fragment, int groupId) {
        pending.put(callback, new Object[] {fragment, groupId});
    }

    static boolean current(StringCallback callback) {
        Object[] sent = pending.remove(callback);
        if (sent == null) return true;
        VodFragment fragment = (VodFragment) sent[0];
        return fragment.isAdded() && fragment.pendingGroupId == (Integer) sent[1];
    }

    public static boolean accept(StringCallback callback, Response<String> response) {
        return current(callback) && response.body() != null;
    }

    public static boolean error(StringCallback callback) {
        return current(callback);
    }
}
