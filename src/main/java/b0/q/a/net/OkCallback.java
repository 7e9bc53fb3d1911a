/*
 * Receives OkHttp's result for the request held by the owning client and passes it to that
 * request's callback on the main thread. When already on the main thread it calls the callback
 * directly; otherwise it posts a FailureRunnable or SuccessRunnable on the owner's main Handler,
 * creating that Handler on first need. The decoded body is kept in responseBody so SuccessRunnable
 * can read it later. Both paths also send a tracking event with the URL and an outcome text
 * whenever settings are present.
 */
package b0.q.a.net;

import android.os.Handler;
import android.os.Looper;

import sdk.core.SdkCore;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkCallback implements Callback {

    public final OkHttpRequestClient owner;
    public String responseBody = null;

    public OkCallback(OkHttpRequestClient client) {
        owner = client;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // A network failure reaches the callback as code -4113 with the exception message,
        // followed by onFinish.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (owner.requestBuilder.callback != null) {
                owner.requestBuilder.callback.onError(-4113, e.getMessage());
                owner.requestBuilder.callback.onFinish();
            }
        } else {
            if (owner.mainHandler == null) {
                owner.mainHandler = new Handler(Looper.getMainLooper());
            }
            owner.mainHandler.post(new FailureRunnable(this, e));
        }
        // The event is sent from the calling thread, whether or not a callback was set.
        if (SdkCore.getSettings() != null) {
            android.os.Bundle extras = new android.os.Bundle();
            extras.putString("url_s", owner.requestBuilder.url);
            extras.putString("result_code_s", e.getMessage());
            SdkCore.getSettings().onEvent(67244149, extras);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A delivered response resets the shared retry counter, so the next timeout on this client
        // gets its retry again.
        owner.retryCount.set(0);
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        // UTF-8 is the default; a charset named in Content-Type is used when present, and if
        // reading it throws, UTF-8 is kept.
        Charset charset = OkHttpRequestClient.getCharset(owner);
        if (contentType != null) {
            try {
                charset = contentType.charset(OkHttpRequestClient.getCharset(owner));
            } catch (Exception ignored) {
            }
        }
        try {
            this.responseBody = new String(responseBody.bytes(), charset.name());
        } catch (Exception e) {
            // A failure to read the body takes the path of any other failure.
            onFailure(call, new IOException(e.getMessage(), e));
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (owner.requestBuilder.callback != null) {
                try {
                    // Without a parser, the raw text goes to onSuccess; with one, the parsed value
                    // does, and an ApiException becomes onError with its code and message.
                    // onFinish follows in every case.
                    if (owner.requestBuilder.responseParser == null) {
                        owner.requestBuilder.callback.onSuccess(this.responseBody);
                    } else {
                        owner.requestBuilder.callback.onSuccess(
                                owner.requestBuilder.responseParser.parse(false, this.responseBody));
                    }
                } catch (ApiException e) {
                    owner.requestBuilder.callback.onError(e.getErrorCode(), e.getMessage());
                }
                owner.requestBuilder.callback.onFinish();
            }
        } else {
            if (owner.mainHandler == null) {
                owner.mainHandler = new Handler(Looper.getMainLooper());
            }
            owner.mainHandler.post(new SuccessRunnable(this));
        }
        if (SdkCore.getSettings() != null) {
            android.os.Bundle extras = new android.os.Bundle();
            extras.putString("url_s", owner.requestBuilder.url);
            extras.putString("result_code_s", "success");
            SdkCore.getSettings().onEvent(67244149, extras);
        }
    }


}
