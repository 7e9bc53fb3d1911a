/*
 * Sends a blocking bind request to the push server and reports the parsed reply, or any failure,
 * through the callback on the calling thread. Both public methods share bind and differ only in
 * the channel string.
 */
package app.push.sdk.core.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import app.EventHub;
import app.core.AppContext;
import app.push.PushCore;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import support.net.RequestCallback;

/**
 * Binds a vendor's push token to the client id on the push server, whose address is the key host of
 * the cloud file push.prop: POST host/bind with {client_id, channel, token, app_id, package,
 * version_code}; the reply is {code, desc, data}.
 */
public class PushRequests {
    /**
     * One client is shared by all bind calls, so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void bindDefaultToken(Context context, String clientId, String token, RequestCallback callback) {
        bind(context, "default", clientId, token, callback);
    }

    public static void bindJPushToken(Context context, String clientId, String token, RequestCallback callback) {
        bind(context, "jpush", clientId, token, callback);
    }

    private static void bind(Context context, String channel, String clientId, String token, RequestCallback callback) {
        String host = EventHub.getStringWithDefault("push.prop", "host", "");
        // Without a host from push.prop, nothing is sent and the callback gets an error.
        if (TextUtils.isEmpty(host)) {
            callback.onError(new IllegalStateException("no push server"));
            return;
        }
        try {
            JSONObject body = new JSONObject().put("client_id", clientId).put("channel", channel).put("token", token)
                    .put("app_id", PushCore.getConfig().getAppId()).put("package", context.getPackageName())
                    .put("version_code", AppContext.getVersionCode());
            // The path is appended as text, so the host should have no trailing slash.
            Request request = new Request.Builder().url(host + "/bind")
                    .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
            // execute blocks, so this must not run on the main thread. The try-with-resources
            // closes the response whatever happens.
            try (Response response = CLIENT.newCall(request).execute()) {
                JSONObject reply = new JSONObject(response.body().string());
                // A reply without code reports -1, and the Bundle is always empty.
                callback.onResult(reply.optInt("code", -1), reply.optString("desc"), reply.optJSONObject("data"), new Bundle());
            }
        } catch (Exception e) {
            // Catches network errors, a non-JSON reply, and an exception thrown by onResult
            // itself, which then also reaches onError.
            callback.onError(e);
        }
    }
}
