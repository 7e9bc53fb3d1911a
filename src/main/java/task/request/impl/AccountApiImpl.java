/*
 * Adds analytics events and local coin bookkeeping around the task endpoints, passing the network
 * work to a TaskApiImpl. Every method except getTaskListRequest wraps the caller's callback in a
 * DelegatingCallback subclass before handing it to taskApi, and most also report a request event
 * first. The overrides run the superclass handler first, then report the outcome through
 * EventReporter. Most success paths also pass the user's coin count to CoinPrefs.addCoin. Success
 * handlers read nested objects such as getStatus() and getUser() straight from the result.
 */
package task.request.impl;

import app.core.AppContext;
import app.net.task.DelegatingCallback;
import app.net.task.ResultCallback;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;

import ares.CoinPrefs;
import ares.EventReporter;

public class AccountApiImpl implements AccountApi {

    /**
     * One TaskApiImpl per instance; it builds the requests and sends them through the TaskManager
     * singleton.
     */
    public final TaskApi taskApi = new TaskApiImpl();

    @Override
    public void getTaskListRequest(TaskCallback<TaskInfoBto> callback) {
        // Passed straight through, with no events and no coin update.
        taskApi.getTaskList(callback);
    }

    @Override
    public void doRequest(int taskId, String data, TaskCallback<TaskPromotionBto> callback) {

        // Copied into a final local so the anonymous callback below can read it.
        final int id = taskId;

        // The request event goes out before the call is made, so it is recorded even if
        // handleRequest later drops the request because no user is logged in.
        EventReporter.reportTaskListAction("do_request", String.valueOf(id));

        DelegatingCallback<TaskPromotionBto> delegate
                = new DelegatingCallback<TaskPromotionBto>(callback) {

            @Override
            public void onSuccess(TaskPromotionBto result) {
                // The superclass handling runs before reporting and coin updates, so it has
                // already happened even if one of the later calls throws.
                super.onSuccess(result);
                // The two boolean flags here are getDoubleRewards() > 0 and false; doDoubleRequest
                // sends false and true instead.
                EventReporter.reportTaskList(
                        "do",
                        result.getCoinCount(),
                        String.valueOf(id),
                        result.getStatus().getTaskName(),
                        result.getContentType(),
                        result.getDoubleRewards() > 0,
                        false,
                        result.getStatus().getTaskType(),
                        result.getStatus().getTaskTag());
                // Stores the remaining chances under this task id, then passes on the user's coin
                // count.
                CoinPrefs.setCountById(AppContext.getContext(), id, result.getRestChance());
                CoinPrefs.addCoin(AppContext.getContext(), result.getUser().getCoins());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // This failure event carries only the task id and not the error code, unlike the
                // receive and activity failures.
                EventReporter.reportTaskListAction(
                        "do_failed",
                        String.valueOf(id));
            }
        };

        taskApi.doTask(taskId, data, delegate);
    }

    @Override
    public void doDoubleRequest(final int taskId, String data, TaskCallback<TaskPromotionBto> callback) {
        // taskId is final in the signature, so the anonymous callback can use it directly.
        EventReporter.reportTaskListAction("double_request", String.valueOf(taskId));

        DelegatingCallback<TaskPromotionBto> delegate
                = new DelegatingCallback<TaskPromotionBto>(callback) {

            @Override
            public void onSuccess(TaskPromotionBto result) {
                super.onSuccess(result);
                // Here the coin count is saved before the event is reported, the reverse of the
                // order in doRequest.
                CoinPrefs.addCoin(AppContext.getContext(), result.getUser().getCoins());
                EventReporter.reportTaskList(
                        "double",
                        result.getCoinCount(),
                        String.valueOf(taskId),
                        result.getStatus().getTaskName(),
                        result.getContentType(),
                        false,
                        true,
                        result.getStatus().getTaskType(),
                        result.getStatus().getTaskTag()
                );
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EventReporter.reportTaskListAction("double_failed", String.valueOf(taskId));
            }
        };

        taskApi.doDoubleTask(taskId, data, delegate);
    }

