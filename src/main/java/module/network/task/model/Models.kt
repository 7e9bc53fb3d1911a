/*
 * Plain immutable holders for task-server replies. Nullable fields mark values a reply may omit,
 * and TaskData.limit carries the remaining chances that TaskRepository reads.
 */
package module.network.task.model

class RewardItem(val amount: Int)

class RewardData(
    val rewards: List<RewardItem>?, val extraRewards: List<RewardItem>?,
    val currentCount: Int, val maxCount: Int, val coin: Int, val status: Int?
)

/** The chest box: boxes opened of maxCount, the time of the last opening and the wait after it (ms). */
class BoxInfo(val currentCount: Int, val maxCount: Int, val drawCount: Int, val lastTime: Long?, val interval: Long?)

class TaskData(val boxInfo: BoxInfo?, val limit: Int)
