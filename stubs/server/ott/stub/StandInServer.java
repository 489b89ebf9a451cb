// Stand-in for the operator's service, which cannot be had here: a small local HTTP server that answers
// the app's requests from the data files in stubs/server/data (accounts, ...), working from each request.
package ott.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final int DEFAULT_PORT = 8089;

    private final Path data;
    private final HttpServer server;

    public StandInServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/api/login", this::login);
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
        StandInServer s = new StandInServer(port, Paths.get("stubs/server/data"));
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }

    private JSONArray array(String file) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8));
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
