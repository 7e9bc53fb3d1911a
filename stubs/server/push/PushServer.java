package server.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the push server that app.push.sdk.core.api.PushRequests binds tokens on, at
 * http://127.0.0.1:&lt;port&gt; with a port chosen at start. POST /bind with {client_id, channel,
 * token, ...} keeps the token per client id and channel and answers {code: 0, desc: "ok"}; a body
 * without client_id or token gets code 1.
 */
public class PushServer {
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bind", this::bind);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The token bound for a client id on a channel (default, jpush), or null. */
    public String tokenOf(String clientId, String channel) {
        return tokens.get(clientId + "/" + channel);
    }

    private void bind(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject();
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String clientId = body.optString("client_id");
            String token = body.optString("token");
            if (clientId.isEmpty() || token.isEmpty()) {
                reply.put("code", 1).put("desc", "client_id and token needed");
            } else {
                tokens.put(clientId + "/" + body.optString("channel"), token);
                reply.put("code", 0).put("desc", "ok");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
