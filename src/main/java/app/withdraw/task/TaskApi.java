/*
 * Static facade that forwards task and withdraw calls to one AccountApi owned by a holder-created
 * singleton, and forwards cached task state to WithdrawRepository. The quizMode flag picks between
 * the WITHDRAW_DEPOSIT_QUIZ and WITHDRAW_DEPOSIT event keys here and in WithdrawRequest. After a
 * successful redeem-quiz call, start() reloads the withdraw info, and that reload reports video
 * progress through EventReporter.
 */
package app.withdraw.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.core.AppContext;
import app.model.AresTask;
import app.net.task.DelegatingCallback;
import app.net.task.ResultCallback;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.EventReporter;
import reward.withdraw.WithdrawType;
import task.request.impl.AccountApi;
import task.request.impl.AccountApiImpl;

public class TaskApi {
    /**
     * Static and unsynchronized. fetchRedeemQuiz and WithdrawRequest read it each time they send a
     * request, so a change affects only requests made after it.
     */
    public static boolean quizMode;
    public final AccountApi service;

    /**
     * Holder idiom: the JVM creates INSTANCE, and with it the AccountApiImpl, the first time
     * getService touches this class.
     */
    public static class InstanceHolder {
        public static final TaskApi INSTANCE = new TaskApi();

        public static TaskApi getInstance() {
            return INSTANCE;
        }
    }

    public TaskApi() {
        service = new AccountApiImpl();
        new MutableLiveData<>();
    }

    /**
     * Only reloads the withdraw info. The result goes to EventReporter, not back to any caller.
     */
    public static void start() {
        fetchWithdrawInfo();
    }

    // --------------------------------- Request API ----------------------------------------

    public static TaskApi getService() {
        return InstanceHolder.getInstance();
    }

    @Nullable
    public static TaskInfoBto getTaskInfo() {
        return WithdrawRepository.getInstance().getTaskInfo();
    }

    public static void syncTask() {
        WithdrawRepository.getInstance().signIn();
    }

    public static void fetchTaskByKey(int id, String params, TaskCallback<TaskPromotionBto> callback) {
        getService().service.doRequest(id, params, callback);
    }

    /**
     * Takes the same arguments as fetchTaskByKey but routes them to doDoubleRequest.
     * SignInRequest.signInWithType calls this.
     */
    public static void fetchTaskById(int id, String params, TaskCallback<TaskPromotionBto> callback) {
        getService().service.doDoubleRequest(id, params, callback);
    }


    /**
     * 提现余额
     */
    public static void fetchWithdrawInfo() {
        WithdrawRequest.submitWithdraw(new TaskCallback<TaskBto>() {
            @Override
            public void onSuccess(TaskBto response) {
                // Reports the watched and active video counts from the response. Errors are
                // dropped by the empty onError.
                EventReporter.reportSignCashProgress("", "", response.getWatchedVideoCount(),
                        response.getActiveVideoCount());
            }

            @Override
            public void onError(int code, String errorMessage) {

            }
        });
    }



    /**
     * 获取任务列表
     */
    public static void fetchTaskInfo(TaskCallback<TaskInfoBto> callback) {
        getService().service.getTaskListRequest(callback);
    }

    public static void fetchTaskByCode(int id, TaskCallback<TaskPromotionBto> callback) {
        // Passes null as params, not an empty body.
        fetchTaskByKey(id, null, callback);
    }

    /**
     * 领取任务
     */
    public static void fetchTaskDetail(int id, TaskCallback<TaskPromotionBto> callback) {
        getService().service.receiveRequest(id, callback);
    }

    /**
     * 获取任务状态
     */
    public static void fetchTaskSummary(int id, TaskCallback<TaskBto> callback) {
        getService().service.getTaskStatusRequest(id, callback);
    }

    public static void fetchTaskWithParams(String id, String params, ResultCallback<TaskPromotionBto> callback) {
        getService().service.doActivityRequest(id, params, callback);
    }

    /**
     * 获取活动任务状态，参数为空
     */
    public static void fetchSummaryByKey(String eventKey, ResultCallback<TaskBto> callback) {
        // Same request as fetchSummaryWithParams, with empty params.
        getService().service.getActivityTaskStatusRequest("", eventKey, callback);
    }

    public static void fetchSummaryWithParams(String params, String eventKey, ResultCallback<TaskBto> callback) {
        getService().service.getActivityTaskStatusRequest(params, eventKey, callback);
    }

    /**
     * 获取用户兑换答题进度
     *
     * @param callback 接口回调
     */
    public static void fetchRedeemQuiz(TaskCallback<TaskPromotionBto> callback) {
        // super.onSuccess runs before start(), so the wrapped callback's success handling happens
        // before the withdraw-info reload is started.
        ResultCallback<TaskPromotionBto> summaryCallback = new DelegatingCallback<TaskPromotionBto>(callback) {
            @Override
            public void onSuccess(TaskPromotionBto taskPromotionBTO) {
                super.onSuccess(taskPromotionBTO);
                // 提交后刷新提现信息
                start();
            }
        };
        // Example: with quizMode true, WITHDRAW_DEPOSIT_QUIZ is sent through fetchByKey with empty
        // params; with quizMode false, WITHDRAW_DEPOSIT is sent.
        String key = TaskApi.quizMode ? WithdrawType.WITHDRAW_DEPOSIT_QUIZ.toString() : WithdrawType.WITHDRAW_DEPOSIT.toString();
        fetchByKey(key, summaryCallback);
    }


    public static void fetchByKey(String eventKey, ResultCallback<TaskPromotionBto> callback) {
        fetchTaskWithParams("", eventKey, callback);
    }

    public static void observeTaskInfo(@NonNull LifecycleOwner owner,
                                       @NonNull Observer<TaskInfoBto> observer) {
        // LiveData ties the observer to the owner's lifecycle. It receives values only while the
        // owner is active and is removed when the owner is destroyed.
        WithdrawRepository.getInstance().getTaskInfoData().observe(owner, observer);
    }

    public static void initTasks(@NonNull Context context) {
        // The repository ignores this call while a load is already running or when context is
        // null.
        WithdrawRepository.getInstance().init(context);
    }

    /** Loads the task list again into the repository. */
    public static void refreshTaskInfo() {
        // Uses the application context from AppContext, so the reload needs no Activity.
        initTasks(AppContext.getContext());
    }

    @Nullable
    public static AresTask getEveryDayTask() {
        // Returns null until the task list has been loaded.
        return WithdrawRepository.getInstance().getEveryDayTask();
    }


}
