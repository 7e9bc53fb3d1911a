package app.net.task;

import app.withdraw.task.bean.BtoModel;

/**
 * Result callbacks for a request; isCancelled lets the caller stop delivery.
 */
public interface TaskListener<T extends BtoModel> {

    void onSuccess(T data);

    void onError(int code, String msg);

    boolean isCancelled();

    void onFinish();
    
}
