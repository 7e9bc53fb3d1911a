package task.request.impl;

import app.net.task.ResultCallback;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;

/**
 * desc   : 任务中心接口
 */
public interface AccountApi {

    /**
     * 获取任务列表
     */
    void getTaskListRequest(TaskCallback<TaskInfoBto> callback);

    /**
     * 领取任务奖励
     */
    void receiveRequest(int taskId, TaskCallback<TaskPromotionBto> callback);

    /**
     * 完成任务
     *
     * @param taskId   任务 id
     * @param workId   任务特殊标志
     * @param callback 接口回调
     */
    void doRequest(int taskId, String workId, TaskCallback<TaskPromotionBto> callback);

    /**
     * 完成动态任务
     */
    void doActivityRequest(String workId, String url, ResultCallback<TaskPromotionBto> callback);

    /**
     * 获取任务状态
     *
     * @param taskId   任务 id
     * @param callback 回调
     */
    void getTaskStatusRequest(int taskId, TaskCallback<TaskBto> callback);

    /**
     * 获取动态任务状态
     */
    void getActivityTaskStatusRequest(String workId, String url, ResultCallback<TaskBto> callback);

    /**
     * 双倍奖励
     *
     * @param taskId   任务 id
     * @param data     请求具体内容
     * @param callback 回调
     */
    void doDoubleRequest(int taskId, String data, TaskCallback<TaskPromotionBto> callback);
}
