/*
 * OkCallback.onFailure posts this to the main thread; when run, it reports the IOException message
 * under code -4113 followed by onFinish, and does nothing when no callback is set.
 */
package b0.q.a.net;

import java.io.IOException;

public class FailureRunnable implements Runnable {
    public final OkCallback okCallback;
    public final IOException e;

    public FailureRunnable(OkCallback okCallback, IOException e) {
        this.okCallback = okCallback;
        this.e = e;
    }

    @Override
    public void run() {
        if (okCallback.owner.requestBuilder.callback != null) {
            okCallback.owner.requestBuilder.callback.onError(-4113, e.getMessage());
            okCallback.owner.requestBuilder.callback.onFinish();
        }
    }
}
