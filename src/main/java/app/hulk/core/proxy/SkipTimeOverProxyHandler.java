/*
 * Proxies a splash listener. Calls named onAdSkip or onAdTimeOver first pass their Method to a
 * DismissListener, and then every call is forwarded to the wrapped listener by reflection.
 * dispatchSkipEvent lets a caller replay such an event directly on the target. release detaches
 * both sides, so later calls return null.
 */
package app.hulk.core.proxy;

import android.text.TextUtils;

import app.ad.callback.SplashInteractionListener;
import app.ad.dismiss.DismissListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkipTimeOverProxyHandler implements InvocationHandler {

    public DismissListener listener;
    public SplashInteractionListener target;

    public SkipTimeOverProxyHandler(SplashInteractionListener listener) {
        this.target = listener;
    }

    /**
     * Matches by name only, so any overload with either name counts.
     */
    public final boolean isSkipOrTimeOver(Method method) {
        return method.getName().equals("onAdSkip") || (method.getName().equals("onAdTimeOver"));
    }

    /**
     * Any method not named onAdSkip is sent as onAdTimeOver, so pass only methods for which
     * isSkipOrTimeOver is true. It does nothing once release has cleared the target.
     */
    public void dispatchSkipEvent(Method method) {
        if (target == null) {
            return;
        }
        if (TextUtils.equals(method.getName(), "onAdSkip")) {
            target.onAdSkip();
        } else {
            target.onAdTimeOver();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        // The DismissListener receives the Method, so it can tell a skip from a time-over by the
        // method's name.
        if (isSkipOrTimeOver(method)) {

            if (listener != null && listener != null) {
                listener.onAdDismissed(method);
            }
        }

        if (target == null) return null;

        // Runs after the notification; it returns the target's result, or null once the target is
        // released.
        return method.invoke(target, args);

    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void release() {
        setListener((DismissListener) null);
        target = null;
    }

}
