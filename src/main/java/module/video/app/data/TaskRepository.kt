/*
 * Adapts the withdraw task client to the task page's callbacks. Each public call picks a TaskApi
 * request and wraps the page's callback in one of three converters. promotion turns a task
 * submission into a RewardResponse, boxReward turns a task summary into one, and status turns a
 * summary into a TaskStatusResponse. Errors pass unchanged to onFailure. The countdown, progress,
 * draw list and draw status queries all make the same request.
 */
package module.video.app.data

import app.withdraw.task.TaskApi
import app.withdraw.task.TaskCallback
import app.withdraw.task.bean.TaskBto
import app.withdraw.task.bean.TaskPromotionBto
import module.network.task.api.response.RewardResponse
import module.network.task.api.response.TaskStatusResponse
import module.network.task.callback.base.RequestCallback
import module.network.task.model.BoxInfo
import module.network.task.model.RewardData
import module.network.task.model.RewardItem
import module.network.task.model.TaskData

/**
 * The task page's chest box and rewards on the Ares task client: the box is the relation task
 * "t_box" (its ad variant "t_box_adv"), read through relation_status and opened through
 * relation_task; a reward for a task is the task's do request.
 */
object TaskRepository {
    private const val BOX = "t_box"

    /**
     * The first argument is always empty; relation alone selects the task.
     */
    fun openBox(relation: String, callback: RequestCallback<RewardResponse>) =
        TaskApi.fetchTaskWithParams("", relation, promotion(callback))

    /**
     * Claiming the reward opens the plain box, not its ad variant.
     */
    fun claimReward(callback: RequestCallback<RewardResponse>) = openBox(BOX, callback)

    fun queryLottery(callback: RequestCallback<RewardResponse>) = TaskApi.fetchSummaryByKey(BOX, boxReward(callback))

    fun queryExtraLottery(callback: RequestCallback<RewardResponse>) =
        TaskApi.fetchSummaryByKey("t_box_adv", boxReward(callback))

    fun queryCountdown(callback: RequestCallback<TaskStatusResponse>) = TaskApi.fetchSummaryByKey(BOX, status(callback))

    fun queryProgress(callback: RequestCallback<TaskStatusResponse>) = queryCountdown(callback)

    fun queryDrawList(callback: RequestCallback<TaskStatusResponse>) = queryCountdown(callback)

    fun queryDrawStatus(callback: RequestCallback<TaskStatusResponse>) = queryCountdown(callback)

    @JvmStatic
    fun requestReward(type: Int, content: String, callback: RequestCallback<RewardResponse>) =
        TaskApi.fetchTaskByKey(type, content, promotion(callback))

    private fun promotion(callback: RequestCallback<RewardResponse>) = object : TaskCallback<TaskPromotionBto>() {
        override fun onSuccess(p: TaskPromotionBto) {
            // E.g. code 1 with 20 coins gives status 2, while code 1 with 0 coins, or any other
            // code, gives status 1.
            val rewarded = p.submitTaskCode == 1 && p.coinCount > 0
            // The reward list holds one item with the coin count; missing progress or user data
            // becomes 0.
            callback.onSuccess(RewardResponse(p.submitTaskCode, p.submitTaskMessage, RewardData(
                listOf(RewardItem(p.coinCount)), null, p.status?.done ?: 0, p.status?.total ?: 0,
                p.user?.coins ?: 0, if (rewarded) 2 else 1)))
        }

        override fun onError(code: Int, message: String?) = callback.onFailure(code, message)
    }

    private fun boxReward(callback: RequestCallback<RewardResponse>) = object : TaskCallback<TaskBto>() {
        // The preview reward value fills the single reward item, the code is always 1 with an
        // empty message, and status is left null.
        override fun onSuccess(t: TaskBto) = callback.onSuccess(RewardResponse(1, "", RewardData(
            listOf(RewardItem(t.task?.status?.preRewardValue ?: 0)), null, t.taskDoneCount, t.task?.status?.total ?: 0,
            t.user?.coins ?: 0, null)))

        override fun onError(code: Int, message: String?) = callback.onFailure(code, message)
    }

    private fun status(callback: RequestCallback<TaskStatusResponse>) = object : TaskCallback<TaskBto>() {
        override fun onSuccess(t: TaskBto) {
            // drawCount repeats taskDoneCount, and lastTime is the moment the reply is handled
            // rather than a server time; interval takes countDownRemindTime as it arrives.
            val box = BoxInfo(t.taskDoneCount, t.task?.status?.total ?: 0, t.taskDoneCount, System.currentTimeMillis(),
                t.countDownRemindTime)
            // raw is always null in replies built here.
            callback.onSuccess(TaskStatusResponse(TaskData(box, t.restChance), null))
        }

        override fun onError(code: Int, message: String?) = callback.onFailure(code, message)
    }
}
