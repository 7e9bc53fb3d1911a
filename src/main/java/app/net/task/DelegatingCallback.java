/*
 * Wraps another ResultCallback and passes each success, error and finish callback through
 * unchanged. The delegate is a public field, so setting it to null later turns every further
 * callback into a no-op without touching the request.
 */
package app.net.task;

import app.withdraw.task.bean.BtoModel;

/**
 * 请求回调委托，委托为空时忽略所有回调
 */
public class DelegatingCallback<T extends BtoModel> implements ResultCallback<T> {

    public ResultCallback delegate;

    public DelegatingCallback(ResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T data) {
        if (delegate == null) {
            return;
        }
        delegate.onSuccess(data);
    }

    @Override
    public void onFinish() {
        if (delegate == null) {
            return;
        }
        delegate.onFinish();
    }

    @Override
    public void onError(int code, String msg) {
        if (delegate == null) {
            return;
        }
        delegate.onError(code, msg);
    }

    @Override
    public boolean deliversOnCallingThread() {
        // With no delegate the result is posted.
        if (delegate == null) {
            return false;
        }
        return delegate.deliversOnCallingThread();
    }
}
