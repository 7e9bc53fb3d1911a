/*
 * reward falls back to 0 when data, its reward list or its first item is missing; e.g. rewards of
 * 5 and 3 give 5.
 */
package module.network.task.api.response

import module.network.task.model.RewardData
import module.network.task.model.TaskData

/** A reward reply: code 1 = ok; reward is the first reward's amount. */
class RewardResponse(val code: Int, val message: String?, val data: RewardData?) {
    val reward: Int get() = data?.rewards?.firstOrNull()?.amount ?: 0
}

/** A task-status reply, with the raw JSON of the task's status. */
class TaskStatusResponse(val data: TaskData?, val raw: String?)
