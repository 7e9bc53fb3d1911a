package push.vendor;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

/**
 * Stands for the push vendors' SDKs (FCM, JPush), which no registry serves here. register() hands
 * the app its token for a vendor (made once per installation and vendor, kept in this stand-in's
 * preferences) on a background thread, as the SDKs do; deliver() passes a message that a caller
 * puts (the vendors' data keys: messageId, sid, body, time, module, messageType, validtime) to the
 * receiver the app set.
 */
public final class VendorPush {
    public static final String FCM = "fcm";
    public static final String JPUSH = "jpush";

    public interface TokenListener {
        void onToken(String token);
    }

    public interface MessageReceiver {
        void onMessage(Map<String, String> data);
    }

    private static volatile MessageReceiver receiver;

    public static void register(Context context, String vendor, TokenListener listener) {
        new Thread(() -> listener.onToken(tokenOf(context, vendor))).start();
    }

    public static synchronized String tokenOf(Context context, String vendor) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("vendor_push", Context.MODE_PRIVATE);
        String token = prefs.getString(vendor, null);
        if (token == null) {
            token = vendor + ":" + UUID.randomUUID();
            prefs.edit().putString(vendor, token).commit();
        }
        return token;
    }

    public static void setMessageReceiver(Context context, MessageReceiver messageReceiver) {
        receiver = messageReceiver;
    }

    /** False when the app hasn't connected a receiver yet. */
    public static boolean deliver(Map<String, String> data) {
        MessageReceiver current = receiver;
        if (current == null) {
            return false;
        }
        current.onMessage(data);
        return true;
    }
}
