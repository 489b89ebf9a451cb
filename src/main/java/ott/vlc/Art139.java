/*
 * Starts an image request for a URL and passes it an ImageView, returning at once for null or
 * empty URLs. Any exception raised while building or starting the request is caught and dropped,
 * so callers never see a failure.
 */
package ott.vlc;

import android.content.Context;
import android.widget.ImageView;

import w0.b_2;
import w0.e_2;

public final class Art139 {

    public static void load(Context c, String url, ImageView v) {
        if (url == null || url.isEmpty()) return;
        try {
            b_2 request = e_2.e(c).c(url);
            request.u = d1.b_2.values()[0];
            request.h();
            request.i(v);
        } catch (Exception ignore) {
        }
    }

    public static void loadFull(Context c, String url, ImageView v) {
        if (url == null || url.isEmpty()) return;
        try {
            b_2 request = e_2.e(c).c(url);
            request.u = d1.b_2.values()[0];
            // Differs from load only in calling g() here instead of h() before i(v).
            request.g();
            request.i(v);
        } catch (Exception ignore) {
        }
    }

}
