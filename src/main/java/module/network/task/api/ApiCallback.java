package module.network.task.api;

import module.network.task.callback.base.RequestCallback;

/** The callback the task page's view model hands to TaskApi and TaskRepository. */
public interface ApiCallback<T> extends RequestCallback<T> {
}
