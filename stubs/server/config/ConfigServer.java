package server.config;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's cloud config server, on 127.0.0.1 at a port chosen at start. It keeps
 * property files and module values as they are put, and serves them as the client asks:
 * GET /list gives every file's name and md5 and the values by module; GET /file/NAME gives a file.
 */
public final class ConfigServer {
    private final Map<String, byte[]> files = new TreeMap<>();
    private final Map<String, Map<String, String>> values = new TreeMap<>();
    private HttpServer server;

    public synchronized void putFile(String name, String content) {
        files.put(name, content.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void putValue(String module, String key, String value) {
        values.computeIfAbsent(module, m -> new TreeMap<>()).put(key, value);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> reply(exchange, 200, list()));
        server.createContext("/file/", exchange -> {
            byte[] body;
            synchronized (this) {
                body = files.get(exchange.getRequestURI().getPath().substring("/file/".length()));
            }
            reply(exchange, body != null ? 200 : 404, body != null ? body : new byte[0]);
        });
        server.start();
    }

    /** The base URL the app's engine is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized byte[] list() {
        try {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                list.put(new JSONObject().put("name", file.getKey()).put("md5", md5(file.getValue())));
            }
            JSONObject attrs = new JSONObject();
            for (Map.Entry<String, Map<String, String>> module : values.entrySet()) {
                attrs.put(module.getKey(), new JSONObject(module.getValue()));
            }
            return new JSONObject().put("files", list).put("attrs", attrs).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the status and the body (none when empty); the other server stand-ins answer through it too. */
    public static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
