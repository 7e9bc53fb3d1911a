package app.withdraw.task;

import app.net.task.ResultCallback;
import app.withdraw.task.bean.BtoModel;

/**
 * Base callback whose results are posted and that ignores finish; subclasses supply only
 * success and error.
 */
public abstract class TaskCallback<T extends BtoModel> implements ResultCallback<T> {

    @Override
    public boolean deliversOnCallingThread() {
        return false;
    }

    @Override
    public void onFinish() {
    }
}
