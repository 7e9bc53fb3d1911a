/*
 * Forwards completeTask straight to TaskRepository.requestReward; JvmStatic makes it callable from
 * Java as a static method.
 */
package module.network.task.api

import module.network.task.api.response.RewardResponse
import module.video.app.data.TaskRepository

/** Completes a task of the task page: its reward comes back as a RewardResponse. */
object TaskApi {
    @JvmStatic
    fun completeTask(type: Int, params: String, callback: ApiCallback<RewardResponse>) =
        TaskRepository.requestReward(type, params, callback)
}
