package auth;

import org.bitspark.android.Config;
import org.bitspark.android.PrefKeys;
import org.bitspark.android.beans.AuthInfo;

import prefs.DebugFlags;

/** The session with the service: its addresses and the account it answered with. */
public class Codec {

    public enum Key { BASE_URL }

    /** The logged-in account; null while no one is logged in. */
    public static AuthInfo authInfo;

    /** A service address with the logged-in account added to its query, as the service asks for it. */
    public static String encode(String url) {
        if (authInfo == null || authInfo.user == null) {
            return url;
        }
        try {
            return url + (url.contains("?") ? "&" : "?") + "user="
                    + java.net.URLEncoder.encode(authInfo.user.user_name, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String get(Key key) {
        switch (key) {
            case BASE_URL:
            default:
                return DebugFlags.getString(PrefKeys.BASE_URL, Config.baseUrl);
        }
    }
}
