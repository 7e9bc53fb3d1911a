/*
 * Plain holders of the task screen's numbers, each field a read-only val set by its constructor;
 * TaskList gathers the TaskItem slots of the box cycle with whether the cycle is finished and its
 * current and cycle counts.
 */
package module.video.app.ui.task.model

/** A chest box opened: name is the coins it gave, type the boxes opened so far (the third plays a video first). */
class TaskInfo(val name: Int, val type: Int)

class RewardInfo(val coin: Int, val extra: Int)

class ProgressInfo(val current: Int, val max: Int)

class LotteryInfo(val coin: Int, val amount: Int, val first: Boolean)

class DrawResult(val current: Int, val drawSize: Int, val max: Int, val drawCount: Int, val drawValue: Int, val limit: Int)

/** A slot of the box cycle: 1 used, 2 the current one, 3 to come. */
class TaskItem(val type: Int)

class TaskList(val items: List<TaskItem>, val finished: Boolean, val current: Int, val cycle: Int)
