/*
 * Starts push registration once per process: the first start registers with the FCM and JPush
 * vendors, and each token a vendor delivers is saved to TokenStore before that vendor's binder is
 * asked to retry binding. The shared instance comes from a lazily built Singleton.
 */
package support.token;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AppContext;
import app.push.DefaultPushBinder;
import app.push.JPushBinder;
import push.vendor.VendorPush;
import support.util.Singleton;

/**
 * Registers the app with the push vendors once per process; each token they hand over is kept in
 * TokenStore and the vendor's binder is asked to bind it.
 */
public class TokenService {
    public static final Singleton<TokenService> factory = new Singleton<TokenService>() {
        @Override
        public TokenService create() {
            return new TokenService();
        }
    };

    public final AtomicBoolean started = new AtomicBoolean(false);

    public static TokenService getInstance() {
        return factory.get();
    }

    public void start() {
        // compareAndSet lets exactly one caller through even when several threads call start at
        // once; the flag is never reset, so later calls return at once.
        if (!started.compareAndSet(false, true)) {
            return;
        }
        VendorPush.register(AppContext.getContext(), VendorPush.FCM, token -> {
            // The token is stored before retryBind so that the binder reads the new value.
            TokenStore.setFcmToken(token);
            DefaultPushBinder.retryBind(DefaultPushBinder.getInstance());
        });
        VendorPush.register(AppContext.getContext(), VendorPush.JPUSH, token -> {
            TokenStore.setJPushToken(token);
            JPushBinder.retryBind(JPushBinder.getInstance());
        });
    }
}
