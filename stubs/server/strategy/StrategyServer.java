package server.strategy;

import com.google.flatbuffers.FlatBufferBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lorvaria.mediation.am.flatbuffer.InletRequest;
import org.lorvaria.mediation.am.flatbuffer.InletResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import app.ad.payload.PayloadWriter;

/**
 * Stand-in for the ad platform's strategy server, on 127.0.0.1 at a port chosen at start. It answers
 * the app's strategy request (a FlatBuffers InletRequest whose JSON names the positions in "ad_pid",
 * compressed, XORed with 0x51 and headed with size and CRC) with a FlatBuffers Response in the same
 * wrapping: the waterfall that a caller has put for the position, or an error for an unknown one.
 */
public final class StrategyServer {
    private static final byte KEY = 0x51;
    private final Map<String, String[]> strategies = new HashMap<>();
    private HttpServer server;

    /** Puts a position's waterfall: one pool a string, its entries "adapterClassName:networkPlacementId" joined by commas. */
    public synchronized void put(String positionId, String... pools) {
        strategies.put(positionId, pools);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** The address the app is pointed at (key "url" of the cloud file hulk_strategy_server.prop). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        byte[] reply;
        try {
            JSONObject request = new JSONObject(InletRequest.getRootAsInletRequest(ByteBuffer.wrap(unwrap(body))).data());
            reply = wrap(strategy(request.optString("ad_pid"), request.optString("request_id")).toString());
        } catch (JSONException | DataFormatException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject strategy(String positionId, String requestId) throws JSONException {
        String[] pools = strategies.get(positionId);
        if (pools == null) {
            return new JSONObject().put("result", 0).put("code", 4018).put("msg", "unknown position " + positionId);
        }
        JSONArray waterfall = new JSONArray();
        for (int i = 0; i < pools.length; i++) {
            JSONArray entries = new JSONArray();
            for (String entry : pools[i].split(",")) {
                String[] parts = entry.split(":", 2);
                entries.put(new JSONObject().put("cName", parts[0]).put("pid", parts[1]));
            }
            waterfall.put(new JSONObject().put("priority", i + 1).put("seqid", i + 1).put("cData", entries));
        }
        JSONObject placement = new JSONObject().put("resCode", "1").put("resMsg", "ok").put("waterfall", waterfall);
        return new JSONObject().put("result", 1).put("code", 1).put("msg", "ok").put("requestId", requestId)
                .put("data", new JSONObject().put(positionId, placement));
    }

    /** The request's FlatBuffers bytes: the header (flag, size, CRC) dropped, the XOR undone, inflated. */
    private static byte[] unwrap(byte[] body) throws DataFormatException {
        byte[] data = Arrays.copyOfRange(body, 9, body.length);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= KEY;
        }
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    /** A Response table holding the result JSON, wrapped as the app's payloads are. */
    private static byte[] wrap(String resultData) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int data = InletResponse.createInletResponse(builder, builder.createString(resultData));
        builder.startTable(1);
        builder.addOffset(0, data, 0);
        builder.finish(builder.endTable());
        return new PayloadWriter(builder.sizedByteArray()).encode(KEY);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
