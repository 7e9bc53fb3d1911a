package server.ssp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import server.config.ConfigServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the SSP ad server that ssplib (org.lorvaria.ssplib.BaseAdLoader) posts its offer
 * requests to, at http://127.0.0.1:&lt;port&gt; with a port chosen at start. POST /offers with
 * {placementId, ...} answers {"offers": [offer]} with the offer a caller has put for that placement
 * (putOffer: its creative and click target as given), plus a uuid and, for every tracked event, a
 * tracking URL back to this server; an unknown placement gets {"offers": []}. GET /track/EVENT?pid=P
 * records "EVENT:P" (tracked()); GET /apk/NAME serves the file a caller has put (putFile).
 */
public class SspServer {
    public static final String[] EVENTS = {"impression", "click", "close", "video_start", "video_25",
            "video_50", "video_75", "video_complete", "video_pause", "download_start", "download_finish",
            "install_start", "install_finish", "deep_link_success", "deep_link_fail", "market_success", "market_fail"};

    private final Map<String, JSONObject> offers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<>());
    private final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/offers", this::offers);
        server.createContext("/track/", exchange -> {
            String event = exchange.getRequestURI().getPath().substring("/track/".length());
            String query = exchange.getRequestURI().getQuery();
            tracked.add(event + ":" + (query == null ? "" : query.replaceFirst("^pid=", "")));
            ConfigServer.reply(exchange, 204, new byte[0]);
        });
        server.createContext("/apk/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath().substring("/apk/".length()));
            ConfigServer.reply(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The offer for a placement: type, title, image, clickUrl, deepLink, marketDeepLink, downloadUrl, appId... */
    public void putOffer(String placementId, JSONObject offer) {
        offers.put(placementId, offer);
    }

    /** Serves bytes under url() + "/apk/" + name, which is returned. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return url() + "/apk/" + name;
    }

    /** The tracking URLs hit so far, as "event:placementId". */
    public List<String> tracked() {
        synchronized (tracked) {
            return new ArrayList<>(tracked);
        }
    }

    /** The offer requests received so far. */
    public List<JSONObject> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void offers(HttpExchange exchange) throws IOException {
        JSONArray answer = new JSONArray();
        try {
            JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            requests.add(request);
            String placementId = request.optString("placementId");
            JSONObject put = offers.get(placementId);
            if (put != null) {
                JSONObject offer = new JSONObject(put.toString());
                offer.put("uuid", placementId + "-" + requests.size());
                JSONObject track = new JSONObject();
                for (String event : EVENTS) {
                    track.put(event, new JSONArray().put(url() + "/track/" + event + "?pid=" + placementId));
                }
                offer.put("track", track);
                answer.put(offer);
            }
        } catch (JSONException e) {
            ConfigServer.reply(exchange, 400, new byte[0]);
            return;
        }
        byte[] body;
        try {
            body = new JSONObject().put("offers", answer).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        ConfigServer.reply(exchange, 200, body);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
