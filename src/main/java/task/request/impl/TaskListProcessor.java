/*
 * Flattens a task-list response into the rows a screen shows. Each group with at least one open
 * task yields a header row holding the group, followed by one row per open task. Receivable tasks
 * are gathered into a single row, the last withdraw-deposit task goes into another, and both are
 * put at the front. A null, missing or empty list gives null instead of an empty list.
 */
package task.request.impl;

import androidx.annotation.Nullable;

import app.model.AresTask;
import app.model.TaskData;
import app.model.TaskGroup;
import app.withdraw.task.bean.TaskInfoBto;

import java.util.ArrayList;
import java.util.List;

public class TaskListProcessor implements TaskProcessor {

    @Nullable
    @Override
    public List<TaskData> process(TaskInfoBto bto) {

        // 无效响应
        if (isInvalidResponse(bto)) {
            return null;
        }

        List<TaskGroup> taskGroups = bto.getTaskList();
        List<TaskData> taskDataList = new ArrayList<>();
        List<AresTask> newUserTasks = new ArrayList<>();
        AresTask wdWithdrawTask = null;
        for (int i = 0; i < taskGroups.size(); i++) {
            TaskGroup taskGroup = taskGroups.get(i);
            List<AresTask> tasks = taskGroup.getTasks();
            // 外层数据模型
            TaskData taskData = new TaskData();
            taskData.setTaskGroup(taskGroup);
            // 没有任务
            if (tasks == null || tasks.isEmpty()) {
                continue;
            }
            // 有任务，内层数据模型
            List<TaskData> innerList = new ArrayList<>();
            for (int j = 0; j < tasks.size(); j++) {
                AresTask t = tasks.get(j);

                // 过滤掉指定的任务类型
                if (t.getStatus().getExtras() != null) {
                    String oemTaskType = t.getStatus().getExtras().optString("oemTaskType");
                    if ("7".equals(oemTaskType)) {
                        continue;
                    }
                }

                // Only index 0 sets the group's enabled flag, so if the first task is filtered out
                // above, the flag is left as it was.
                if (j == 0) {
                    taskGroup.setEnabled(t.isNewUserTask());
                }
                // 进行中的任务
                TaskData in = new TaskData();
                if (t.isOpenForDo()) {
                    in.setCurrentTask(t);
                    innerList.add(in);
                }
                // These checks are independent: a task that is both open and receivable shows up
                // in its group and in the front row.
                if (t.isReceivable()) {
                    newUserTasks.add(t);
                }

                if (t.isWithdrawDeposit()) {
                    // Overwritten on each match, so the last withdraw-deposit task across all
                    // groups wins.
                    wdWithdrawTask = t;
                }
            }
            // 有任务才会添加 外层
            if (!innerList.isEmpty()) {
                taskDataList.add(taskData);
                taskDataList.addAll(innerList);
            }
        }
        if (wdWithdrawTask != null) {
            TaskData data = new TaskData();
            data.setNextTask(wdWithdrawTask);
            // Inserted at 0 first and then pushed down by the receivable row, giving the order:
            // receivable row, withdraw row, then the groups.
            taskDataList.add(0, data);
        }
        if (!newUserTasks.isEmpty()) {
            TaskData newData = new TaskData();
            newData.setTaskList(newUserTasks);
            taskDataList.add(0, newData);
        }
        return taskDataList;
    }

    public final boolean isInvalidResponse(TaskInfoBto bto) {
        if (bto == null) {
            return true;
        }

        if (bto.getTaskList() == null) {
            return true;
        }

        return bto.getTaskList().isEmpty() ? true : false;
    }
}
