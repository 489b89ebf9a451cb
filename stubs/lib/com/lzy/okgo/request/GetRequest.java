// Stand-in for OkGo's GET request (com.lzy.okgo.request.GetRequest); see com.lzy.okgo.OkGo.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class GetRequest<T> {

    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    /**
     * The mode is stored but never read, so every request goes to the network, whereas OkGo's
     * cache modes can answer from its cache.
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private volatile boolean canceled;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public GetRequest<T> removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public GetRequest<T> cacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Canceling only drops the callback while the connection runs to its end; OkGo cancels the
     * underlying call.
     */
    public void cancel() {
        canceled = true;
    }

    /** Sends the request off the main thread; the callback runs on the main thread unless canceled first. */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkGo.getInstance().started(this);
        new Thread(new Runnable() {
            public void run() {
                Response<String> response;
                try {
                    response = fetch();
                } catch (IOException e) {
                    response = new Response<>(-1, null, e);
                }
                final Response<String> done = response;
                main.post(new Runnable() {
                    public void run() {
                        OkGo.getInstance().finished(GetRequest.this);
                        if (canceled) {
                            return;
                        }
                        // Only onSuccess or onError is called, never OkGo's onStart or onFinish.
                        if (done.isSuccessful()) {
                            callback.onSuccess(done);
                        } else {
                            callback.onError(done);
                        }
                    }
                });
            }
        }).start();
    }

    /** Writes the request's body, if it has one. */
    protected void send(HttpURLConnection conn) throws IOException {
    }

    private Response<String> fetch() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (!h.getKey().isEmpty()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try {
            send(conn);
            int code = conn.getResponseCode();
            if (code >= 400) {
                return new Response<>(code, null, new IOException("HTTP " + code + " for " + url));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return new Response<>(code, out.toString("UTF-8"), null);
            }
        } finally {
            conn.disconnect();
        }
    }
}
