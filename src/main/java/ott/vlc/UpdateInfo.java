/*
 * Builds an UpdateInfo from a JSON manifest and validates every field. Callers get either a fully
 * checked object or an exception.
 */
package ott.vlc;

import java.net.URI;
import java.util.Locale;

import org.json.JSONObject;

/** Release manifest for app updates. */
public final class UpdateInfo {
    public int code;
    public String name, url, sha, notes;
    public long size;

    /** Accepts only the fixed HTTPS host, path, SHA-256 and size range. */
    public static UpdateInfo parse(String body) throws Exception {
        JSONObject o = new JSONObject(body);
        UpdateInfo u = new UpdateInfo();
        u.code = o.getInt("versionCode");
        u.name = o.getString("versionName");
        u.url = o.getString("apkUrl");
        // The digest is lowercased before the hex check, so an uppercase digest is accepted and
        // stored in lowercase.
        u.sha = o.getString("sha256").toLowerCase(Locale.ROOT);
        u.size = o.getLong("size");
        u.notes = o.optString("notes", "");
        URI uri = new URI(u.url);
        // A missing required key has already thrown JSONException. Here the URL must be HTTPS to
        // one fixed host, with no user info or explicit port and a path under the fixed prefix
        // ending in .apk. Size must be between 1,000,000 and 209,715,200 bytes (200 MiB),
        // inclusive.
        if (u.code < 1 || u.name.length() > 80
            || !"https".equals(uri.getScheme())
            || !"updates.example".equals(uri.getHost())
            || uri.getUserInfo() != null || uri.getPort() != -1
            || !uri.getPath().startsWith("/descargas/app/")
            || !uri.getPath().endsWith(".apk")
            || !u.sha.matches("[0-9a-f]{64}") || u.size < 1_000_000L || u.size > 200L * 1024L * 1024L) {
            throw new IllegalArgumentException("Invalid release manifest");
        }
        return u;
    }
}
