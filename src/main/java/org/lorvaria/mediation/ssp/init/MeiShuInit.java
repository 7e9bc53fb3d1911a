/*
 * Holds one instance per application context, and maps the loader's numeric failures onto the
 * engine's error codes.
 */
package org.lorvaria.mediation.ssp.init;

import android.content.Context;

import app.hulk.core.AdErrorCode;
import app.hulk.core.ErrorCode;

import org.lorvaria.ssplib.BaseAdLoader;
import org.lorvaria.ssplib.SspSdk;

/**
 * Starts the app's own ad SDK once for the MeiShu adapters, and turns its load errors into the
 * engine's error codes.
 */
public class MeiShuInit {
    private static MeiShuInit instance;
    private final Context context;

    private MeiShuInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MeiShuInit getInstance(Context context) {
        // Rebuilt whenever the call passes a different application context, compared by reference,
        // so the instance holds the latest one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MeiShuInit(context);
        }
        return instance;
    }

    public void initSsp() {
        // There is no guard here, so every call reaches SspSdk.init.
        SspSdk.init(context);
    }

    public static ErrorCode getErrorCode(int code, String message) {
        // Maps BaseAdLoader's codes: 1001 becomes no fill and 1002 becomes a connection error.
        // Every other code, 1000 included, is unspecified. For example, 1002 with "request failed"
        // keeps "1002,request failed" as the detail.
        AdErrorCode errorCode = code == BaseAdLoader.ERROR_NO_FILL ? AdErrorCode.NETWORK_NO_FILL
                : code == BaseAdLoader.ERROR_NETWORK ? AdErrorCode.CONNECTION_ERROR : AdErrorCode.UNSPECIFIED;
        return new ErrorCode(errorCode.code, errorCode.message, code + "," + message, null);
    }
}
