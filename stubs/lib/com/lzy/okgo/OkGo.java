// Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry here serves: the members the app calls,
// doing a real HTTP GET or POST with HttpURLConnection off the main thread and calling back on it.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final List<GetRequest<?>> running = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Drops the callbacks of the running requests that carry this tag. */
    public synchronized void cancelTag(Object tag) {
        for (GetRequest<?> request : new ArrayList<>(running)) {
            if (request.getTag() == tag) {
                request.cancel();
                running.remove(request);
            }
        }
    }

    public synchronized void started(GetRequest<?> request) {
        running.add(request);
    }

    public synchronized void finished(GetRequest<?> request) {
        running.remove(request);
    }
}
