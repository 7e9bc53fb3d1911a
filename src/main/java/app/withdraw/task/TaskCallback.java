package app.withdraw.task;

import app.net.task.ResultCallback;
import app.withdraw.task.bean.BtoModel;

/**
 * Base callback that is never cancelled and ignores finish; subclasses supply only success and
 * error.
 */
public abstract class TaskCallback<T extends BtoModel> implements ResultCallback<T> {

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onFinish() {
    }
}
