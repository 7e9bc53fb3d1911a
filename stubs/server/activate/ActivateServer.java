package server.activate;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sdk.network.codec.PayloadCodec;

/**
 * Stand-in for the activation server, on 127.0.0.1 at a port chosen at start. It takes the app's
 * binary activation request (command byte, subtype byte, a short header, the body's length, the
 * body: a ProfileRecord, deflated and XORed with 0x51) and answers in the same encoding a short
 * and a RootRecord whose DeviceInfoRecord holds: the token it keeps for the request's device id
 * (made on its first activation), the request's channel, the time of that first activation, the
 * status 1 on the first activation of a device and 0 after, activated 1, and the request's
 * referrer as click info. A request of another command gets HTTP 400.
 */
public final class ActivateServer {

    /** What each request said: action, device id, channel, package name. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, Long> firstActivation = new HashMap<>();
    private HttpServer server;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Key url of the cloud file activate.prop. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/activate";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(raw);
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(raw.toByteArray()));
        byte command = in.readByte();
        byte subtype = in.readByte();
        short header = in.readShort();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        if (command != 11 || subtype != 107) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        Profile profile = new Profile(PayloadCodec.decode(body));
        Map<String, String> request = new HashMap<>();
        request.put("action", profile.string(39));
        request.put("device_id", profile.string(16));
        request.put("channel", profile.string(8));
        request.put("package", profile.string(6));
        String referrer = profile.string(33);
        boolean first;
        String token;
        long time;
        synchronized (this) {
            requests.add(request);
            String deviceId = request.get("device_id");
            first = !tokens.containsKey(deviceId);
            if (first) {
                tokens.put(deviceId, UUID.randomUUID().toString().replace("-", ""));
                firstActivation.put(deviceId, System.currentTimeMillis());
            }
            token = tokens.get(deviceId);
            time = firstActivation.get(deviceId);
        }
        byte[] answer = answer(header, token, request.get("channel"), time, first ? 1 : 0, referrer);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] answer(short header, String token, String channel, long time, int status, String clickInfo) {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        int keyOffset = builder.createString(clickInfo == null ? "" : clickInfo);
        int channelOffset = builder.createString(channel == null ? "" : channel);
        int tokenOffset = builder.createString(token);
        // DeviceInfoRecord: slot 0 key, 3 timestamp, 4 flags, 6 version, 9 channel, 10 token.
        builder.startTable(19);
        builder.addLong(3, time, 0L);
        builder.addOffset(0, keyOffset, 0);
        builder.addOffset(9, channelOffset, 0);
        builder.addOffset(10, tokenOffset, 0);
        builder.addShort(4, (short) status, 0);
        builder.addShort(6, (short) 1, 0);
        int device = builder.endTable();
        // RootRecord: slot 3 device.
        builder.startTable(4);
        builder.addOffset(3, device, 0);
        builder.finish(builder.endTable());
        byte[] record = builder.sizedByteArray();
        ByteBuffer framed = ByteBuffer.allocate(2 + record.length);
        framed.putShort(header).put(record);
        return PayloadCodec.encode(framed.array());
    }

    /**
     * The request's ProfileRecord. Its writer stores string fields as the builder's offsets (the
     * distance from the buffer's end) rather than relative ones, so a string lies at length - value.
     */
    static final class Profile extends Table {
        final byte[] data;

        Profile(byte[] data) {
            this.data = data;
            ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            __reset(bb.getInt(0), bb);
        }

        String string(int slot) {
            int o = __offset(4 + 2 * slot);
            if (o == 0) {
                return null;
            }
            int at = data.length - bb.getInt(o + bb_pos);
            return new String(data, at + 4, bb.getInt(at), StandardCharsets.UTF_8);
        }
    }
}
