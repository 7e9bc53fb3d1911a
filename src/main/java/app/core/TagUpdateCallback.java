/*
 * Continuation that ignores its task's outcome and dispatches USER_TAGS_UPDATED; EventReceiver
 * uses the single shared INSTANCE.
 */
package app.core;

import bolts.Continuation;
import bolts.Task;
import cloud.sync.CloudManager;

public final class TagUpdateCallback<TTaskResult, TContinuationResult> implements Continuation<Void, Object> {
    public static final TagUpdateCallback INSTANCE = new TagUpdateCallback<>();

    @Override
    public final Object then(Task<Void> task) {
        CloudManager.dispatchEvent(AppEvent.USER_TAGS_UPDATED);
        return null;
    }
}
