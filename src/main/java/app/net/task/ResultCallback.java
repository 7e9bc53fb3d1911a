/*
 * Marks a TaskListener as a request's result callback, adding no methods.
 */
package app.net.task;

import app.withdraw.task.bean.BtoModel;

public interface ResultCallback<T extends BtoModel> extends TaskListener<T> {
}
