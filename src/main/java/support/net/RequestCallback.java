/*
 * Subclasses implement both outcomes of a request, onResult for an answer and onError for a
 * failure, and keep the Context they were built with for use inside those callbacks.
 */
package support.net;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/** The answer of a push server request: its code (0 = ok), text and data, or the error that stopped it. */
public abstract class RequestCallback {
    public final Context context;

    public RequestCallback(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onResult(int code, String desc, JSONObject data, Bundle extra);

    public abstract void onError(Exception e);
}
