/*
 * Switches on an optional setting of an SSL socket factory through reflection, so the code needs
 * no compile-time link to the provider's class.
 */
package netkit.connect;

import java.lang.reflect.Method;

import javax.net.ssl.SSLSocketFactory;

/**
 * Turns on TLS session tickets when the platform's socket factory offers them (Conscrypt), so
 * reconnects to the same server can resume the session.
 */
public class SslSocketHelper {

    public static void apply(SSLSocketFactory factory) {
        if (factory == null) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included. A factory without this
            // method throws NoSuchMethodException, which the catch swallows along with any failure
            // of the call itself.
            Method method = factory.getClass().getMethod("setUseSessionTickets", boolean.class);
            method.invoke(factory, true);
        } catch (Exception ignored) {
            // Not offered by this factory.
        }
    }
}
