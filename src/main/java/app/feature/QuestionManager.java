/*
 * Gate and query layer over the task data held by TaskApi: it decides whether the feature is
 * usable, counts and looks up tasks from the cached TaskInfoBto, and sends task requests.
 * Availability requires both a logged-in session and a remote config flag equal to "1"; lookups
 * and refreshes return early when it is false. Lookups walk every TaskGroup and every AresTask in
 * list order, skipping null groups, null task lists and null tasks. Results go either straight to
 * the caller or through CountingCallback, which reloads tasks after enough responses. All state is
 * static and shared through INSTANCE.
 */
package app.feature;

import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Iterator;

import app.core.AppContext;

import app.toast.AppSessionState;

import app.withdraw.task.TaskApi;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.WithdrawRepository;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;

import app.model.AresTask;
import app.model.TaskGroup;

import app.net.task.TaskListener;

import remote.config.RemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class QuestionManager {
    public static final QuestionManager INSTANCE = new QuestionManager();
    public static final QuestionManager instance = INSTANCE;

    /**
     * Availability LiveData that starts at false; getAvailability hands this same instance to
     * every observer.
     */
    public static final MutableLiveData<Boolean> stateLiveData = new MutableLiveData<>(Boolean.valueOf(false));

    /**
     * Written by setEnabled and cleared by resetEnabled, but only while the feature is available.
     */
    public static boolean pendingUpdate;

    // Forwards each result and reloads the tasks once the expected number of responses has arrived
    public static final class CountingCallback extends TaskCallback<TaskPromotionBto> {
        /**
         * Counts successes and errors alike and is never reset, so once it reaches limit every
         * later response also triggers onFinished.
         */
        public int count;
        public final TaskCallback<TaskPromotionBto> callback;
        public final int limit;

        public CountingCallback(int i, TaskCallback<TaskPromotionBto> taskCallback) {
            this.limit = i;
            this.callback = taskCallback;
        }

        public final void onFinished() {
            TaskApi.initTasks(AppContext.getContext());
        }

        @Override
        public void onSuccess(TaskPromotionBto taskPromotionBto) {
            Intrinsics.checkNotNullParameter(taskPromotionBto, "result");
            // The count rises whatever the caller does, since the wrapped callback may be null,
            // and the limit check runs after forwarding, so the caller sees each result before
            // tasks are reloaded.
            this.count++;
            TaskListener taskListener = this.callback;
            if (taskListener != null) {
                taskListener.onSuccess(taskPromotionBto);
            }
            if (this.count >= this.limit) {
                onFinished();
            }
        }

        @Override
        public void onError(int i, String str) {
            Intrinsics.checkNotNullParameter(str, "errorMsg");
            // Errors count toward limit just like successes, so a failed request still triggers
            // the reload.
            this.count++;
            TaskListener taskListener = this.callback;
            if (taskListener != null) {
                taskListener.onError(i, str);
            }
            if (this.count >= this.limit) {
                onFinished();
            }
        }
    }

    public final void setEnabled(boolean z) {
        pendingUpdate = z;
    }

    public final void resetEnabled() {
        // Does nothing when the feature is unavailable, so pendingUpdate stays set until a later
        // call made while logged in with the flag on.
        if (!isFeatureAvailable()) {
            return;
        }
        if (pendingUpdate) {
            pendingUpdate = false;
        }
    }

    public static final boolean isFeatureAvailable() {
        return AppSessionState.isLoggedIn() && isTestMode();
    }

    public static final boolean isTestMode() {
        return Intrinsics.areEqual((Object) "1", (Object) RemoteConfig.impl.getString("", ""));
    }

    /**
     * Counts tasks whose location is 0 to 3 inclusive and whose remaining chance is neither 0 nor
     * 1. For example, a task at location 2 with restChance 3 counts, while one at location 4 or
     * with restChance 1 does not. Returns 0 when no task info or task list is cached.
     */
    public static final int countAvailableTasks() {
        int i = 0;
        TaskInfoBto taskInfoBto = TaskApi.getTaskInfo();
        if (taskInfoBto == null || taskInfoBto.getTaskList() == null) {
            return 0;
        }
        Iterator it2 = taskInfoBto.getTaskList().iterator();
        while (it2.hasNext()) {
            TaskGroup taskGroup = (TaskGroup) it2.next();
            if (taskGroup != null && taskGroup.getTasks() != null) {
                Iterator it3 = taskGroup.getTasks().iterator();
                while (it3.hasNext()) {
                    AresTask aresTask = (AresTask) it3.next();
                    if (aresTask != null && aresTask.getLocation() >= 0 && aresTask.getLocation() <= 3 && aresTask.getStatus() != null && aresTask.getStatus().getRestChance() != 0 && aresTask.getStatus().getRestChance() != 1) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    public final MutableLiveData<Boolean> getAvailability() {
        return stateLiveData;
    }

    /**
     * Shortcut that requires a remaining count and applies no extra JSON filter.
     */
    public static final AresTask findTask(int i, String str) {
        return INSTANCE.findWithExtra(i, str, null);
    }

    public final AresTask findWithExtra(int i, String str, Pair<String, String> pair) {
        return findMatchingTask(i, str, true, pair);
    }

    // Matches by URL authority when str is given, otherwise by type; z requires remaining count
    public static final AresTask findMatchingTask(int i, String str, boolean z, Pair<String, String> pair) {
        // The availability check comes before argument validation, so invalid arguments return
        // null instead of throwing while the feature is off.
        if (!isFeatureAvailable()) {
            return null;
        }
        boolean z2 = false;
        // At least one criterion is required, either a type other than -1 or a non-empty
        // authority; with neither, the IllegalArgumentException at the end is thrown.
        if (i != -1 || !TextUtils.isEmpty(str)) {
            z2 = true;
        }
        if (z2) {
            TaskInfoBto taskInfoBto = TaskApi.getTaskInfo();
            if (taskInfoBto != null && taskInfoBto.getTaskList() != null) {
                Iterator it2 = taskInfoBto.getTaskList().iterator();
                while (it2.hasNext()) {
                    TaskGroup taskGroup = (TaskGroup) it2.next();
                    if (taskGroup != null && taskGroup.getTasks() != null) {
                        Iterator it3 = taskGroup.getTasks().iterator();
                        while (it3.hasNext()) {
                            AresTask aresTask = (AresTask) it3.next();
                            if (aresTask != null) {
                                if (!TextUtils.isEmpty(str)) {
                                    // The task URL's authority must equal str, and when i is not
                                    // -1 the type must match too.
                                    if (!TextUtils.isEmpty(aresTask.getUrl()) && Intrinsics.areEqual((Object) str, (Object) Uri.parse(aresTask.getUrl()).getAuthority()) && (i == -1 || i == aresTask.getType()) && aresTask.getStatus() != null) {
                                        // With z set, a task with totalCount 5 and currentCount 5
                                        // has 0 left and is skipped, while one with 3 of 5 done
                                        // still matches.
                                        if (!z || aresTask.getStatus().getTotalCount() - aresTask.getStatus().getCurrentCount() > 0) {
                                            if (pair == null) {
                                                return aresTask;
                                            }
                                            // With a pair, the task's extra JSON value under
                                            // pair.first must equal pair.second; a task without
                                            // extra JSON never matches.
                                            if (aresTask.getStatus().getExtraJson() != null && Intrinsics.areEqual((Object) aresTask.getStatus().getExtraJson().optString(pair.first), (Object) pair.second)) {
                                                return aresTask;
                                            }
                                        }
                                    }
                                } else if (i != -1 && aresTask.getType() == i && aresTask.getStatus() != null) {
                                    if (!z || aresTask.getStatus().getTotalCount() - aresTask.getStatus().getCurrentCount() > 0) {
                                        if (pair == null) {
                                            return aresTask;
                                        }
                                        if (aresTask.getStatus().getExtraJson() != null && Intrinsics.areEqual((Object) aresTask.getStatus().getExtraJson().optString(pair.first), (Object) pair.second)) {
                                            return aresTask;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when nothing matched or no task info is cached.
            return null;
        }
        throw new IllegalArgumentException("查找参数不合法".toString());
    }

    public final void refreshTasks() {
        if (!isFeatureAvailable()) {
            return;
        }
        TaskApi.refreshTaskInfo();
    }

    public final void observeTaskInfo(LifecycleOwner lifecycleOwner, Observer<TaskInfoBto> observer) {
        Intrinsics.checkNotNullParameter(lifecycleOwner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        TaskApi.observeTaskInfo(lifecycleOwner, observer);
    }

    /**
     * A limit of 1 makes the wrapper reload tasks after the first response, whether it succeeds or
     * fails.
     */
    public static final void fetchTask(int i, TaskCallback<TaskPromotionBto> taskCallback) {
        TaskApi.fetchTaskByCode(i, new CountingCallback(1, taskCallback));
    }

    /**
     * z is sent as answerResult, and z2 adds is_revive only when true. The callback is passed
     * straight through, so no task reload follows this request.
     */
    public final void submitAnswer(boolean z, boolean z2, TaskCallback<TaskPromotionBto> taskCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sub_type", 10);
            jSONObject.put("answerResult", z);
            if (z2) {
                jSONObject.put("is_revive", z2);
            }
        } catch (JSONException unused) {
        }
        TaskApi.fetchTaskWithParams(jSONObject.toString(), "short_video_answer", taskCallback);
    }

    /** Drops the cached task list, so the next readers wait for a fresh one. */
    public final void clearCache() {
        // postValue delivers the null on the main thread later, so observers see the cleared value
        // only after that pass.
        WithdrawRepository.getInstance().getTaskInfoData().postValue(null);
    }
}
