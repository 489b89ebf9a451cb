// Stand-in for the operator's service, which cannot be had here: a small local HTTP server that answers
// the app's requests from the data files in stubs/server/data (accounts, VOD groups and items, live channels, news, the update release),
// working from each request. hosts() also answers the example hosts that the code names over https on port 443 (the update
// release, the sports backgrounds with their manifest, the motor page): the run
// points those names at this machine (-Djdk.net.hosts.file=stubs/server/hosts) and trusts this server's own certificate
// (stubs/server/standin.p12) through stubs/server/trust.p12.
package ott.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final int DEFAULT_PORT = 8089;

    private final Path data;
    private final HttpServer server;
    private HttpsServer hosts;

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/api/login", this::login);
        route("/api/groups", this::groups);
        route("/api/vod", this::vod);
        // The app asks for the popular (-10) and default (-20) lists at the base address plus the id.
        route("/-10", ex -> items(ex, it -> it.optBoolean("popular")));
        route("/-20", ex -> items(ex, it -> true));
        route("/media/", this::media);
        route("/api/live", this::live);
        route("/api/news", this::news);
        route("/api/sports", this::sports);
    }

    interface Route {
        void handle(HttpExchange ex) throws IOException, JSONException;
    }

    private void route(String path, Route route) {
        server.createContext(path, ex -> {
            try {
                route.handle(ex);
            } catch (JSONException e) {
                send(ex, 500, "{\"error\":\"bad data\"}");
            }
        });
    }

    /** Starts a server on the given port, with the data files beside this class's source. */
    public static StandInServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data"));
    }

    /** Starts a server on the given port, with the data files in data. */
    public static StandInServer start(int port, Path data) throws IOException {
        StandInServer s = new StandInServer(port, data);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** This server's address, which the sources it lists are under. */
    private String self() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        if (hosts != null) {
            hosts.stop(0);
        }
    }

    /** Also answers the example hosts on https port 443: the update release under /descargas/app/. */
    public StandInServer hosts() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = Files.newInputStream(Paths.get("stubs/server/standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        hosts = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        hosts.setHttpsConfigurator(new HttpsConfigurator(tls));
        hosts.createContext("/descargas/app/", ex -> {
            try {
                release(ex);
            } catch (Exception e) {
                send(ex, 500, "{\"error\":\"bad data\"}");
            }
        });
        hosts.createContext("/descargas/fondos-deportivos/", ex -> file(ex, "backgrounds"));
        hosts.createContext("/descargas/motor-test-v53/", ex -> file(ex, "motor"));
        hosts.start();
        return this;
    }

    /**
     * version.json: the release in update.json with the address, size and SHA-256 of its file; the file's bytes
     * are its name and notes repeated to the size that update.json gives.
     */
    private void release(HttpExchange ex) throws Exception {
        JSONObject release = object("update.json");
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/version.json")) {
            if (release.has("file")) {
                byte[] file = file(release);
                release.put("apkUrl", "https://" + ex.getRequestHeaders().getFirst("Host") + "/descargas/app/" + release.getString("file"));
                release.put("size", file.length);
                StringBuilder sha = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(file)) {
                    sha.append(String.format("%02x", b & 255));
                }
                release.put("sha256", sha.toString());
                release.remove("file");
            }
            send(ex, 200, release.toString());
        } else if (path.equals("/descargas/app/" + release.optString("file"))) {
            byte[] file = file(release);
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
        } else {
            send(ex, 404, "{\"error\":\"no such file\"}");
        }
    }

    /** A file of the data folder by the last part of the path: sports backgrounds and their manifest, the motor page. */
    private void file(HttpExchange ex, String folder) throws IOException {
        String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
        Path f = data.resolve(folder).resolve(name);
        if (!name.matches("[a-z0-9-]+[.](json|webp|html)") || !Files.isRegularFile(f)) {
            send(ex, 404, "{\"error\":\"no such file\"}");
            return;
        }
        byte[] body = Files.readAllBytes(f);
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".webp") ? "image/webp" : "text/html; charset=utf-8";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] file(JSONObject release) throws JSONException {
        byte[] seed = (release.getString("file") + "\n" + release.optString("notes") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[release.getInt("size")];
        for (int i = 0; i < file.length; i++) {
            file[i] = seed[i % seed.length];
        }
        return file;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
    }

    private JSONArray array(String file) throws IOException, JSONException {
        return new JSONArray(read(file));
    }

    private JSONObject object(String file) throws IOException, JSONException {
        return new JSONObject(read(file));
    }

    /** The account that the request names (user=...), or null: lists are for known accounts only. */
    private JSONObject account(HttpExchange ex) throws IOException, JSONException {
        String user = query(ex).getOrDefault("user", "");
        JSONArray accounts = array("accounts.json");
        for (int i = 0; i < accounts.length(); i++) {
            if (user.equals(accounts.getJSONObject(i).getString("user_name"))) {
                return accounts.getJSONObject(i);
            }
        }
        send(ex, 401, "{\"error\":\"unknown account\"}");
        return null;
    }

    private void groups(HttpExchange ex) throws IOException, JSONException {
        if (account(ex) != null) {
            send(ex, 200, new JSONObject().put("groups", object("vod.json").getJSONArray("groups")).toString());
        }
    }

    /** The items of one group: /api/vod?group=ID. */
    private void vod(HttpExchange ex) throws IOException, JSONException {
        String group = query(ex).getOrDefault("group", "");
        items(ex, it -> {
            JSONArray tags = it.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                if (String.valueOf(tags.getInt(i)).equals(group)) {
                    return true;
                }
            }
            return false;
        });
    }

    interface Filter {
        boolean keep(JSONObject item) throws JSONException;
    }

    /** The items that the filter keeps, their tags as the groups they are in and their sources at this server. */
    private void items(HttpExchange ex, Filter filter) throws IOException, JSONException {
        if (account(ex) == null) {
            return;
        }
        JSONObject vod = object("vod.json");
        Map<Integer, JSONObject> tags = new HashMap<>();
        JSONArray groups = vod.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray items = groups.getJSONObject(i).getJSONArray("items");
            for (int k = 0; k < items.length(); k++) {
                tags.put(items.getJSONObject(k).getInt("id"), items.getJSONObject(k));
            }
        }
        JSONArray out = new JSONArray();
        JSONArray items = vod.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!filter.keep(item)) {
                continue;
            }
            JSONArray itemTags = new JSONArray();
            for (int k = 0; k < item.getJSONArray("tags").length(); k++) {
                itemTags.put(tags.get(item.getJSONArray("tags").getInt(k)));
            }
            JSONArray sources = item.getJSONArray("sources");
            for (int k = 0; k < sources.length(); k++) {
                sources.getJSONObject(k).put("address", self() + sources.getJSONObject(k).getString("address"));
            }
            item.put("tags", itemTags);
            out.put(item);
        }
        send(ex, 200, new JSONObject().put("channels", out).toString());
    }

    /**
     * A source's media: what the player stand-in (stubs/libvlc) reads of it, its duration, picture size and
     * audio and subtitle tracks, as vod.json gives them for the source with this address.
     */
    private void media(HttpExchange ex) throws IOException, JSONException {
        String address = ex.getRequestURI().getPath().substring(1);
        JSONArray items = object("vod.json").getJSONArray("items");
        JSONArray live = object("live.json").getJSONArray("groups");
        for (int i = 0; i < live.length(); i++) {
            JSONArray channels = live.getJSONObject(i).getJSONArray("channels");
            for (int k = 0; k < channels.length(); k++) {
                items.put(channels.getJSONObject(k));
            }
        }
        for (int i = 0; i < items.length(); i++) {
            JSONArray sources = items.getJSONObject(i).getJSONArray("sources");
            for (int k = 0; k < sources.length(); k++) {
                if (address.equals(sources.getJSONObject(k).getString("address"))) {
                    send(ex, 200, sources.getJSONObject(k).getJSONObject("media").toString());
                    return;
                }
            }
        }
        send(ex, 404, "{\"error\":\"no such media\"}");
    }

    /** The live channel groups with their channels, their sources at this server: /api/live. */
    /** The news: new titles with the VOD folder they are in, for known accounts. */
    private void news(HttpExchange ex) throws IOException, JSONException {
        if (account(ex) != null) {
            send(ex, 200, object("news.json").toString());
        }
    }

    /**
     * The sports guide of one day: /api/sports?day=yyyy-MM-dd. Each event of sports.json starts
     * startsIn minutes from now (its clock time on another day) and lasts its minutes, in
     * mainland Spain time; the answer also names the hidden sports.
     */
    private void sports(HttpExchange ex) throws IOException, JSONException {
        if (account(ex) == null) {
            return;
        }
        String day = query(ex).getOrDefault("day", "");
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) {
            send(ex, 400, "{\"error\":\"day\"}");
            return;
        }
        JSONObject guide = object("sports.json");
        java.time.ZoneId spain = java.time.ZoneId.of("Europe/Madrid");
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(spain);
        java.time.ZonedDateTime dayStart = java.time.LocalDate.parse(day).atStartOfDay(spain);
        java.time.ZonedDateTime dayEnd = dayStart.plusDays(1).minusMinutes(1);
        java.time.format.DateTimeFormatter hhmm = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
        JSONArray events = guide.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            java.time.ZonedDateTime start = now.plusMinutes(e.getInt("startsIn"));
            start = dayStart.with(start.toLocalTime());
            if (day.equals(now.toLocalDate().toString())) {
                start = now.plusMinutes(e.getInt("startsIn"));
                start = start.isBefore(dayStart) ? dayStart : start.isAfter(dayEnd) ? dayEnd : start;
            }
            java.time.ZonedDateTime end = start.plusMinutes(e.getInt("minutes"));
            e.put("time", start.format(hhmm)).put("endTime", (end.isAfter(dayEnd) ? dayEnd : end).format(hhmm));
            e.remove("startsIn");
            e.remove("minutes");
        }
        send(ex, 200, new JSONObject().put("editions", new JSONObject().put(day, events))
                .put("hidden", guide.getJSONArray("hidden")).toString());
    }

    private void live(HttpExchange ex) throws IOException, JSONException {
        if (account(ex) == null) {
            return;
        }
        JSONObject live = object("live.json");
        JSONArray groups = live.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONArray channels = groups.getJSONObject(i).getJSONArray("channels");
            for (int k = 0; k < channels.length(); k++) {
                JSONArray sources = channels.getJSONObject(k).getJSONArray("sources");
                for (int n = 0; n < sources.length(); n++) {
                    sources.getJSONObject(n).put("address", self() + sources.getJSONObject(n).getString("address"));
                }
            }
        }
        send(ex, 200, live.toString());
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Login by username and password, or by device id. code 0 with the account and its service;
     * -2 nothing given, -11 no such account, -10 wrong password, -12 disabled or expired.
     */
    private void login(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = query(ex);
        String device = q.getOrDefault("device", "");
        String username = q.getOrDefault("username", "");
        String password = q.getOrDefault("password", "");
        JSONObject answer = new JSONObject();
        if (device.isEmpty() && username.isEmpty()) {
            send(ex, 200, answer.put("code", -2).toString());
            return;
        }
        JSONArray accounts = array("accounts.json");
        JSONObject found = null;
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (device.isEmpty() ? username.equals(a.getString("user_name")) : device.equals(a.optString("device"))) {
                found = a;
            }
        }
        int code;
        if (found == null) {
            code = -11;
        } else if (device.isEmpty() && !password.equals(found.optString("password"))) {
            code = -10;
        } else if (found.optInt("user_status", 1) == 0
                || (found.optLong("EndTime") > 0 && found.optLong("EndTime") < System.currentTimeMillis())) {
            code = -12;
        } else {
            code = 0;
            JSONObject user = new JSONObject();
            user.put("user_name", found.getString("user_name"));
            user.put("user_status", found.optInt("user_status", 1));
            user.put("EndTime", found.optLong("EndTime"));
            answer.put("user", user).put("service", found.getJSONObject("service"));
        }
        send(ex, 200, answer.put("code", code).toString());
    }
}
