/*
 * Wraps a reward-video listener as the InvocationHandler of a dynamic proxy. Every call is
 * forwarded to the wrapped listener, and calls named onAdDismissed first pass their Method to a
 * separate DismissListener. After release drops both, every call returns null and nothing is
 * forwarded.
 */
package app.hulk.core.proxy;

import app.ad.callback.RewardVideoAdListener;
import app.ad.dismiss.DismissListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DismissLinkHandler implements InvocationHandler {

    public DismissListener listener;
    public RewardVideoAdListener target;

    public DismissLinkHandler(RewardVideoAdListener listener) {
        this.target = listener;
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public RewardVideoAdListener getTarget() {
        return target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws IllegalAccessException, InvocationTargetException {

        // The DismissListener is told before the target runs, so it sees the dismissal even if the
        // target throws.
        if (method.getName().equals("onAdDismissed")) {

            if (listener != null && listener != null) {
                listener.onAdDismissed(method);
            }
        }

        if (target == null) return null;

        // Forwards the original arguments and returns the target's result; an exception thrown
        // inside the target arrives wrapped in InvocationTargetException.
        return method.invoke(target, args);

    }

    /**
     * After this, calls through the proxy reach no one.
     */
    public void release() {
        setListener(null);
        target = null;
    }

}
