package task.request.impl;

import app.net.task.ResultCallback;

/**
 * desc   : 任务相关接口
 */
public interface TaskApi {

    /**
     * 任务列表接口
     */
    void getTaskList(ResultCallback callback);

    /**
     * 领取奖励
     */
    void receiveTask(int taskId, ResultCallback callback);

    /**
     * 完成任务
     */
    void doTask(int taskId, String data, ResultCallback callback);

    /**
     * 完成动态任务
     */
    void doActivityTask(String workId, String url, ResultCallback callback);

    /**
     * 获取任务状态
     */
    void getTaskStatus(int taskId, ResultCallback callback);

    /**
     * 获取动态活动任务状态
     */
    void getActivityTaskStatus(String workId, String url, ResultCallback callback);

    /**
     * 任务双倍奖励
     */
    void doDoubleTask(int taskId, String data, ResultCallback callback);

}
