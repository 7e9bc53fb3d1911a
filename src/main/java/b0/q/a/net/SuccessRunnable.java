/*
 * OkCallback.onResponse posts this to the main thread to deliver the stored body, raw or through
 * the parser, to the callback, followed by onFinish.
 */
package b0.q.a.net;

import okhttp3.RequestBody;

public class SuccessRunnable implements Runnable {
    public final OkCallback okCallback;

    public SuccessRunnable(OkCallback okCallback) {
        this.okCallback = okCallback;
    }

    @Override
    public void run() {
        // The builder is read when this runs, not when it was posted; an ApiException from the
        // parser becomes onError with its code.
        BaseRequestBuilder<RequestBody> builder = okCallback.owner.requestBuilder;
        if (builder.callback != null) {
            try {
                if (builder.responseParser == null) {
                    builder.callback.onSuccess(okCallback.responseBody);
                } else {
                    builder.callback.onSuccess(builder.responseParser.parse(false,
                            okCallback.responseBody));
                }
            } catch (ApiException e) {
                builder.callback.onError(e.getErrorCode(), e.getMessage());
            }
            builder.callback.onFinish();
        }
    }
}
