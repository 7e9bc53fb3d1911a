/*
 * Builds and sends the task-center requests. Each method creates an anonymous CookieRequest naming
 * its ApiPath, the response bean to parse and a body, then passes it to the TaskManager singleton.
 * Bodies that identify a task go through putTaskParams, which adds a fresh random token plus an
 * optional taskId and content. Activity calls have no numeric id and pass -1, so they send workId
 * as content and the url as relation instead.
 */
package task.request.impl;

import android.text.TextUtils;

import app.net.request2.CookieRequest;
import app.net.task.ApiPath;
import app.net.task.ResultCallback;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;

import task.request.TaskManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskApiImpl implements TaskApi {

    @Override
    public void getTaskList(ResultCallback callback) {
        CookieRequest request = new CookieRequest() {

            // The body is empty, so the task-list request carries only the common parameters
            // TaskManager adds.
            @Override
            public void addBody(JSONObject params) {

            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskInfoBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.GET_TASK_LIST;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void receiveTask(int taskId, ResultCallback callback) {

        final int id = taskId;

        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                // Passing "" leaves out the content key, so a receive sends only token and taskId.
                putTaskParams(params, id, "");
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskPromotionBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.TASK_RECEIVE;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void doTask(int taskId, String data, ResultCallback callback) {
        final int id = taskId;
        // Copied into finals for the anonymous class; a null or empty data value also leaves out
        // content.
        final String content = data;
        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                putTaskParams(params, id, content);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskPromotionBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.DO_TASK;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void doActivityTask(String workId, String url, ResultCallback callback) {
        final String content = workId;
        final String relation = url;
        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                // -1 fails the taskId >= 0 check, so no taskId is sent; relation is added only
                // when the url is non-empty.
                putTaskParams(params, -1, content);
                if (!TextUtils.isEmpty(relation)) {
                    params.put("relation", relation);
                }
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskPromotionBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.DO_ACTIVITY_TASK;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void getTaskStatus(int taskId, ResultCallback callback) {

        final int id = taskId;

        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                // Unlike the other task calls, this body has no random token, only taskId and
                // getPanel.
                params.put("taskId", id);
                params.put("getPanel", true);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.TASK_STATUS;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void getActivityTaskStatus(String workId, String url, ResultCallback callback) {
        final String content = workId;
        final String relation = url;
        CookieRequest request = new CookieRequest() {

            @Override
            public void addBody(JSONObject params) throws JSONException {
                if (!TextUtils.isEmpty(relation)) {
                    params.put("relation", relation);
                }
                // The keys are distinct, so putting getPanel before or after putTaskParams gives
                // the same body.
                params.put("getPanel", true);
                putTaskParams(params, -1, content);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.ACTIVITY_TASK_STATUS;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    @Override
    public void doDoubleTask(int taskId, String data, ResultCallback callback) {
        final int id = taskId;
        final String content = data;
        CookieRequest request = new CookieRequest() {
            @Override
            public void addBody(JSONObject params) throws JSONException {
                // Same body shape as doTask; only the path differs.
                putTaskParams(params, id, content);
            }

            @Override
            public Class<? extends BtoModel> getResponseClass() {
                return TaskPromotionBto.class;
            }

            @Override
            public ApiPath getApiPath() {
                return ApiPath.TASK_DOUBLE_PROMOTION;
            }
        };
        TaskManager.getInstance().handleRequest(request, callback);
    }

    /**
     * Fills the shared task body. For example, (5, "abc") gives token, taskId 5 and content "abc",
     * while (-1, null) gives only token.
     */
    public final void fillTaskParams(JSONObject params, int taskId, String data) throws JSONException {
        // A new UUID on each call, so repeated sends of the same task carry different tokens.
        params.put("token", UUID.randomUUID());
        // Zero counts as a valid id; only negative values are left out.
        if (taskId >= 0) {
            params.put("taskId", taskId);
        }
        if (!TextUtils.isEmpty(data)) {
            params.put("content", data);
        }
    }

    /**
     * Private entry point used by the request bodies above; it adds nothing to fillTaskParams.
     */
    private void putTaskParams(JSONObject params, int taskId, String data) throws JSONException {
        fillTaskParams(params, taskId, data);
    }
}
