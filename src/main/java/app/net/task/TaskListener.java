package app.net.task;

import app.withdraw.task.bean.BtoModel;

/**
 * Result callbacks for a request; deliversOnCallingThread has them run on the thread that got the
 * result instead of being posted.
 */
public interface TaskListener<T extends BtoModel> {

    void onSuccess(T data);

    void onError(int code, String msg);

    boolean deliversOnCallingThread();

    void onFinish();
    
}
