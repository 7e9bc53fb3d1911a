package server.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's feedback server, on 127.0.0.1 at a port chosen at start. It records what
 * it receives: POST /feedback/img (multipart form: app_id, file_sign, the image part pic) keeps the
 * parts and answers the link of the stored image (GET /img/N serves it); POST /feedback/up keeps
 * the body (the encrypted feedback fields, opaque here) and answers the feedback's id.
 */
public final class FeedbackServer {
    public final List<String> feedbacks = new ArrayList<>();
    public final List<Map<String, byte[]>> images = new ArrayList<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback/up", exchange -> {
            int id;
            synchronized (this) {
                feedbacks.add(new String(read(exchange), StandardCharsets.UTF_8));
                id = feedbacks.size();
            }
            reply(exchange, answer(String.valueOf(id), new JSONObject(Map.of("feedback_id", id, "interval_time", 0, "stage_time", 0))));
        });
        server.createContext("/feedback/img", exchange -> {
            Map<String, byte[]> parts = parts(exchange.getRequestHeaders().getFirst("Content-Type"), read(exchange));
            int index;
            synchronized (this) {
                images.add(parts);
                index = images.size() - 1;
            }
            reply(exchange, answer(String.valueOf(index), url() + "img/" + index));
        });
        server.createContext("/img/", exchange -> {
            byte[] pic;
            synchronized (this) {
                int index = Integer.parseInt(exchange.getRequestURI().getPath().substring("/img/".length()));
                pic = index < images.size() ? images.get(index).get("pic") : null;
            }
            exchange.sendResponseHeaders(pic != null ? 200 : 404, pic != null ? pic.length : -1);
            if (pic != null) {
                exchange.getResponseBody().write(pic);
            }
            exchange.close();
        });
        server.start();
    }

    /** The base URL: feedback.host and feedback.host.img.push of the cloud file feedback.prop. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String answer(String logId, Object data) {
        try {
            return new JSONObject().put("error_code", "0").put("error_msg", "ok").put("log_id", logId).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form's parts by name: each part's bytes between its headers and the next boundary. */
    static Map<String, byte[]> parts(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(mark);
        while (start >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + mark, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(start, headersEnd);
            int nameAt = headers.indexOf("name=\"") + 6;
            String name = headers.substring(nameAt, headers.indexOf('"', nameAt));
            parts.put(name, text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            start = next + 2;
        }
        return parts;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
