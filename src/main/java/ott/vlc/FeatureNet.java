/*
 * Plain HTTP(S) transfers for the app's own features: download fetches an address into a file,
 * refusing an error status and an answer longer than the limit.
 */
package ott.vlc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class FeatureNet {
    private FeatureNet() {}

    /** Writes the answer to out; throws on a status other than 200 or past max bytes. */
    static void download(String address, File out, long max) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setConnectTimeout(10_000);
        c.setReadTimeout(20_000);
        try {
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
            long total = 0;
            try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(out)) {
                byte[] b = new byte[32768];
                for (int n; (n = in.read(b)) != -1; ) {
                    total += n;
                    if (total > max) throw new IOException("too large");
                    o.write(b, 0, n);
                }
            }
        } finally {
            c.disconnect();
        }
    }
}
