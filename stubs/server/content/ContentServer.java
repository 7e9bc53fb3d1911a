package server.content;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.config.ConfigServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quiz content server, on 127.0.0.1 at a port chosen at start. It keeps the quiz
 * videos a caller puts (video file, cover, answer options, the right one) and serves them:
 * GET /list?offset=N&count=M gives that page in the format the content client reads,
 * GET /file/NAME gives a video or cover file.
 */
public final class ContentServer {
    private final List<JSONObject> items = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    /** Adds a quiz video; its question number is its place in the list, from 1. */
    public synchronized void putVideo(String name, byte[] video, byte[] cover, int rightOption, String... options) {
        try {
            files.put(name + ".mp4", video);
            files.put(name + ".png", cover);
            JSONArray optionList = new JSONArray();
            for (int i = 0; i < options.length; i++) {
                optionList.put(new JSONObject().put("id", i + 1).put("text", options[i]));
            }
            items.add(new JSONObject().put("type", "video")
                    .put("video_url", url() + "file/" + name + ".mp4")
                    .put("covers", new JSONArray().put(url() + "file/" + name + ".png"))
                    .put("question", new JSONObject().put("number", items.size() + 1)
                            .put("options", optionList).put("correct_option_id", rightOption + 1)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> ConfigServer.reply(exchange, 200, page(exchange)));
        server.createContext("/file/", exchange -> {
            byte[] body;
            synchronized (this) {
                body = files.get(exchange.getRequestURI().getPath().substring("/file/".length()));
            }
            ConfigServer.reply(exchange, body != null ? 200 : 404, body != null ? body : new byte[0]);
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The list URL the app reads from w_d_v.prop (video_list_url). */
    public String listUrl() {
        return url() + "list";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized byte[] page(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "10"));
        JSONArray contents = new JSONArray();
        for (int i = offset; i < Math.min(items.size(), offset + count); i++) {
            contents.put(items.get(i));
        }
        try {
            return new JSONObject().put("contents", contents).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
