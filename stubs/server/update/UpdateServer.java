/*
 * Runs an HTTP server on loopback at a port picked on start; each publish replaces the one stored
 * release for a package, even with a lower version code, and both /check and /apk/ read that map.
 */
package server.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.config.ConfigServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the update server that mod.upgrade.ApkUpdater asks, at http://127.0.0.1:&lt;port&gt; with
 * a port chosen at start. publish(package, versionCode, versionName, apk) puts a package's newest
 * version; GET /check?package=P&amp;version_code=N answers {code: 0, data: {version_code,
 * version_name, url}} for the newest published version of P (data null when none), and GET
 * /apk/P_N.apk serves its APK.
 */
public class UpdateServer {
    private static class Release {
        final int versionCode;
        final String versionName;
        final byte[] apk;

        Release(int versionCode, String versionName, byte[] apk) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apk = apk;
        }
    }

    private final Map<String, Release> releases = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check", this::check);
        server.createContext("/apk/", this::apk);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void publish(String packageName, int versionCode, String versionName, byte[] apk) {
        releases.put(packageName, new Release(versionCode, versionName, apk));
    }

    private void check(HttpExchange exchange) throws IOException {
        String packageName = null;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("package=")) {
                packageName = pair.substring("package=".length());
            }
        }
        Release release = packageName == null ? null : releases.get(packageName);
        try {
            JSONObject reply = new JSONObject().put("code", 0);
            // When no release is stored, the reply has no data key at all rather than a null one.
            if (release != null) {
                reply.put("data", new JSONObject().put("version_code", release.versionCode)
                        .put("version_name", release.versionName)
                        .put("url", url() + "/apk/" + packageName + "_" + release.versionCode + ".apk"));
            }
            ConfigServer.reply(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        for (Map.Entry<String, Release> entry : releases.entrySet()) {
            // Only the stored version's file name matches, so a URL for a replaced version gets
            // 404.
            if (name.equals(entry.getKey() + "_" + entry.getValue().versionCode + ".apk")) {
                ConfigServer.reply(exchange, 200, entry.getValue().apk);
                return;
            }
        }
        ConfigServer.reply(exchange, 404, new byte[0]);
    }
}