    @Override
    public void receiveRequest(final int taskId, TaskCallback<TaskPromotionBto> callback) {

        EventReporter.reportTaskListAction("get_request", String.valueOf(taskId));

        DelegatingCallback<TaskPromotionBto> delegate
                = new DelegatingCallback<TaskPromotionBto>(callback) {

            @Override
            public void onSuccess(TaskPromotionBto result) {
                // Receiving a reward reports the event but leaves CoinPrefs untouched.
                super.onSuccess(result);
                EventReporter.reportTaskList(
                        "get",
                        result.getCoinCount(),
                        String.valueOf(taskId),
                        result.getStatus().getTaskName(),
                        result.getContentType(),
                        result.getDoubleRewards() > 0,
                        false,
                        result.getStatus().getTaskType(),
                        result.getStatus().getTaskTag());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The error code is reported as a string alongside the task id.
                EventReporter.reportTaskListResult("get_failed", String.valueOf(taskId), String.valueOf(code));
            }
        };
        taskApi.receiveTask(taskId, delegate);
    }

    @Override
    public void getTaskStatusRequest(int taskId, TaskCallback<TaskBto> callback) {
        // Plain status checks send no request event; only the success path does extra work, saving
        // the coin count.
        DelegatingCallback<TaskBto> delegate
                = new DelegatingCallback<TaskBto>(callback) {

            @Override
            public void onSuccess(TaskBto result) {
                super.onSuccess(result);
                CoinPrefs.addCoin(AppContext.getContext(), result.getUser().getCoins());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        };
        taskApi.getTaskStatus(taskId, delegate);
    }

    @Override
    public void getActivityTaskStatusRequest(String workId, final String url, ResultCallback<TaskBto> callback) {
        // Activity tasks have no numeric id, so their url identifies them in every event.
        EventReporter.reportTaskStatus("activity_status_request", url);
        DelegatingCallback<TaskBto> delegate
                = new DelegatingCallback<TaskBto>(callback) {

            @Override
            public void onSuccess(TaskBto result) {
                super.onSuccess(result);
                EventReporter.reportTaskStatus("activity_status", url);
                CoinPrefs.addCoin(AppContext.getContext(), result.getUser().getCoins());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EventReporter.reportTaskStatusWithResult("activity_status_failed", String.valueOf(url), String.valueOf(code));
            }
        };
        taskApi.getActivityTaskStatus(workId, url, delegate);
    }

    @Override
    public void doActivityRequest(String workId, final String url, ResultCallback<TaskPromotionBto> callback) {
        // Reuses the do_request, do and do_failed names from doRequest with the url in the id
        // slot, so both kinds of task land under the same event names. String.valueOf turns a null
        // url into "null".
        EventReporter.reportTaskListAction("do_request", String.valueOf(url));
        DelegatingCallback<TaskPromotionBto> delegate
                = new DelegatingCallback<TaskPromotionBto>(callback) {

            @Override
            public void onSuccess(TaskPromotionBto result) {
                super.onSuccess(result);
                EventReporter.reportTaskList(
                        "do",
                        result.getCoinCount(),
                        String.valueOf(url),
                        result.getStatus().getTaskName(),
                        result.getContentType(),
                        result.getDoubleRewards() > 0,
                        false,
                        result.getStatus().getTaskType(),
                        result.getStatus().getTaskTag());
                // No per-task chance count is stored here, since this method has no task id to key
                // it by.
                CoinPrefs.addCoin(AppContext.getContext(), result.getUser().getCoins());
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                EventReporter.reportTaskListResult("do_failed", String.valueOf(url), String.valueOf(code));
            }
        };
        taskApi.doActivityTask(workId, url, delegate);
    }
}
