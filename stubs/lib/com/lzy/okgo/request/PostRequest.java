// Stand-in for OkGo's POST request (com.lzy.okgo.request.PostRequest); see com.lzy.okgo.OkGo.
package com.lzy.okgo.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class PostRequest<T> extends GetRequest<T> {

    private File file;

    public PostRequest(String url) {
        super(url);
    }

    @Override
    public PostRequest<T> headers(String key, String value) {
        super.headers(key, value);
        return this;
    }

    @Override
    public PostRequest<T> tag(Object tag) {
        super.tag(tag);
        return this;
    }

    /** Sends the file's bytes as the request's body. */
    public PostRequest<T> upFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Only a file body is sent; OkGo's other body setters are absent from this stub.
     */
    @Override
    protected void send(HttpURLConnection conn) throws IOException {
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
